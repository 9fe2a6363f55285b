// Stand-in for com.google.android.gms.common.api.PendingResult (Google Play services):
// the result is ready at once, so setResultCallback calls back immediately.
package com.google.android.gms.common.api;

public class PendingResult<R> {
    final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        callback.onResult(result);
    }
}
