// Stand-in for Google Play Services (not served).
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
