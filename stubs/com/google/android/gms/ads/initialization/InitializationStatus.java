// Stand-in for the ad SDK's InitializationStatus: the stand-in reports no adapters.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
