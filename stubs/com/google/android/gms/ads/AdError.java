// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads): called members only.
// Ads here never fail to load or show, so no error is ever made.
package com.google.android.gms.ads;

public class AdError {
}
