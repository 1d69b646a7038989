// Stand-in for the Google Mobile Ads SDK type MediaContent (not served by the registry): the
// media of a native ad, handed from NativeAd to MediaView. It holds nothing.
package com.google.android.gms.ads;

public final class MediaContent {
}
