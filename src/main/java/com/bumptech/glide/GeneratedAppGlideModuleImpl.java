/*
 * Wraps the app's AppGlideModuleImpl and forwards options, component registration and the
 * manifest-parsing setting to the one instance it creates. It excludes no modules and hands Glide
 * a new GeneratedRequestManagerFactory on each request for one.
 */
package com.bumptech.glide;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import app.imageloader.AppGlideModuleImpl;

import java.util.Collections;
import java.util.Set;

/**
 * The code Glide's annotation processor generates for the app's AppGlideModule
 * (app.imageloader.AppGlideModuleImpl). Glide finds it by this name when it starts.
 */
@SuppressWarnings("deprecation")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final AppGlideModuleImpl appGlideModule;

    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new AppGlideModuleImpl();
        // The discovery message is written only when the "Glide" tag is loggable at DEBUG, so
        // normal runs log nothing here.
        if (Log.isLoggable("Glide", Log.DEBUG)) {
            Log.d("Glide", "Discovered AppGlideModule from annotation: app.imageloader.AppGlideModuleImpl");
        }
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide,
                                   @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    public Set<Class<?>> getExcludedModuleClasses() {
        // An empty set means no module found by other means is skipped.
        return Collections.emptySet();
    }

    @NonNull
    @Override
    GeneratedRequestManagerFactory getRequestManagerFactory() {
        return new GeneratedRequestManagerFactory();
    }
}
