package com.galvilor.ieltswriting.utilities;

import android.content.Context;
import android.content.SharedPreferences;

public class Const {

    /* Content server; ApiClient's base URL. It points at this machine. */
    public static final String ROOT_URL = "http://localhost:8089/";

    /* Placeholders: the feedback mail and the more-apps link of the settings screen. */
    public static final String contactMail = "feedback@example.com";
    public static final String more_apps_link = "https://example.com/more-apps";

    /* Test device carried by every ad request (a placeholder). */
    public static final String testID = "TEST_DEVICE_ID";

    /* Ad interval used until the server sends one, or when it sends no number. */
    private static final int DEFAULT_AD_INTERVAL = 3;

    public static String cat_id;
    public static String cat_name;
    public static String sub_cat_id;
    public static String sub_cat_name;

    /* Set every ad_interval-th tap; cleared by the screen that shows the ad. */
    public static boolean shouldShowAd = false;
    private static int tapCount = 0;

    public static String getInterestialAdId() {
        return "ca-app-pub-3940256099942544/1033173712";
    }

    public static String getRewardedAdId() {
        return "ca-app-pub-3940256099942544/5224354917";
    }

    /* Nothing in the app unlocks ads. */
    public static boolean isAdUnlocked() {
        return false;
    }

    /* Writes the default ad interval when none is stored yet. */
    public static void setDefaultSettigsIfRequired(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        if (!prefs.contains("ad_interval")) {
            prefs.edit().putString("ad_interval", "" + DEFAULT_AD_INTERVAL).apply();
        }
    }

    /* Counts a tap and marks an ad as due each time the count reaches the stored interval. */
    public static void updateShouldShowAd(Context context) {
        String stored = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("ad_interval", "");
        int interval;
        try {
            interval = Integer.parseInt(stored.trim());
        } catch (NumberFormatException e) {
            interval = DEFAULT_AD_INTERVAL;
        }
        tapCount++;
        if (tapCount >= interval) {
            shouldShowAd = true;
            tapCount = 0;
        }
    }
}
