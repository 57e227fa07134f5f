package app.ads;

import android.text.TextUtils;

import ad.remote.ParseAdStore;
import app.util.Logger;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.litre.openad.bean.RemoteData;

import common.util.JsonUtils;

/**
 * The app's ad switch. Whether ads are closed comes from the remote ad switch that ParseAdStore
 * keeps (RemoteData status CLOSED or NORMAL); whether an ad is on screen is told by the ad
 * screens themselves.
 */
public class AdManager {

    private static final AdManager INSTANCE = new AdManager();

    /**
     * True while a full-screen ad is on screen.
     */
    private volatile boolean adShowing = false;

    private AdManager() {
    }

    public static AdManager getInstance() {
        return INSTANCE;
    }

    /**
     * True when the remote ad switch is CLOSED. The switch is read from ParseAdStore's cached
     * remote data; no data, or data that cannot be read, counts as NORMAL.
     */
    public boolean isAdDisabled() {
        String remoteData = ParseAdStore.getRemoteDataCached();
        if (TextUtils.isEmpty(remoteData)) {
            return false;
        }
        try {
            JsonObject data = JsonUtils.fromJson(remoteData, JsonObject.class);
            JsonElement status = data == null ? null : data.get("status");
            return status != null && status.getAsInt() == RemoteData.CLOSED;
        } catch (Exception e) {
            Logger.logError("AdManager", "remote data unreadable: " + e.getMessage());
            return false;
        }
    }

    /**
     * The content tab is an ad-funded page: it is hidden while the remote switch closes ads.
     */
    public boolean shouldHideContentPage() {
        return isAdDisabled();
    }

    /**
     * True while a full-screen ad is on screen, so pop-ups and the lock screen wait.
     */
    public boolean isAdShowed() {
        return adShowing;
    }

    public void setAdShowing(boolean showing) {
        adShowing = showing;
    }
}
