// Stand-in for com.google.android.gms.common.ConnectionResult (Google Play services); a type only.
package com.google.android.gms.common;

public class ConnectionResult {
}
