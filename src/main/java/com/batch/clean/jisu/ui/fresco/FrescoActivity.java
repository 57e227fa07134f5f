/*
 * Activity that only inflates the activity_fresco layout and keeps no state of its own.
 */
package com.batch.clean.jisu.ui.fresco;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.batch.clean.jisu.R;

public class FrescoActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fresco);
    }
}
