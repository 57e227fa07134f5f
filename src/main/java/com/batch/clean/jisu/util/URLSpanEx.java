/*
 * A URLSpan that passes clicks to a supplied callback instead of opening its URL, and draws the
 * link underlined in the app's primary color.
 */
package com.batch.clean.jisu.util;

import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import app.melvimex.AppContextHolder;

import com.batch.clean.jisu.R;

public class URLSpanEx extends URLSpan {

    public ClickListener clickListener;

    public URLSpanEx(String url, ClickListener listener) {
        super(url);
        clickListener = listener;
    }

    @Override
    public void onClick(View widget) {
        // The listener is used without a null check, so a span built with a null listener throws
        // when clicked.
        clickListener.onClick();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The super call applies the default link style first. The two lines after it then replace
        // the color and force the underline.
        super.updateDrawState(ds);
        ds.setColor(AppContextHolder.getContext().getResources().getColor(R.color.colorPrimary));
        ds.setUnderlineText(true);
    }

    public interface ClickListener {
        void onClick();
    }
}
