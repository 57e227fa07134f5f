/*
 * Styles an Activity's status bar. setTranslucentStatusColor hides the view tagged "TAG_ALPHA",
 * makes the status bar transparent, then adds or recolors a view tagged "TAG_COLOR" that is as
 * tall as the status bar and filled with the requested color darkened toward black. Because the
 * view is found by its tag, repeated calls recolor one view instead of stacking new ones.
 * setLightStatusBarFlag switches between dark and light status icons on Android 6.0 and later.
 */
package app.melvimex;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.batch.clean.jisu.MainApplication;

/**
 * desc : 状态栏操作类
 */
public class StatusBarUtil {

    /**
     * 流程:
     * 1. 隐藏StatusBarTint
     * 2. 设置StatusBar透明
     * 3. 设置StatusBarTint
     *
     * @param activity  需要设置的activity
     * @param color     状态栏填充颜色
     * @param alpha     填充颜色与黑色混合的 alpha
     * @param decorView 是否添加到 DecorView 上, 否则添加到内容 View 上
     */
    public static void setTranslucentStatusColor(@NonNull Activity activity,
                                                 @ColorInt int color,
                                                 @IntRange(from = 0, to = 255) int alpha,
                                                 boolean decorView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            hideStatusBarTint(activity);
            setTransparentStatusBar(activity);
            addStatusBarTint(activity, color, alpha, decorView);
        } else {
            return;
        }
    }

    /**
     * 设置状态栏是否为浅色状态栏，如果是浅色状态下会显示黑色的字体和图标
     *
     * @param activity activity
     * @param light    状态栏是否为浅色状态栏
     */
    public static void setLightStatusBar(@NonNull final Activity activity, final boolean light) {
        final Window window = activity.getWindow();
        setLightStatusBarFlag(window, light);
    }

    /**
     * 设置状态栏是否为浅色状态栏，如果是浅色状态下会显示黑色的字体和图标
     *
     * @param window window
     * @param light  状态栏是否为浅色状态栏
     */
    public static void setLightStatusBarFlag(@NonNull final Window window, final boolean light) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final View decorView = window.getDecorView();
            if (decorView != null) {
                // Reads the current flags and changes only the light-status bit, so the other
                // visibility flags are kept.
                int vis = decorView.getSystemUiVisibility();
                if (light) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                decorView.setSystemUiVisibility(vis);
            }
        }
    }

    /**
     * 设置透明状态栏，兼容5.0以上和4.4以上
     */
    public static void setTransparentStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = activity.getWindow();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // This replaces all system UI visibility flags rather than adding to them, so it
                // clears a light status bar set earlier; call setLightStatusBar after this.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                // The layout flags let content draw under the status bar, and the transparent
                // color lets the tint view show through.
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                //5.0以下采用透明状态栏
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
    }

    /**
     * 创建给状态栏着色的 View
     */
    public static View createTintView(Context context, int color, int alpha) {
        View view = new View(context);
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        StatusBarUtil.getStatusBarHeight());
        view.setLayoutParams(layoutParams);
        int colorWithBlack = mixColorWithBlack(color, alpha);
        view.setBackgroundColor(colorWithBlack);
        // addStatusBarTint finds this view again by this tag to recolor it.
        view.setTag("TAG_COLOR");
        return view;
    }

    /**
     * 将color与black进行混合，参数alpha表示black所占的比例。
     * 可以简单地理解就是，
     * alpha：0 绝对的color
     * alpha：255 绝对的black
     * 颜色混合的时候，会去掉 alpha 通道
     *
     * @param color int
     * @param alpha int
     */
    public static int mixColorWithBlack(int color, int alpha) {
        if (alpha == 0) {
            return color;
        }
        // With alpha 51, an is 0.8, so a red channel of 200 becomes (int)(160 + 0.5) = 160; alpha
        // 255 gives pure black. The input's alpha channel is discarded and the result is fully
        // opaque.
        float an = 1 - (alpha / 255f);
        int r = (color >> 16) & 0xff;
        int g = (color >> 8) & 0xff;
        int b = color & 0xff;
        r = (int) (r * an + 0.5);
        g = (int) (g * an + 0.5);
        b = (int) (b * an + 0.5);
        return Color.argb(255, r, g, b);
    }

    public static int getStatusBarHeight() {
        Resources resources = MainApplication.getInstance().getResources();
        // Looks up the framework dimen "status_bar_height" through the application's resources, so
        // no Activity is needed.
        int resourceId = resources.getIdentifier("status_bar_height",
                "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    public static void hideStatusBarTint(@NonNull Activity activity) {
        ViewGroup parentView = (ViewGroup) activity.getWindow().getDecorView();
        // 找到 alpha 填充色的 view
        View tintView = parentView.findViewWithTag("TAG_ALPHA");
        if (tintView == null) {
            return;
        }

        tintView.setVisibility(View.GONE);
    }

    public static void addStatusBarTint(@NonNull Activity activity, int color, int alpha, boolean useDecorView) {
        ViewGroup parentView;
        if (useDecorView) {
            // The decor view covers the whole window, while the content view holds only the app's
            // own layout.
            parentView = (ViewGroup) activity.getWindow().getDecorView();
        } else {
            //找到内容 View，然后在内容 view 上面加上一个 statusBarTint，来实现给状态栏填色
            parentView = (ViewGroup) activity.findViewById(android.R.id.content);
        }
        // 如果已经添加了状态栏 tint，则直接更新颜色
        // 否则创建状态栏 tint，并且添加到 parent view
        View tintView = parentView.findViewWithTag("TAG_COLOR");
        if (tintView != null) {
            // 已有，直接更新
            if (tintView.getVisibility() == View.GONE) {
                tintView.setVisibility(View.VISIBLE);
            }
            int colorWithBlack = mixColorWithBlack(color, alpha);
            tintView.setBackgroundColor(colorWithBlack);
        } else {
            // 没有则创建一个。
            View statusBarTintView = createTintView(parentView.getContext(), color, alpha);
            // addView appends the view as the last child, so the tint draws above the parent's
            // existing children.
            parentView.addView(statusBarTintView);
        }
    }
}
