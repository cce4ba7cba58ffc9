package com.mycompany.app;

import android.app.Application;
import android.widget.LinearLayout;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeListener;
import com.crashlytics.android.answers.Answers;
import com.norrozo.robonza.R;

import io.fabric.sdk.android.Fabric;

import java.lang.reflect.Field;

/**
 * Application subclass that registers a Corona runtime listener once per process, before any
 * runtime loads.
 */
public class CoronaApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		
		// Setup our Corona runtime event handler.
		CoronaEnvironment.addRuntimeListener(new CoronaRuntimeEventHandler());
	}
	
	/** Handles events from the Corona runtime. Gets notified when the runtime is loading, suspended, resumed, and exiting. */
	private class CoronaRuntimeEventHandler implements CoronaRuntimeListener {
		@Override
		public void onLoaded(CoronaRuntime runtime) {
			// Set up the application globals here for your runtime lifespan:
			CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
			// Answers is started against the activity current at each runtime load.
			Fabric.with(activity, new Answers());
			LinearLayout splashView;
			try {
				// Reads CoronaActivity's private splash field by name; if it is absent or not a
				// LinearLayout, the exception is logged and no recolor happens.
				Field f = CoronaActivity.class.getDeclaredField("fSplashView"); //NoSuchFieldException
				f.setAccessible(true);
				splashView = (LinearLayout) f.get(activity);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}

			// Views may only be changed on the UI thread, so the recolor is posted there.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The field can hold null when no splash view exists.
					if (splashView!=null) {
						splashView.setBackgroundColor(activity.getApplicationContext().getResources().getColor(R.color.colorBg));
					}
				}
			});

		}
		
		@Override
		public void onStarted(CoronaRuntime runtime) {
			 // Called when runtime starts loading the Lua project
		}
		
		@Override
		public void onSuspended(CoronaRuntime runtime) {
			// Called when runtime gets suspended (when application suspends)
		}
		
		@Override
		public void onResumed(CoronaRuntime runtime) {
			// Called when runtime gets resumed
		}
		
		@Override
		public void onExiting(CoronaRuntime runtime) {
			// Disposes all globals setup for your runtime lifespan
		}
	}
}
