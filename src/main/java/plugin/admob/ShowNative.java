/*
 * Implements the Lua function showNative(adUnitId, testMode, listener, gravity), which loads a
 * smart-banner ad view inside a full-screen wrapper added to the activity's overlay. It follows
 * the same flow as showBanner but keeps its own static state. A call is ignored while admobView is
 * set, and view work runs on the UI thread. A failed load removes the wrapper, clears admobView
 * and calls the stored Lua function with admob through the runtime dispatcher. The wrapper is a
 * FrameLayout holding a RelativeLayout, so the ad is placed by layout rules rather than by
 * gravity.
 */
package plugin.admob;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeTask;
import com.ansca.corona.CoronaRuntimeTaskDispatcher;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.LuaType;
import com.naef.jnlua.NamedJavaFunction;

public class ShowNative implements NamedJavaFunction {

	/**
	 * The RelativeLayout that holds the ad. Its parent FrameLayout is the view added to the
	 * overlay, and the failure handler removes that parent.
	 */
	public static RelativeLayout adContainer;

	/**
	 * Current ad view, separate from ShowBanner's. While it is non-null, further showNative calls
	 * are ignored.
	 */
	public static AdView admobView;
	
	/**
	 * Created from the calling Lua state on each accepted call; it runs the failure callback on
	 * the runtime thread.
	 */
	private CoronaRuntimeTaskDispatcher dispatcher;
	
	/**
	 * Registry key of argument 3, consumed by callLuaCallBack.
	 */
	int luaFunctionReferenceKey;

	@Override
	public String getName() {
		return "showNative";
	}

	/**
	 * Maps "center" and "top" to their Gravity values. Anything else, including the default
	 * "bottom", gives Gravity.BOTTOM.
	 */
	private int gravityToEnum(String g) {
		return g.equals("center") ? Gravity.CENTER : g.equals("top") ? Gravity.TOP : Gravity.BOTTOM;
	}

	@Override
	public int invoke(LuaState L) {
		final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
		Log.i("Corona","Admob ShowNative called");
		// When there is no activity or an ad view already exists, everything is skipped, including
		// reading the arguments.
		if (activity != null && admobView == null) {

			final String adUnitId = L.checkString(1);
			final boolean testMode = L.checkBoolean(2);

			luaFunctionReferenceKey = createLuaFunctionKey(L,3);

			// Argument 4 is optional and defaults to "bottom".
			String gravityString = L.checkString(4, "bottom");
			final int gravity = gravityToEnum(gravityString);
			
			Log.i("Corona","appId:" + adUnitId + " testMode: " + testMode + "  gravity:" + gravity);
			
			dispatcher = createDispatcher(L);

			activity.runOnUiThread(new Runnable() { 
				public void run() {

					admobView = setupAdView(activity,adUnitId,testMode);
					addView(activity,admobView,gravity);
					requestAd(admobView,testMode);
					}
				});
		}
		else {
			Log.i("Corona","Admob ShowNative already visible");
		}
		return 0;
	}
	
	/**
	 * Builds a smart-banner view for the unit and attaches the shared listener; testMode is
	 * applied later in requestAd.
	 */
	private AdView setupAdView(Activity act, String adUnitId, boolean testMode) {
		AdView newView = new AdView(act);
		newView.setAdSize(AdSize.SMART_BANNER);
		newView.setAdUnitId(adUnitId);
		
		newView.setAdListener(listener);
		return newView;
	}
	
