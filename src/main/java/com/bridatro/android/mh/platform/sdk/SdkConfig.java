/*
 * Holds the SDK packet id; SdkManager.init replaces this default from configuration at startup.
 */
package com.bridatro.android.mh.platform.sdk;

public final class SdkConfig {

    public static String packetId = "3000";
}
