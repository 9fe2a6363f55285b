// Stand-in for com.google.android.gms.common.api.Status (Google Play services).
package com.google.android.gms.common.api;

public final class Status {
    public boolean isSuccess() {
        return true;
    }
}
