package plugin.gameNetwork;

import com.ansca.corona.CoronaRuntimeTaskDispatcher;

/**
 * Base of the plugin's listeners: the dispatcher to the Lua thread and the Lua listener reference.
 */
public abstract class Listener {

    protected final CoronaRuntimeTaskDispatcher fDispatcher;

    protected final int fListener;

    public Listener(CoronaRuntimeTaskDispatcher _dispatcher, int _listener) {
        fDispatcher = _dispatcher;
        fListener = _listener;
    }
}
