package app.melvimex;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.batch.clean.jisu.activity.FeedbackActivity;

/**
 * Holds the application Context for code that has none at hand. MainApplication.onCreate calls
 * init(this) before anything reads it.
 */
public class AppContextHolder {

    /** The build's channel; the same name that AppInitializer hands to Umeng. */
    private static final String CHANNEL = "tecent";

    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static Context getAppContext() {
        return context;
    }

    public static String getString(int resId) {
        return context.getString(resId);
    }

    public static String getChannel() {
        return CHANNEL;
    }

    public static int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static void openFeedback(Context ctx) {
        FeedbackActivity.start(ctx);
    }

    /**
     * Opens the mail app on a new message to the address. Does nothing when no app handles
     * mailto.
     */
    public static void sendEmail(Context ctx, String address) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address));
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            ctx.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
