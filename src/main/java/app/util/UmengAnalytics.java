package app.util;

import android.app.Application;
import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.Map;

/**
 * Hands the app's analytics calls on to Umeng. Events sent before init are dropped.
 */
public class UmengAnalytics {

    private static Context context;

    public static void init(Application application, String channel) {
        context = application;
        // The code holds no Umeng app key, so none is passed.
        UMConfigure.init(application, null, channel, UMConfigure.DEVICE_TYPE_PHONE, null);
    }

    public static void onEvent(String eventId, Map<String, String> params) {
        if (context != null) {
            MobclickAgent.onEvent(context, eventId, params);
        }
    }
}
