package com.google.ads;

/**
 * Stand-in for the AdMob ad request, which AdView's stand-in takes and ignores.
 */
public class AdRequest {
}
