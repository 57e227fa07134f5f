package app.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import c.d.a.g_2;
import c.d.a.h_2;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

/**
 * Request builder typed for the image loader. Overrides call the parent and narrow the return
 * type, so chains stay typed as AppRequestBuilder.
 */
public class AppRequestBuilder<TranscodeType> extends g_2<TranscodeType> implements Cloneable {

    public AppRequestBuilder(@NonNull c.d.a.c_2 glide,
                             @NonNull h_2 requestManager,
                             @NonNull Class<TranscodeType> transcodeClass,
                             @NonNull Context context) {
        // Only forwards the arguments; this class adds no state of its own.
        super(glide, requestManager, transcodeClass, context);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> j0(@Nullable c.d.a.p.d_2<TranscodeType> requestListener) {
        // The parent's result is dropped and this is returned. The listener therefore ends up on
        // this same builder object.
        super.j0(requestListener);
        return (AppRequestBuilder) this;
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> a(@NonNull c.d.a.p.a_2<?> requestOptions) {
        // These raw casts are unchecked: TranscodeType is not verified at runtime. A wrong
        // parameterisation surfaces later, when the result is used.
        return (AppRequestBuilder) super.a(requestOptions);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> e() {
        return (AppRequestBuilder) super.e();
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> f() {
        return (AppRequestBuilder) super.f();
    }

    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> clone() {
        // The cast holds only while the parent's clone keeps the runtime class, so subclasses must
        // not break that.
        return (AppRequestBuilder) super.clone();
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> h(@NonNull Class<?> decodeClass) {
        return (AppRequestBuilder) super.h(decodeClass);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> i(@NonNull c.d.a.l.j.h_2 strategy) {
        return (AppRequestBuilder) super.i(strategy);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> j(@NonNull DownsampleStrategy strategy) {
        return (AppRequestBuilder) super.j(strategy);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> l(@DrawableRes int placeholderResourceId) {
        return (AppRequestBuilder) super.l(placeholderResourceId);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> w0(@Nullable Drawable drawable) {
        return (AppRequestBuilder) super.w0(drawable);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> x0(@Nullable Uri uri) {
        // As with j0, this returns this rather than the parent's result. x0, y0 and z0 all keep
        // the chain on the same instance.
        super.x0(uri);
        return (AppRequestBuilder) this;
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> y0(@Nullable Object model) {
        super.y0(model);
        return (AppRequestBuilder) this;
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> z0(@Nullable String string) {
        super.z0(string);
        return (AppRequestBuilder) this;
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> P() {
        return (AppRequestBuilder) super.P();
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> Q() {
        return (AppRequestBuilder) super.Q();
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> R() {
        return (AppRequestBuilder) super.R();
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> U(int width, int height) {
        return (AppRequestBuilder) super.U(width, height);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> V(@DrawableRes int resourceId) {
        return (AppRequestBuilder) super.V(resourceId);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> W(@NonNull Priority priority) {
        return (AppRequestBuilder) super.W(priority);
    }

    @NonNull
    @CheckResult
    @Override
    public <Y> AppRequestBuilder<TranscodeType> a0(@NonNull c.d.a.l.d_2<Y> option, @NonNull Y value) {
        return (AppRequestBuilder) super.a0(option, value);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> b0(@NonNull c.d.a.l.c_2 option) {
        return (AppRequestBuilder) super.b0(option);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> c0(@FloatRange(from = 0.0f, to = 1.0f) float threshold) {
        // The annotation documents 0 to 1, but nothing here rejects values outside that range.
        return (AppRequestBuilder) super.c0(threshold);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> d0(boolean isModelCacheable) {
        return (AppRequestBuilder) super.d0(isModelCacheable);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> e0(@NonNull c.d.a.l.h_2<Bitmap> transformation) {
        return (AppRequestBuilder) super.e0(transformation);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> i0(boolean skip) {
        return (AppRequestBuilder) super.i0(skip);
    }

}
