/*
 * Info has no getId or isLimitAdTrackingEnabled here, unlike Play services' Info.
 */
package com.google.android.gms.ads.identifier;

/**
 * Stand-in for Google Play services' advertising ID client, which no reachable registry serves.
 * It holds only the empty Info type, so AdvertisingInfoListener compiles.
 */
public class AdvertisingIdClient {
	public static class Info {
	}
}
