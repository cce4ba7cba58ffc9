/*
 * Checks that the gameNetwork plug-in's loadMyScore reads scores from the file named by one
 * LeaderboardsClient setting, for the player named by the other. The loaded score is reported with
 * its rank, and a board without that player gives nil. Both settings are cleared after each test.
 */
package plugin.gameNetwork;

import static org.junit.Assert.assertTrue;

import com.google.android.gms.games.LeaderboardsClient;
import com.mycompany.app.AppTest;

import org.junit.After;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

public class GameNetworkTest extends AppTest {
	/**
	 * The %s is the board id; Lua's print separates its values with tabs, as the expected lines at
	 * the end show.
	 */
	private static final String LOAD = "require('plugin.gameNetwork').loadMyScore('%s', function(e)\n"
			+ "  local d = e.data\n  print(e.name, e.type, d.leaderBoardId, d.score, d.playerName, d.rank)\nend)";

	@After
	public void signOut() {
		System.clearProperty(LeaderboardsClient.SCORES_SETTING);
		System.clearProperty(LeaderboardsClient.PLAYER_SETTING);
	}

	@Test
	public void myScoreComesWithItsRank() throws Exception {
		File scores = File.createTempFile("scores", ".txt");
		scores.deleteOnExit();
		// On board1, ana's 120 lies between bo's 300 and cy's 80, so her expected rank is 2;
		// board2 has no line for ana, so its score, name and rank come back nil.
		Files.writeString(scores.toPath(), "board1, ana, 120\nboard1, bo, 300\nboard1, cy, 80\nboard2, bo, 5\n");
		System.setProperty(LeaderboardsClient.SCORES_SETTING, scores.getPath());
		System.setProperty(LeaderboardsClient.PLAYER_SETTING, "ana");

		String output = start(String.format(LOAD, "board1") + "\n" + String.format(LOAD, "board2"));

		assertTrue(output, output.contains("loadScores\tloadMyScore\tboard1\t120\tana\t2\n"));
		assertTrue(output, output.contains("loadScores\tloadMyScore\tboard2\tnil\tnil\tnil\n"));
	}
}
