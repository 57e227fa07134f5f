/*
 * Shows a short guide overlay: an animated hand sliding sideways and a hint that names the app.
 * The screen closes on the confirm button, on any touch not consumed by a view, or when a
 * four-tick TimerManager countdown completes. onDestroy disposes the TimerManager singleton once
 * the screen is gone.
 */
package com.batch.clean.jisu.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.melvimex.TimerManager;
import app.util.DimenUtil;

import com.batch.clean.jisu.R;

public class PermissionGuideActivity extends AppCompatActivity {
    public ImageView handImage;
    public TextView hintText;
    public Button confirmButton;

    /**
     * The type argument travels under the type extra.
     */
    public static void startGuide(Context context, int type) {
        Intent intent = new Intent(context, PermissionGuideActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_guide);
        setupViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TimerManager.getInstance().dispose();
    }
    /**
     * Any touch reaching the activity itself, meaning one not consumed by a child view such as the
     * button, closes the guide.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        finish();
        return true;
    }
    public final void setupViews() {
        handImage = findViewById(R.id.imgHand);
        float dimension = DimenUtil.dpToPx(getResources(), 30.0f);
        // The hand slides from 0 to 30dp over one second, repeating indefinitely.
        ObjectAnimator handAnimator = ObjectAnimator.ofFloat(handImage, "translationX", 0.0f, dimension);
        handAnimator.setRepeatCount(ValueAnimator.INFINITE);
        handAnimator.setDuration(1000L);
        handAnimator.start();

        hintText = findViewById(R.id.tvHint);
        // The hint string is formatted with the app name as its argument.
        hintText.setText(getString(R.string.vist_hint, getString(R.string.app_name)));

        confirmButton = findViewById(R.id.permissionGuideConfirmButton);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PermissionGuideActivity.this.finish();
            }
        });

        // Close the guide automatically after four one-second ticks
        TimerManager.getInstance().startTimer(0L, 1000L, 4L, new TimerManager.TickListener<Long>() {
            @Override
            public void onTick(Long value) {
            }

            // Closes the guide when the countdown ends; the touch handler or the button may close
            // it earlier.
            @Override
            public void onComplete() {
                PermissionGuideActivity.this.finish();
            }
        });
    }
}
