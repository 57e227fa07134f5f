/*
 * Stand-in for a wake-up scheduling SDK (app.scheduler.WmsBootstrap), which no registry serves
 * here: watches the screen-on, screen-off and unlock broadcasts and hands each to the listener,
 * with the broadcast's action as the timing.
 */
package app.scheduler;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

public final class WmsBootstrap {

    private static Application watched;
    private static EventListener eventListener;

    private WmsBootstrap() {
    }

    /**
     * Starts watching; a second call for the same application only replaces the listener. With
     * debug on, each event is logged.
     */
    public static synchronized void init(Application application, final boolean debug, EventListener listener) {
        eventListener = listener;
        if (watched == application) {
            return;
        }
        watched = application;
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String timing = intent.getAction();
                if (debug) {
                    Log.d("WmsBootstrap", "event " + timing);
                }
                EventListener current = eventListener;
                if (current != null) {
                    current.onEvent(context, "WmsBootstrap", timing, "broadcast");
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        application.registerReceiver(receiver, filter);
    }

    public interface EventListener {
        /**
         * timing is the broadcast's action: Intent.ACTION_SCREEN_ON, ACTION_SCREEN_OFF or
         * ACTION_USER_PRESENT.
         */
        void onEvent(Context context, String executionName, String timing, String triggerType);
    }
}
