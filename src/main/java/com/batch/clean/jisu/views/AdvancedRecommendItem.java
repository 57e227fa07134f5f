/*
 * Inflates a fixed icon-and-title row into this ConstraintLayout and fills it from XML attributes.
 * The two shorter constructors delegate to the three-argument one, which inflates the layout,
 * reads the recommendIcon and recommendTitle attributes, and applies them to the inflated child
 * views.
 */
package com.batch.clean.jisu.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;


import com.batch.clean.jisu.R;

public final class AdvancedRecommendItem extends ConstraintLayout {

    public AdvancedRecommendItem(@NonNull Context context) {
        this(context, null, 0);
    }

    public AdvancedRecommendItem(@NonNull Context context,
                                 @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdvancedRecommendItem(@NonNull Context context,
                                 @Nullable AttributeSet attrs,
                                 @AttrRes int defStyleAttr) {


        super(context, attrs, defStyleAttr);

        // Passing this as the root attaches the inflated children directly to this layout, so the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.item_advanced_recommend, this);
        TypedArray typedArray = null;
        try {

            typedArray = context.obtainStyledAttributes(attrs, R.styleable.AdvancedRecommendItem);

            ImageView icon = findViewById(R.id.icon);
            TextView title = findViewById(R.id.title);


            // If recommendIcon is absent, getResourceId returns its default of -1, and that value
            // is passed on as is.
            icon.setImageResource(typedArray.getResourceId(R.styleable.AdvancedRecommendItem_recommendIcon, -1));

            title.setText(typedArray.getText(R.styleable.AdvancedRecommendItem_recommendTitle));
        } finally {
            // Recycling in finally returns the TypedArray even if a lookup or setter throws. The
            // null check covers the case where obtainStyledAttributes itself failed.
            if (typedArray != null) typedArray.recycle();
        }
    }
}
