/*
 * Single callback that reports whether a sign-in attempt succeeded.
 */
package com.android.client;

public interface UserCenterListener {
	void onReceiveLoginResult(boolean success);
}
