/*
 * Stand-in for the Parse SDK (com.parse), which no registry serves here. There is no server: the
 * Parse server's part is a local store on this machine, one JSON file in the app's private
 * storage (see LocalStore). Written from the app's callers.
 */
package com.parse;

import android.content.Context;

public final class Parse {

    private Parse() {
    }

    /**
     * Opens the local store in the context's files directory. Call once at app start, before
     * any ParseObject, ParseQuery or ParseConfig call.
     */
    public static void initialize(Context context) {
        LocalStore.open(context.getFilesDir());
    }
}
