// Stand-in for the Mobile Ads SDK's AdMob adapter: the class that names AdMob's extras.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
