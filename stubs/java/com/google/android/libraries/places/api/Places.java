// Stand-in for the Google Places SDK entry point (com.google.android.libraries.places.api.Places):
// not the vendor's code. The SDK is not served by the package registry here; this keeps the key
// given at start-up and hands out a client that asks the Places web service over HTTPS.
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.libraries.places.api.net.PlacesClient;

public final class Places {
    private static String apiKey;

    private Places() {}

    public static synchronized void initialize(Context context, String key) {
        apiKey = key;
    }

    public static synchronized boolean isInitialized() {
        return apiKey != null;
    }

    public static synchronized PlacesClient createClient(Context context) {
        if (apiKey == null) {
            throw new IllegalStateException("Places must be initialized first.");
        }
        return new PlacesClient.WebServiceClient(apiKey);
    }
}
