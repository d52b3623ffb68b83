package com.zallarix.ccplayer.cache;

/**
 * The app's settings under the name some callers use: the same store as AppSettings.
 */
public class AppPreferences extends AppSettings {
}
