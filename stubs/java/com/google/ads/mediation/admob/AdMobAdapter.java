// Stand-in for the AdMob mediation adapter class. The app only names it as the key of the network
// extras on an ad request, which the stand-in SDK ignores.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
