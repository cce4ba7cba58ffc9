/*
 * Plain stand-in for Play Games' leaderboard score (a sign-in and game service, not served).
 */
package com.google.android.gms.games.leaderboard;

import com.google.android.gms.games.Player;

public class LeaderboardScore {
	private final long rawScore;
	private final Player scoreHolder;
	private final long rank;

	public LeaderboardScore(long rawScore, Player scoreHolder, long rank) {
		this.rawScore = rawScore;
		this.scoreHolder = scoreHolder;
		this.rank = rank;
	}

	public long getRawScore() {
		return rawScore;
	}

	public Player getScoreHolder() {
		return scoreHolder;
	}

	public long getRank() {
		return rank;
	}
}
