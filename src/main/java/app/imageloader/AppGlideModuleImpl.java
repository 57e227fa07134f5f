package app.imageloader;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module: with it Glide builds its request managers as AppRequestManager (see
 * com.bumptech.glide.GeneratedAppGlideModuleImpl), which ImageLoaders.with relies on.
 */
@GlideModule
public final class AppGlideModuleImpl extends AppGlideModule {
}
