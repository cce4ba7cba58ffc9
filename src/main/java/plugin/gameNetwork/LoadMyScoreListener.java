/*
 * Turns a Google Play Games leaderboard result for the current player into a Corona "loadScores"
 * Lua event and delivers it on the Corona runtime thread through the dispatcher and listener
 * reference inherited from Listener. The Lua listener reference is deleted right after the event
 * is dispatched, so an instance serves one result.
 */
package plugin.gameNetwork;

import com.ansca.corona.CoronaLua;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeTask;
import com.ansca.corona.CoronaRuntimeTaskDispatcher;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.naef.jnlua.LuaState;

public class LoadMyScoreListener extends Listener {

    /**
     * Copied into data.leaderBoardId whether or not a score came back.
     */
    private String leaderBoardId;

    public LoadMyScoreListener(CoronaRuntimeTaskDispatcher _dispatcher, String _leaderBoardId, int _listener) {
        super(_dispatcher, _listener);
        leaderBoardId = _leaderBoardId;
    }

    public void onMyScoreLoaded(LeaderboardScore _score) {
        // A negative reference means no Lua listener was given, and then no task is queued at all.
        if (fListener >= 0) {
            // Final copy that the task captures, because the task runs later on the Corona thread.
            final LeaderboardScore score = _score;

            CoronaRuntimeTask task = new CoronaRuntimeTask() {
                @Override
                public void executeUsing(CoronaRuntime runtime) {
                    LuaState L = runtime.getLuaState();

                    // The event table is at -1, so each setField(-2, ...) after a push stores the
                    // value into the event.
                    CoronaLua.newEvent(L, "loadScores");
                    L.pushString("loadMyScore");
                    L.setField(-2, "type");

                    L.newTable();
                    L.pushString(leaderBoardId);
                    L.setField(-2, "leaderBoardId");
                    // With a null score, data holds only leaderBoardId, with no score, playerName
                    // or rank.
                    if(score != null) {
                        L.pushNumber(score.getRawScore());
                        L.setField(-2, "score");
                        L.pushString(score.getScoreHolder().getDisplayName());
                        L.setField(-2, "playerName");
                        L.pushNumber(score.getRank());
                        L.setField(-2, "rank");
                    }
                    L.setField(-2, "data");

                    try {
                        CoronaLua.dispatchEvent(L, fListener, 0);
                        // The reference is deleted only if dispatch did not throw.
                        CoronaLua.deleteRef(L, fListener);
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            };

            fDispatcher.send(task);
        }
    }
}
