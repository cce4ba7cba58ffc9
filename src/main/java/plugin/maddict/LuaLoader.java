package plugin.maddict;

import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

/**
 * Implements the Lua interface for the AdMarvel plugin.
 */
public class LuaLoader implements JavaFunction {

    @Override
    public int invoke(LuaState luaState) {
        // One InitFullscreen is shared, so load and show use its listener and interstitial object.
        InitFullscreen initFullscreen = new InitFullscreen();
        NamedJavaFunction[] luaFunctions = new NamedJavaFunction[] {
                initFullscreen, new LoadFullscreen(initFullscreen), new ShowFullscreen(initFullscreen),
                new ShowBanner(), new Pause(), new Resume()
        };
        String libName = luaState.toString(1);
        luaState.register(libName, luaFunctions);
        return 1;
    }
}
