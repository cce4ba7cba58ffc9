/*
 * Small replacement of Firebase Remote Config (not served). The server it stands for is a local
 * properties file named by the system property remoteconfig.file: fetch reads it, or keeps what it
 * fetched less than the given seconds ago; fetched values reach getString after activateFetched.
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class FirebaseRemoteConfig {
	public static final String FILE_SETTING = "remoteconfig.file";

	private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();

	private Properties fetched;
	private long fetchedAt;
	private Properties active = new Properties();

	public static FirebaseRemoteConfig getInstance() {
		return instance;
	}

	/** There is no fetch throttling to lift, so developer mode changes nothing here. */
	public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
	}

	public Task<Void> fetch(long cacheExpirationSeconds) {
		TaskCompletionSource<Void> result = new TaskCompletionSource<Void>();
		long now = System.currentTimeMillis();
		if (fetched == null || now - fetchedAt >= cacheExpirationSeconds * 1000) {
			String path = System.getProperty(FILE_SETTING);
			Properties values = new Properties();
			try {
				if (path == null) {
					throw new FileNotFoundException(FILE_SETTING + " is not set");
				}
				try (Reader reader = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
					values.load(reader);
				}
			} catch (IOException e) {
				result.setException(e);
				return result.getTask();
			}
			fetched = values;
			fetchedAt = now;
		}
		result.setResult(null);
		return result.getTask();
	}

	public boolean activateFetched() {
		if (fetched == null) {
			return false;
		}
		active = fetched;
		return true;
	}

	public String getString(String key) {
		return active.getProperty(key, "");
	}
}
