/*
 * Fetches ad scene settings from a Parse backend and hands them out as a JSON string that is
 * cached in shared preferences for eight hours. getRemoteDataCached is the entry point. When its
 * cache is stale it calls fetchRemoteData, which first checks an AdSwitch row for this channel.
 * Unless that row disables ads, it fills the result with the per-scene map built by loadAdConfigs.
 * The find and getFirst calls block until the server answers, so these methods belong off the main
 * thread.
 */
package ad.remote;

import android.text.TextUtils;
import android.util.ArrayMap;

import app.melvimex.AppContextHolder;
import app.util.Logger;
import app.util.SpUtils;

import com.google.gson.reflect.TypeToken;
import com.litre.openad.bean.AdStrategy;
import com.litre.openad.bean.RemoteData;
import com.litre.openad.bean.SceneConfig;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.List;
import java.util.Map;

import common.util.JsonUtils;

public class ParseAdStore {

    private static final String KEY_LAST_AD_FETCH_TIME = "last_ad_fetch_time";
    private static final String KEY_LAST_AD_DATA = "last_ad_data";

    /**
     * Returns null for an empty class name, a failed query or no rows. Otherwise it returns a map
     * from each row's "name" to a SceneConfig; the map can be empty if every row fails to parse.
     */
    public static Map<String, Object> loadAdConfigs(String className) {
        Logger.log("ParseAdStore---className:" + className);
        if (TextUtils.isEmpty(className)) return null;

        ArrayMap<String, Object> configMap = new ArrayMap<>();

        ParseQuery<ParseObject> query = ParseQuery.getQuery(className);

        try {
            List<ParseObject> objects = query.find();
            if (null == objects || 0 == objects.size()) {
                Logger.log("ParseAdStore---query data empty");
                return null;
            }

            // Each row is parsed in its own try, so a row with bad "configs" JSON is logged and
            // skipped without losing the rest. Rows that share a name overwrite each other, and
            // the last one wins.
            for (ParseObject object : objects) {
                try {
                    SceneConfig sceneConfig = new SceneConfig();
                    String adKey = object.getString("name");
                    sceneConfig.setLimit(object.getInt("limit"));
                    sceneConfig.setInterval(object.getInt("interval"));
                    sceneConfig.setTotalRatio(object.getInt("total_ratio"));
                    // "configs" holds a JSON array that Gson turns into a list of AdStrategy; the
                    // anonymous TypeToken keeps the generic element type available at runtime.
                    List<AdStrategy> strategyList = JsonUtils.fromJson(object.getString("configs"),
                            new TypeToken<List<AdStrategy>>() {
                            }.getType());
                    sceneConfig.setConfig(strategyList);
                    configMap.put(adKey, sceneConfig);
                } catch (Exception e) {
                    Logger.log("ParseAdStore get config error:" + e.getMessage());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return configMap;
    }

    /**
     * Never returns null. Status is CLOSED only when a matching AdSwitch row exists with enable
     * false; a missing row, a query exception or enable true all fall through to NORMAL with the
     * Ad_Config data.
     */
    public static RemoteData fetchRemoteData() {
        RemoteData remoteData = new RemoteData();

        try {
            ParseQuery<ParseObject> query = ParseQuery.getQuery("AdSwitch");
            query.whereEqualTo("version", "1.1.7");
            query.whereEqualTo("channel", AppContextHolder.getChannel());
            query.whereEqualTo("pkg_name", "com.batch.clean.jisu");
            // getFirst throws when no row matches, which lands in the catch and counts as enabled.
            ParseObject parseObject = query.getFirst();
            if (null != parseObject && !parseObject.getBoolean("enable")) {
                remoteData.setStatus(RemoteData.CLOSED);
                Logger.log("ParseAdStore--- channel:" + AppContextHolder.getChannel() + " closed------");
                return remoteData;
            }
        } catch (Exception e) {
            Logger.logError("ParseAdStore", "error:" + e.getMessage());
            e.printStackTrace();
        }

        remoteData.setStatus(RemoteData.NORMAL);
        remoteData.setData(loadAdConfigs("Ad_Config"));
        return remoteData;
    }

    /**
     * Returns the stored string while it is under eight hours old (8 * 60 * 60 * 1000 = 28,800,000
     * ms); otherwise it fetches again.
     */
    public static String getRemoteDataCached() {
        long lastFetchTime = SpUtils.getInstance().getLong(KEY_LAST_AD_FETCH_TIME);
        if ((System.currentTimeMillis() - lastFetchTime) < 8 * 60 * 60 * 1000) {
            return SpUtils.getInstance().getString(KEY_LAST_AD_DATA);
        }
        // The fetch time is saved before fetching, so a fetch that yields nothing still blocks
        // another attempt for the full eight hours.
        SpUtils.getInstance().putLongNow(KEY_LAST_AD_FETCH_TIME, System.currentTimeMillis());

        String remoteStr ="";
        RemoteData remoteData = ParseAdStore.fetchRemoteData();
        if (null != remoteData) {
            try {
                remoteStr = JsonUtils.toJson(remoteData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The new result replaces the cache even when JSON conversion failed and remoteStr kept
        // its initial value.
        SpUtils.getInstance().putStringNow(KEY_LAST_AD_DATA,remoteStr);
        Logger.log("ParseAdStore--- remoteStr:" +remoteStr);

        return remoteStr;
    }

}
