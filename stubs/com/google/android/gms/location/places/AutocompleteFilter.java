// Stand-in for Google Play Services (not served): no filter kinds are used.
package com.google.android.gms.location.places;

public final class AutocompleteFilter {
}
