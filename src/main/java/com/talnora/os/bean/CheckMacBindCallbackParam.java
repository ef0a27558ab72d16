/*
 * Holder for a username and a flag telling whether it has been bound. The two-argument constructor
 * takes the username first; the empty constructor leaves null and false.
 */
package com.talnora.os.bean;

public class CheckMacBindCallbackParam {

	private String mUsername;
	private boolean mHasBound;

	public CheckMacBindCallbackParam(String mUsername, boolean mHasBound) {
		this.mHasBound = mHasBound;
		this.mUsername = mUsername;
	}

	public CheckMacBindCallbackParam() {

	}

	public String getUserName() {
		return mUsername;
	}

	public void setUserName(String mUsername) {
		this.mUsername = mUsername;
	}

	public boolean isHasBound() {
		return mHasBound;
	}

	public void setHasBound(boolean mHasBound) {
		this.mHasBound = mHasBound;
	}
}
