/*
 * Reposts the resident notification through NotifyUtil only while the stored flag is_started is
 * true; the intent's action is not checked, so every delivered broadcast has this effect.
 */
package com.batch.clean.jisu.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.util.SpUtils;

import com.batch.clean.jisu.util.NotifyUtil;

public class MainReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        if (SpUtils.getInstance().getBoolean("is_started")) {
            NotifyUtil.showResidentNotification(context);
        }
    }
}
