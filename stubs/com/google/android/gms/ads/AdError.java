// Stand-in for the Google Mobile Ads SDK class AdError (not served by the registry): carries a
// message.
package com.google.android.gms.ads;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        // This gives the bare message, where the SDK's AdError gives JSON text.
        return message;
    }
}
