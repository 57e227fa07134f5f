/*
 * Stand-in for Umeng's common SDK (com.umeng.commonsdk), which no registry serves here: its start
 * call sets nothing up, since the analytics stand-in records nothing. Written from the app's callers.
 */
package com.umeng.commonsdk;

import android.content.Context;

public final class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    private UMConfigure() {
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }
}
