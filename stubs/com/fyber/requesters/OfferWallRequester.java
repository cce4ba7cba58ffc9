/*
 * Plain stand-in for Fyber's offer wall requester (an ad service, not served): with a network
 * connection the offer wall is available, with the Intent that opens it; without one the request
 * fails. The answer comes later on the main thread.
 */
package com.fyber.requesters;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.fyber.ads.ofw.OfferWallActivity;

public class OfferWallRequester {
	private final RequestCallback callback;

	private OfferWallRequester(RequestCallback callback) {
		this.callback = callback;
	}

	public static OfferWallRequester create(RequestCallback callback) {
		return new OfferWallRequester(callback);
	}

	public void request(final Context context) {
		NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		final boolean online = network != null && network.isConnected();
		new Handler(Looper.getMainLooper()).post(() -> {
			if (online) {
				callback.onAdAvailable(new Intent(context, OfferWallActivity.class));
			} else {
				callback.onRequestError(new RequestError("The device is not connected to the network"));
			}
		});
	}
}
