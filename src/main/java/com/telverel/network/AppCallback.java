/*
 * Per-request-id result callback: success value, thrown exception, and a validity flag.
 */
package com.telverel.network;

public interface AppCallback {
	abstract void onSuccess(int id, Object object);
	abstract void onException(int id, Throwable exception);
	abstract boolean isValidate();
}
