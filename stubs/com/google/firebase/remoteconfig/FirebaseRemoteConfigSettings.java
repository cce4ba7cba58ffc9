/*
 * Small replacement of Firebase Remote Config's settings (not served). Developer mode only lifts
 * fetch throttling, which the replacement does not have, so the settings hold nothing.
 */
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {

	public static class Builder {
		public Builder setDeveloperModeEnabled(boolean enabled) {
			return this;
		}

		public FirebaseRemoteConfigSettings build() {
			return new FirebaseRemoteConfigSettings();
		}
	}
}
