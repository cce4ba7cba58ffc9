/*
 * Plain stand-in for Play Games' leaderboards (a sign-in and game service, not served). The scores
 * come from the file named by the system property games.scores, one "board, player, score" a line;
 * the signed-in player is named by games.player. A player's rank is the place of the player's best
 * score on its board.
 */
package com.google.android.gms.games;

import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class LeaderboardsClient {
	public static final String SCORES_SETTING = "games.scores";
	public static final String PLAYER_SETTING = "games.player";

	/** The signed-in player's score on the board, or null when the player has none there. */
	public Task<LeaderboardScore> loadCurrentPlayerLeaderboardScore(String leaderboardId) {
		TaskCompletionSource<LeaderboardScore> result = new TaskCompletionSource<LeaderboardScore>();
		try {
			String player = setting(PLAYER_SETTING);
			Long best = null;
			List<Long> board = new ArrayList<Long>();
			for (String line : Files.readAllLines(Paths.get(setting(SCORES_SETTING)))) {
				String[] fields = line.split(",");
				if (fields.length == 3 && fields[0].trim().equals(leaderboardId)) {
					long score = Long.parseLong(fields[2].trim());
					board.add(score);
					if (fields[1].trim().equals(player) && (best == null || score > best)) {
						best = score;
					}
				}
			}
			LeaderboardScore score = null;
			if (best != null) {
				final long mine = best;
				score = new LeaderboardScore(mine, new Player(player), 1 + board.stream().filter(s -> s > mine).count());
			}
			result.setResult(score);
		} catch (IOException | RuntimeException e) {
			result.setException(e);
		}
		return result.getTask();
	}

	private static String setting(String name) throws IOException {
		String value = System.getProperty(name);
		if (value == null) {
			throw new FileNotFoundException(name + " is not set");
		}
		return value;
	}
}
