package plugin.fyber;

import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

/**
 * Implements the Lua interface for the Fyber offer wall plugin.
 */
public class LuaLoader implements JavaFunction {

    @Override
    public int invoke(LuaState luaState) {
        NamedJavaFunction[] luaFunctions = new NamedJavaFunction[] {
                new Show()
        };
        String libName = luaState.toString(1);
        luaState.register(libName, luaFunctions);
        return 1;
    }
}
