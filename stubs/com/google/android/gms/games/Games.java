/*
 * Plain stand-in for Play Games (a sign-in and game service, not served): its leaderboards.
 */
package com.google.android.gms.games;

import android.app.Activity;

public class Games {
	public static LeaderboardsClient getLeaderboardsClient(Activity activity) {
		return new LeaderboardsClient();
	}
}
