/*
 * Registers one Lua function, loadMyScore, under the library name that Lua passes as the first
 * argument, and returns one value to require. loadMyScore asks the Play Games leaderboards client
 * for the current player's score. It then hands the result to a LoadMyScoreListener, which also
 * holds the board id, the Lua listener reference and a dispatcher built from this call's LuaState.
 */
package plugin.gameNetwork;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaLua;
import com.ansca.corona.CoronaRuntimeTaskDispatcher;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

/**
 * Implements the Lua interface for the Play Games leaderboard plugin.
 */
public class LuaLoader implements JavaFunction {

    @Override
    public int invoke(LuaState L) {
        NamedJavaFunction[] luaFunctions = new NamedJavaFunction[] {
                new LoadMyScore()
        };
        String libName = L.toString(1);
        L.register(libName, luaFunctions);
        return 1;
    }

    /**
     * Lua loadMyScore(leaderboardId, listener): the signed-in player's score on that board. A failed
     * load is answered as no score.
     */
    private static class LoadMyScore implements NamedJavaFunction {
        @Override
        public String getName() {
            return "loadMyScore";
        }

        @Override
        public int invoke(LuaState L) {
            CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
            // With no activity nothing is requested, and the listener never hears back.
            if (activity != null) {
                String leaderBoardId = L.checkString(1);
                // A registry reference is kept only when argument 2 passes isListener for the
                // "loadScores" event name; otherwise REFNIL goes to the listener object.
                int listener = CoronaLua.isListener(L, 2, "loadScores") ? CoronaLua.newRef(L, 2) : CoronaLua.REFNIL;
                final LoadMyScoreListener myScoreListener = new LoadMyScoreListener(new CoronaRuntimeTaskDispatcher(L), leaderBoardId, listener);
                // The request is asynchronous, and the completion callback is tied to the activity
                // passed here.
                Games.getLeaderboardsClient(activity).loadCurrentPlayerLeaderboardScore(leaderBoardId)
                        .addOnCompleteListener(activity, new OnCompleteListener<LeaderboardScore>() {
                            @Override
                            public void onComplete(Task<LeaderboardScore> task) {
                                // getResult throws on a failed task, so a failure is passed on as
                                // null instead.
                                myScoreListener.onMyScoreLoaded(task.isSuccessful() ? task.getResult() : null);
                            }
                        });
            }
            // Lua gets no return value; the score arrives only through the listener.
            return 0;
        }
    }
}
