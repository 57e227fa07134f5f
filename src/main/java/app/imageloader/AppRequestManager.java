package app.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import c.d.a.h_2;
import c.d.a.m.l;

public class AppRequestManager extends h_2 {

    public AppRequestManager(@NonNull c.d.a.c_2 glide,
                             @NonNull c.d.a.m.h_2 treeNode,
                             @NonNull l lifecycle,
                             @NonNull Context context) {
        super(glide, treeNode, lifecycle, context);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<Bitmap> f() {
        return (AppRequestBuilder) super.f();
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<Drawable> g() {
        return (AppRequestBuilder) super.g();
    }

    @NonNull
    @CheckResult
    public AppRequestBuilder<Drawable> loadDrawable(@Nullable Drawable resourceId) {
        return (AppRequestBuilder) super.l(resourceId);
    }

    @NonNull
    @CheckResult
    public AppRequestBuilder<Drawable> loadUri(@Nullable Uri uri) {
        return (AppRequestBuilder) super.m(uri);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<Drawable> n(@Nullable String string) {
        return (AppRequestBuilder<Drawable>) super.n(string);
    }

    @Override
    public void s(@NonNull c.d.a.p.e_2 requestOptions) {
        // The parent only ever receives an AppRequestOptions. Other options are copied into a new
        // instance through a(...) first, so later casts to AppRequestOptions hold.
        if (requestOptions instanceof AppRequestOptions) {
            super.s(requestOptions);
        } else {
            super.s(new AppRequestOptions().a(requestOptions));
        }
    }

    @Override
    @NonNull
    @CheckResult
    public <ResourceType> AppRequestBuilder<ResourceType> e(@NonNull Class<ResourceType> resourceClass) {
        // Builds the subclass directly rather than deferring to the parent, passing the parent's
        // fields a and b with this manager.
        return new AppRequestBuilder<>(a, this, resourceClass, b);
    }

}
