// Stand-in for Google Places' AutocompleteFilter (the Places SDK is not available here): a filter with no settings.
package com.google.android.gms.location.places;

public class AutocompleteFilter {
    public AutocompleteFilter() {
    }
}
