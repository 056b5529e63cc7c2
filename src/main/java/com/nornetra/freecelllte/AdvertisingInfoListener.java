/*
 * Callback contract: implementers receive an AdvertisingIdClient.Info object through
 * onInfoReceived, its single method.
 */
package com.nornetra.freecelllte;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public interface AdvertisingInfoListener {
    public void onInfoReceived(final AdvertisingIdClient.Info advertisingIdInfo);
}
