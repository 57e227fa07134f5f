/*
 * Makes requests started from this manager come back as AppRequestBuilder. as(...) builds the
 * subclass directly. asBitmap, asDrawable and load(String) cast the parent's result, and those
 * casts hold only while the parent creates its builders through this as(...). setRequestOptions
 * makes sure the stored default options are always an AppRequestOptions.
 */
package app.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.RequestManagerTreeNode;

public class AppRequestManager extends RequestManager {

    public AppRequestManager(@NonNull com.bumptech.glide.Glide glide,
                             @NonNull com.bumptech.glide.manager.Lifecycle lifecycle,
                             @NonNull RequestManagerTreeNode treeNode,
                             @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<Bitmap> asBitmap() {
        return (AppRequestBuilder<Bitmap>) super.asBitmap();
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<Drawable> asDrawable() {
        return (AppRequestBuilder<Drawable>) super.asDrawable();
    }

    @NonNull
    @CheckResult
    public AppRequestBuilder<Drawable> loadDrawable(@Nullable Drawable drawable) {
        // loadDrawable and loadUri are new methods, not overrides, so load(Drawable) and load(Uri)
        // inherited from the parent keep the parent's declared return type.
        return (AppRequestBuilder<Drawable>) super.load(drawable);
    }

    @NonNull
    @CheckResult
    public AppRequestBuilder<Drawable> loadUri(@Nullable Uri uri) {
        return (AppRequestBuilder<Drawable>) super.load(uri);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<Drawable> load(@Nullable String string) {
        // This overrides the parent's load(String), so a String load through this manager is cast
        // to AppRequestBuilder<Drawable>.
        return (AppRequestBuilder<Drawable>) super.load(string);
    }

    @Override
    public void setRequestOptions(@NonNull com.bumptech.glide.request.RequestOptions requestOptions) {
        // The parent only ever receives an AppRequestOptions. Other options are copied into a new
        // instance through apply(...) first, so later casts to AppRequestOptions hold.
        if (requestOptions instanceof AppRequestOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            super.setRequestOptions(new AppRequestOptions().apply(requestOptions));
        }
    }

    @Override
    @NonNull
    @CheckResult
    public <ResourceType> AppRequestBuilder<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // Builds the subclass directly rather than deferring to the parent, passing the parent's
        // fields glide and context with this manager.
        return new AppRequestBuilder<>(glide, this, resourceClass, context);
    }

}
