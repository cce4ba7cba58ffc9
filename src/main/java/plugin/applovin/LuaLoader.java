/*
 * Registers the AppLovin functions as a Lua library, creating one InitFullscreen and one InitVideo
 * and handing each to the functions that share their state.
 */
package plugin.applovin;

import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

public class LuaLoader implements JavaFunction {

    @Override
    public int invoke(LuaState L) {

        InitFullscreen initFullscreen = new InitFullscreen();
        InitVideo initVideo = new InitVideo();

        NamedJavaFunction[] luaFunctions = new NamedJavaFunction[] {
                 new InitNetwork(),initFullscreen,initVideo , new LoadFullscreen(initFullscreen), new ShowFullscreen(initFullscreen), new IsVideoAvailable(initVideo),new ShowVideo(initVideo)
        };

        String libName = L.toString( 1 );

        L.register(libName, luaFunctions);

        // Returns the library table that register leaves on the stack.
        return 1;

    }

}
