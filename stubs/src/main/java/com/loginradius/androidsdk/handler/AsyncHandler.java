// Stand-in for the LoginRadius Android SDK's AsyncHandler (the SDK is not served): the callback of every
// AuthenticationAPI call. Calls report on the SDK's worker thread.
package com.loginradius.androidsdk.handler;

public interface AsyncHandler<T> {
    void onSuccess(T data);

    /** error's message is the server's JSON error body; a transport failure carries the IOException as cause. */
    void onFailure(Throwable error, String errorcode);
}
