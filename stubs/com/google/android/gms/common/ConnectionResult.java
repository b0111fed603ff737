// Stand-in for Google Play Services (not served): the stand-in client never fails to connect.
package com.google.android.gms.common;

public final class ConnectionResult {
}
