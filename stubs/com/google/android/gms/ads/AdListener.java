// Stand-in for the ad SDK's AdListener: callbacks an app may override.
package com.google.android.gms.ads;

public class AdListener {
	public void onAdClosed() {
	}
}
