/* Stand-in for Google Play services (stubs/): a plain replacement, written from the app's calls. */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
