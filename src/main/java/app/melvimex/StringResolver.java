package app.melvimex;

import android.content.Context;

import java.util.Map;

/**
 * Utility class for looking up string resources that may be overridden.
 */
public class StringResolver {
    /**
     * Caches the application context, so the singleton does not hold on to an Activity.
     */
    public static StringResolver instance = null;
    public Context context;

    /**
     * Key is the resource name, value is the String
     * being be used.
     */
    public Map<String, String> overrides = null;


    /**
     * Class constructor
     *
     * @see #getInstance(Context)
     */
    public StringResolver(Context context) {
        this.context = context;
    }

    /**
     * Factory method for getting a single instance of this class.
     */
    public static StringResolver getInstance(Context context) {
        if (instance == null) {
            instance = new StringResolver(context.getApplicationContext());
        }

        return instance;
    }

    /**
     * Helper method to get a string based on its id. If there is a string loaded
     * into the overrides, it will be returned instead of the one normally loaded from
     * {@link android.content.res.Resources}
     *
     * @param id the R.java property reference ID
     * @return the string, or an empty string on failure
     */
    public String getLocalizedString(int id) {
        // Overrides are keyed by resource entry name, such as "app_name", not by the numeric id.
        String key = "";
        try {
            key = context.getResources().getResourceEntryName(id);
            // Check to see if an override is being used.
            if (overrides != null && overrides.containsKey(key)) {
                return overrides.get(key);
            } else {
                return context.getString(id);
            }
        } catch (Exception e) {
            //we dont care so much about errors here...
        }
        // An unknown id or any lookup error returns "".
        return "";
    }

}
