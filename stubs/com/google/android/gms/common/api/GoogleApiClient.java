/*
 * Holds the last callbacks and failure listener set and every API added; nothing connects.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Google Play services GoogleApiClient, which can't be had here: keeps the
 * callbacks, listener and APIs its Builder was given. It never connects by itself.
 */
public class GoogleApiClient {
	private final ConnectionCallbacks callbacks;
	private final OnConnectionFailedListener escuchaFallo;
	private final List<Api> apis;

	private GoogleApiClient(ConnectionCallbacks callbacks, OnConnectionFailedListener escuchaFallo, List<Api> apis) {
		this.callbacks = callbacks;
		this.escuchaFallo = escuchaFallo;
		this.apis = apis;
	}

	public ConnectionCallbacks getConnectionCallbacks() {
		return callbacks;
	}

	public OnConnectionFailedListener getOnConnectionFailedListener() {
		return escuchaFallo;
	}

	public List<Api> getApis() {
		return apis;
	}

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static class Builder {
		private ConnectionCallbacks callbacks;
		private OnConnectionFailedListener escuchaFallo;
		private final List<Api> apis = new ArrayList<Api>();

		public Builder(Context context) {
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks listener) {
			// Replaces any earlier listener, whereas the real Builder keeps every listener it is
			// given.
			callbacks = listener;
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			escuchaFallo = listener;
			return this;
		}

		public Builder addApi(Api api) {
			apis.add(api);
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(callbacks, escuchaFallo, apis);
		}
	}
}
