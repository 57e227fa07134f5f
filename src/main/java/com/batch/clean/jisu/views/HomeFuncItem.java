/*
 * A frame that inflates item_home_func and sets its title text and top icon from the funcTitle and
 * funcIcon XML attributes; all the work happens in the constructor.
 */
package com.batch.clean.jisu.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;


import com.batch.clean.jisu.R;

public final class HomeFuncItem extends FrameLayout {

	public HomeFuncItem(Context context) {
		this(context, null);
	}

	public HomeFuncItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HomeFuncItem(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		inflate(context, R.layout.item_home_func, this);

		// Declared outside try so finally can recycle it whether or not reading the attributes
		// throws.
		TypedArray typedArray = null;
		try {
			// The icon is drawn above the title text.
			typedArray = context.obtainStyledAttributes(attrs, R.styleable.HomeFuncItem);
			TextView textView = findViewById(R.id.title);
			// With intrinsic bounds the drawable keeps its own size.
			textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, ContextCompat.getDrawable(context, typedArray.getResourceId(R.styleable.HomeFuncItem_funcIcon, -1)), null, null);
			textView.setText(typedArray.getText(R.styleable.HomeFuncItem_funcTitle));
		} finally {
			if (typedArray != null) typedArray.recycle();
		}
	}
}
