package com.welvanor.turkishphrases.util;

/**
 * Values shared by every screen for the life of the process. The languages stay null until a
 * screen fills them, and the ad flags are set by SplashActivity.
 */
public class Constants {
    public static String ORIGIN_LANG;
    public static String DESTINATION_LANG;
    public static boolean IS_GOOGLE_ADMOB;
    public static boolean IS_GOOGLE_APPBRAIN;
}
