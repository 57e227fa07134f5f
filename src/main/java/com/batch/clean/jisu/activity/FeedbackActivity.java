/*
 * Collects a feedback message and a contact text from the form and saves them through the Parse
 * SDK as a "feedback" object, together with the device brand, the OS release and a fixed app
 * version string. onCreate binds the layout and wires the submit button to submitFeedback, which
 * validates the input, disables the button and saves in the background.
 */
package com.batch.clean.jisu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import app.clean.databinding.ContactFormBase;

import com.batch.clean.jisu.R;
import com.parse.ParseObject;

import app.util.ToastUtil;

public class FeedbackActivity extends BaseAppCompatActivity {

    public ContactFormBase binding;

    /**
     * Both fields are trimmed, so whitespace-only input counts as empty. Content is checked first,
     * and each failure shows a toast plus an inline error on that field, then stops before
     * anything is sent.
     */
    private void submitFeedback(View view) {
        String content = binding.etContent.getText().toString().trim();

        if (TextUtils.isEmpty(content)) {
            ToastUtil.makeError(this, R.string.feedback_content_empty).show();

            binding.etContent.setError(getString(R.string.feedback_content_empty));
            return;
        }

        String contact = binding.etContact.getText().toString().trim();

        if (TextUtils.isEmpty(contact)) {
            ToastUtil.makeError(this, R.string.feedback_contact_empty).show();

            binding.etContact.setError(getString(R.string.feedback_contact_empty));
            return;
        }

        try {
            // Disabling the button before the save starts keeps repeated taps from sending
            // duplicate objects while the save is in flight.
            binding.btnSubmit.setEnabled(false);

            ParseObject object = new ParseObject("feedback");
            object.put("content", content);
            object.put("contact", contact);
            object.put("brand", android.os.Build.BRAND);
            object.put("version", android.os.Build.VERSION.RELEASE);
            // The version is a literal rather than read from the package, so it stays the same
            // whatever the installed build's version is.
            object.put("app_version", "1.1.7");

            // The toast and finish wait for the save's result; a failed save keeps the screen
            // and lets the user submit again.
            object.saveInBackground(e -> {
                if (e != null) {
                    ToastUtil.makeError(this, R.string.feedback_submit_failed).show();
                    binding.btnSubmit.setEnabled(true);
                    return;
                }
                ToastUtil.makeSuccess(this, R.string.feedback_submit_success).show();
                finish();
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        context.startActivity(intent);
    }

    @Override
    public String getPageName() {
        return "feedback";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_feedback);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        binding.btnSubmit.setOnClickListener(view -> {
            submitFeedback(view);
        });
    }

}
