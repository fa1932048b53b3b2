/* Stand-in for the mobile ads SDK, which is not served here: no ad is fetched or shown. */
package com.google.android.gms.ads;

public class AdSize {

    public static final AdSize SMART_BANNER = new AdSize();
}
