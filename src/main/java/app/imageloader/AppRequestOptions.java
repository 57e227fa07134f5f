package app.imageloader;

import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import c.d.a.l.h_2;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

/**
 * Options type for the image loader. Each override calls the parent and narrows the return type,
 * so chained calls stay typed as AppRequestOptions.
 */
public final class AppRequestOptions extends c.d.a.p.e_2 implements Cloneable {

    @Override
    @CheckResult
    @NonNull
    public <Y> AppRequestOptions a0(@NonNull c.d.a.l.d_2<Y> option, @NonNull Y value) {
        // Each cast assumes the parent returns an AppRequestOptions. Any other type throws
        // ClassCastException at the call site.
        return (AppRequestOptions) super.a0(option, value);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions b0(@NonNull c.d.a.l.c_2 key) {
        return (AppRequestOptions) super.b0(key);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions c0(@FloatRange(from = 0, to = 1) float sizeMultiplier) {
        // The 0 to 1 range is only an annotation hint and is not checked here.
        return (AppRequestOptions) super.c0(sizeMultiplier);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions d0(boolean isCacheable) {
        return (AppRequestOptions) super.d0(isCacheable);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions e0(@NonNull h_2<Bitmap> transformation) {
        return (AppRequestOptions) super.e0(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions i0(boolean skipMemoryCache) {
        return (AppRequestOptions) super.i0(skipMemoryCache);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions a(@NonNull c.d.a.p.a_2<?> other) {
        return (AppRequestOptions) super.a(other);
    }

    @Override
    @NonNull
    public AppRequestOptions d() {
        return (AppRequestOptions) super.d();
    }

    @Override
    @CheckResult
    public AppRequestOptions clone() {
        // The cast holds only while the parent's clone keeps the runtime class of this object.
        return (AppRequestOptions) super.clone();
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions h(@NonNull Class<?> decodeClass) {
        return (AppRequestOptions) super.h(decodeClass);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions i(@NonNull c.d.a.l.j.h_2 diskCacheStrategy) {
        return (AppRequestOptions) super.i(diskCacheStrategy);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions j(@NonNull DownsampleStrategy downsampleStrategy) {
        return (AppRequestOptions) super.j(downsampleStrategy);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions l(@DrawableRes int resourceId) {
        return (AppRequestOptions) super.l(resourceId);
    }

    @Override
    @NonNull
    public AppRequestOptions O() {
        // The parent's return value is discarded and this instance is returned, so O() always
        // yields the object it was called on.
        super.O();
        return (AppRequestOptions) this;
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions P() {
        return (AppRequestOptions) super.P();
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions Q() {
        return (AppRequestOptions) super.Q();
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions R() {
        return (AppRequestOptions) super.R();
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions U(int width, int height) {
        return (AppRequestOptions) super.U(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions V(@DrawableRes int resourceId) {
        return (AppRequestOptions) super.V(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions W(@NonNull Priority priority) {
        return (AppRequestOptions) super.W(priority);
    }

}
