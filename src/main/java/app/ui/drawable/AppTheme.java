/*
 * Serves one shared, fixed look for the file tools: getInstance returns the single instance, whose
 * Theme and ButtonStyle hold drawable resource ids, and getContext hands on AppContextHolder's
 * Context.
 */
package app.ui.drawable;

import android.content.Context;

import app.melvimex.AppContextHolder;

import com.batch.clean.jisu.R;

/**
 * The file tools' look: the toolbar background and the enabled button background.
 */
public class AppTheme {

    public static class Theme {
        public int backgroundRes = R.drawable.gadget_toolbar_bg;
    }

    public static class ButtonStyle {
        public int enabledBackground = R.drawable.gadget_button_enable_bg;
    }

    /**
     * Created when the class loads, so getInstance needs no lock or null check.
     */
    private static final AppTheme instance = new AppTheme();

    private final Theme currentTheme = new Theme();
    private final ButtonStyle buttonStyle = new ButtonStyle();

    public static AppTheme getInstance() {
        return instance;
    }

    public Context getContext() {
        return AppContextHolder.getContext();
    }

    public Theme getCurrentTheme() {
        return currentTheme;
    }

    public ButtonStyle getButtonStyle() {
        return buttonStyle;
    }
}
