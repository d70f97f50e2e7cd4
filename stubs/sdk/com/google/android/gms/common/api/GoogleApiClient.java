/*
 * Stand-in for Google Play services' sign-in client, which can't be had here.
 * No Google account exists on this machine: an account is signed in on the stand-in
 * only by the start command or a test (signIn); connect() then reports onConnected,
 * else onConnectionFailed with a result that has no resolution. Both arrive on the main thread.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.plus.model.people.Person;

public class GoogleApiClient {

	public interface ConnectionCallbacks {
		void onConnected(Bundle bundle);
		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	/** The signed-in account, or null. */
	public static Person account;
	public static String accountName;

	public static void signIn(String id, String name, String email, String photoUrl) {
		account = new Person(id, name, photoUrl);
		accountName = email;
	}

	public static void signOut() {
		account = null;
		accountName = null;
	}

	private ConnectionCallbacks callbacks;
	private OnConnectionFailedListener failedListener;
	private boolean connecting;

	public boolean isConnectionCallbacksRegistered(ConnectionCallbacks c) {
		return c != null && c == callbacks;
	}

	public boolean isConnecting() {
		return connecting;
	}

	public void connect() {
		connecting = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				connecting = false;
				if (account != null) {
					if (callbacks != null) callbacks.onConnected(null);
				} else if (failedListener != null) {
					failedListener.onConnectionFailed(new ConnectionResult());
				}
			}
		});
	}

	public static class Builder {
		private final GoogleApiClient client = new GoogleApiClient();

		public Builder(Context context) {
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks c) {
			client.callbacks = c;
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener l) {
			client.failedListener = l;
			return this;
		}

		public Builder addApi(String api) {
			return this;
		}

		public Builder addScope(String scope) {
			return this;
		}

		public GoogleApiClient build() {
			return client;
		}
	}
}
