package com.pribenia.commsdk.push;

/**
 * Address of the push server, ending in "?action=": PushManager sets it (from the online config when that has a
 * value) and PushHttpClient appends the action name.
 */
public final class ServerConfig {
    /**
     * Null until PushManager sets it, so PushHttpClient must not run before that.
     */
    public static String serverUrl;
}
