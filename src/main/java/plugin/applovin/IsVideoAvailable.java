package plugin.applovin;

import android.util.Log;

import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

public class IsVideoAvailable implements NamedJavaFunction{

    private final InitVideo initVideo;

    public IsVideoAvailable(InitVideo initVideo) {

        this.initVideo = initVideo;
    }

    @Override
    public String getName() {

        return "isVideoAvailable";
    }

    @Override
    public int invoke(LuaState L) {

        // myIncent is read directly on the calling thread. Before initVideo has made it, no video
        // is available.
        final boolean isAvail = initVideo.myIncent != null && initVideo.myIncent.isAdReadyToDisplay();

        Log.i("CoronaApplovin", "isAvailableVideo:" + isAvail);

        L.pushBoolean(isAvail);
        return 1;
    }
}
