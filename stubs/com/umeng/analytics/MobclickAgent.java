/*
 * Stand-in for Umeng analytics (com.umeng.analytics), which no registry serves here: records
 * nothing. Written from the app's callers.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public final class MobclickAgent {

    private MobclickAgent() {
    }

    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> params) {
    }
}