	// Places the ad view centred across a full-screen container on the overlay, at the top, centre
	// or bottom that gravity gives.
	@TargetApi(14)
	private void addView(CoronaActivity activity, View admobView, int gravity) {
		// The outer FrameLayout fills the overlay. The RelativeLayout is added without parameters,
		// so it takes FrameLayout's default match-parent size and covers the whole screen.
		ViewGroup.LayoutParams frameLayoutParams = new ViewGroup.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		FrameLayout frameLayout = new FrameLayout(activity);
		frameLayout.setLayoutParams(frameLayoutParams);
		
		RelativeLayout relativeLayout = new RelativeLayout(activity);
		frameLayout.addView(relativeLayout);
		
		RelativeLayout.LayoutParams adViewParams = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// For top or bottom, the matching ALIGN_PARENT rule is added, while CENTER_IN_PARENT is
		// added in every case. For example, TOP gives ALIGN_PARENT_TOP plus CENTER_IN_PARENT, and
		// CENTER gives only CENTER_IN_PARENT.
		if (gravity != Gravity.CENTER) {
			adViewParams.addRule(gravity == Gravity.TOP ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM);
		}
		adViewParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		
		// Stored before attaching, so the failure handler can reach the outer wrapper through this
		// container's parent.
		adContainer = relativeLayout;
		relativeLayout.addView(admobView, adViewParams);
		activity.getOverlayView().addView(frameLayout);
	}
	
	private void requestAd(AdView view, boolean testMode) {
		// The emulator is always added as a test device; test mode adds the listed devices as
		// well.
		AdRequest.Builder requestBuilder = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
		if (testMode) {
			requestBuilder.addTestDevice("C291147CC7D2CD11E4AE75B3EB553957");
			requestBuilder.addTestDevice("34FE685FEBBE3C14DE8E56657F94D2E9");
			requestBuilder.addTestDevice("74c0c649983d8cf241680ca7d10b5e51");
		}
			
		AdRequest adRequest = requestBuilder.build();
			
		// Make the request to load the ad
		view.loadAd(adRequest);
			
		view.resume();
	}
	
	/**
	 * One listener serves every ad view this instance creates.
	 */
	private final AdListener listener = new AdListener() {
		@Override
		public void onAdFailedToLoad(int errorCode) {
			final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
			if (activity != null && admobView != null) {
				activity.runOnUiThread(new Runnable() {
					public void run() {
						// Removes the outer FrameLayout, the container's parent, so the whole
						// wrapper leaves the overlay; adContainer itself keeps its last value.
						activity.getOverlayView().removeView((View) adContainer.getParent());
						admobView = null;
					}
				});
			}
			// The Lua callback is queued whether or not a view was removed.
			callLuaCallBack();
		}
		@Override
		public void onAdLoaded() {
			Log.i("Corona","admob Loaded");
			// Applies the black background only while an ad view is still current.
			if (admobView != null) {
				admobView.setBackgroundColor(Color.BLACK);
			}

		}
	};
	
	private CoronaRuntimeTaskDispatcher createDispatcher(LuaState L) {
		return new CoronaRuntimeTaskDispatcher(L);
	}
	
	/**
	 * Copies argument 3 into the registry and returns its key. A failed type check is only logged,
	 * so whatever value sits at that index is still stored.
	 */
	private int createLuaFunctionKey(final LuaState L, final int stackIndex) {
		
		try {
			L.checkType( stackIndex, LuaType.FUNCTION );
		} catch (Exception ex) {
			Log.i("Corona","createLuaFunctionKey failed");
			ex.printStackTrace();
		}
		L.pushValue( stackIndex ); // Make a copy of the Lua function.
		int key  = L.ref( LuaState.REGISTRYINDEX ); // Pops the copied Lua function from the stack and returns a "key" which uniquely identifies the copied Lua function in the registry.
		return key;
	}
	
	/**
	 * Queues one call of the stored function with the argument admob. The registry slot is freed
	 * once the function is pushed, so this key must not be used again.
	 */
	private void callLuaCallBack() {
			
		CoronaRuntimeTask task = new CoronaRuntimeTask() {
			public void executeUsing(CoronaRuntime runtime) {
				try {
					LuaState L = runtime.getLuaState();
					L.rawGet(LuaState.REGISTRYINDEX, luaFunctionReferenceKey); // Pushes the Lua function associated with your listener onto the stack. 
					L.unref(LuaState.REGISTRYINDEX, luaFunctionReferenceKey); // Removes the function from the Lua registry.
					Log.i("Corona","callback Called");
					L.pushString("admob");			
					L.call(1,0);
				} catch (Exception ex)  {
					ex.printStackTrace();
				}
			}
		};
		// When there is no dispatcher, the callback is dropped.
		if(dispatcher!=null) {
			dispatcher.send(task);
		}
	}
}
