/*
 * Stand-in for the Facebook SDK's session (a sign-in service, not rebuilt here). It holds no
 * account of its own: it signs in only the profile that the run supplies through setAccount, and
 * fails (returns null) without one. No token is cached, so nothing is restored from a cache.
 */
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.model.GraphUser;

public class Session {
	private static GraphUser account;
	private static Session activeSession;
	private final GraphUser user;

	private Session(GraphUser user) {
		this.user = user;
	}

	/** The profile that the next sign-in returns; null makes sign-in fail. */
	public static void setAccount(GraphUser profile) {
		account = profile;
	}

	/** Signs in the supplied profile and makes its session the active one, or returns null. */
	public static Session openActiveSession(Activity activity) {
		if (account == null) {
			return null;
		}
		activeSession = new Session(account);
		return activeSession;
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static Session openActiveSessionFromCache(Context context) {
		return null;
	}

	public GraphUser getUser() {
		return user;
	}

	/**
	 * Only drops the active reference when this session is the active one; the SDK's method also
	 * closes the session and clears its cached token.
	 */
	public void closeAndClearTokenInformation() {
		if (activeSession == this) {
			activeSession = null;
		}
	}

	/** No sign-in screen is started by this stand-in, so no result is ever its own. */
	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		return false;
	}
}
