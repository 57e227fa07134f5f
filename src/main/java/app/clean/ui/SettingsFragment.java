/*
 * Settings page. It binds rows for rating, privacy policy, feedback, about, update check and a
 * notification toggle, and routes their clicks through one onClick by view id. Each onResume
 * starts a one-second count-up of the days since install and of the total size cleaned so far,
 * read from SpUtils, with the numbers drawn in an enlarged span. checkUpdate needs the host
 * activity to be a MainActivity, because it reads the update info from it.
 */
package app.clean.ui;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.melvimex.AppInfoUtil;
import app.melvimex.FileSizeFormatter;
import app.dialog.RateDialog;
import app.util.SpUtils;

import com.batch.clean.jisu.R;
import com.batch.clean.jisu.activity.AboutusActivity;
import com.batch.clean.jisu.activity.CleanActivity;
import com.batch.clean.jisu.activity.CommonWebActivity;
import com.batch.clean.jisu.activity.FeedbackActivity;
import com.batch.clean.jisu.bean.UpdateNewInfo;
import com.batch.clean.jisu.ui.main.MainActivity;
import com.batch.clean.jisu.util.NotifyUtil;
import com.batch.clean.jisu.views.MySettingView;

import app.util.ToastUtil;

import app.clean.anim.SizeEvaluator;

public class SettingsFragment extends BaseFragment implements View.OnClickListener {
    public TextView        dayText;
    public TextView        memSizeText;
    public TextView                memUnitText;
    public MySettingView   rateUsItem;
    public MySettingView   privacyItem;
    public MySettingView   emailItem;
    public MySettingView   aboutItem;
    public MySettingView   notificationToggle;
    public RelativeLayout  updateLayout;
    public LinearLayout    spaceLayout;
    public AnimatorSet     animatorSet;

    /**
     * Returns a fragment with an empty argument bundle.
     */
    public static SettingsFragment newInstance() {
        SettingsFragment mSettingsFragment = new SettingsFragment();
        Bundle args = new Bundle();
        mSettingsFragment.setArguments(args);
        return mSettingsFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    @Override
    public void onClick(View v) {
        // Each clickable row is registered with this listener in bindViews, so its view id decides
        // the action. Unknown ids are ignored.
        switch (v.getId()) {
            case R.id.tv_setting_rateus:
                new RateDialog(activity).show();
                break;
            case R.id.tv_setting_emailus:
                FeedbackActivity.start(activity);
                break;
            case R.id.tv_setting_privacypolicy:
                String title = getString(R.string.privacypolicy);
                String url = "http://policy.example/js/private_policy.html";
                CommonWebActivity.start(activity, title, url);
                break;
            case R.id.tv_setting_aboutus:
                AboutusActivity.start(activity);
                break;
            case R.id.tv_setting_update:
                checkUpdate();
                break;
            // Tapping the cleaned-space summary opens the clean screen.
            case R.id.llSettingsSpace:
                CleanActivity.start(activity, "settings_clean");
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarting on every resume replaces animatorSet, so both counters run from zero again
        // each time the page returns.
        startAnimations();
    }

    @Override
    public void onViewCreated( @NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }

    public final void checkUpdate() {
        // When MainActivity has no update info, the latest-version toast is shown.
        UpdateNewInfo updateInfo = ((MainActivity) activity).getUpdateInfo();
        if (updateInfo == null) {
            ToastUtil.makeText(activity, getString(R.string.latest_version)).show();
            return;
        }
        int curVersion = AppInfoUtil.getVersionCode(activity, activity.getPackageName());
        // Compares version codes. With installed code 12 and published code 13 the flow goes on;
        // an installed code of 13 or higher shows the latest-version toast instead.
        if (curVersion >= updateInfo.getCode()) {
            ToastUtil.makeText(activity, getString(R.string.latest_version)).show();
            return;
        }
        // A newer version hands off to AppInfoUtil.rateApp; this class starts no download itself.
        AppInfoUtil.rateApp(activity);
    }

    public final void bindViews(View rootView) {
        dayText = rootView.findViewById(R.id.text_day);
        memSizeText = rootView.findViewById(R.id.text_mem_size);
        memUnitText = rootView.findViewById(R.id.text_mem_unit);
        rateUsItem = rootView.findViewById(R.id.tv_setting_rateus);
        rateUsItem.setOnClickListener(this);
        privacyItem = rootView.findViewById(R.id.tv_setting_privacypolicy);
        privacyItem.setOnClickListener(this);
        updateLayout = rootView.findViewById(R.id.tv_setting_update);
        ImageView updateRedMsg = rootView.findViewById(R.id.tv_redMsg);
        updateLayout.setOnClickListener(this);
        emailItem = rootView.findViewById(R.id.tv_setting_emailus);
        emailItem.setOnClickListener(this);
        aboutItem = rootView.findViewById(R.id.tv_setting_aboutus);
        aboutItem.setOnClickListener(this);
        notificationToggle = rootView.findViewById(R.id.setting_notification_toggle);
        // The toggle starts from the saved resident-notification setting, and every change is
        // written back through NotifyUtil.
        notificationToggle.setCheked(NotifyUtil.isResidentEnabled());
        notificationToggle.setCheckListener(new MySettingView.CheckListener() {
            @Override
            public void onCheckChanged(boolean isChecked) {
                NotifyUtil.setResidentEnabled(activity, isChecked);
            }
        });
        spaceLayout = rootView.findViewById(R.id.llSettingsSpace);
        spaceLayout.setOnClickListener(this);

    }

    public final void startAnimations() {
        animatorSet = new AnimatorSet();
        // Counts up from 0 to the whole number of days since install, as returned by AppInfoUtil.
        ValueAnimator dayAnimator = ValueAnimator.ofInt(0, AppInfoUtil.getInstallDays(activity));
        dayAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Animation frames can still arrive after the fragment is removed, so they are
                // dropped instead of setting text.
                if (!isAdded()) {
                    return;
                }
                int day = (int) animation.getAnimatedValue();
                String showText = activity.getString(R.string.settings_day, day);
                // Values 0 and 1 use the singular format string; anything above 1 uses the plural
                // one.
                if (day > 1) {
                    showText = activity.getString(R.string.settings_days, day);
                }
                // The offset leaves a span length equal to the day's digit count. For day 15 and a
                // 7-character text, the offset is 5 and characters 0 to 2 are enlarged.
                setSpannedText(dayText, showText, showText.length() - String.valueOf(day).length());
            }
        });
        // Total cleaned size in bytes, read from preferences; 0 when not yet stored.
        long memSize = SpUtils.getInstance().getLong("com.batch.clean.jisu.key_total_clean_size", 0L);
        // SizeEvaluator interpolates the long byte values, since ofObject needs an evaluator for a
        // non-primitive type.
        ValueAnimator memAnimator = ValueAnimator.ofObject(new SizeEvaluator(), 0L, memSize);
        memAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (!isAdded()) {
                    return;
                }
                long memSize = (long) animation.getAnimatedValue();
                Pair<String, String> pair = FileSizeFormatter.formatSizeWithUnit((memSize));
                // Offset 0 spans the whole number text. The unit is set separately, without a
                // span.
                setSpannedText(memSizeText, pair.first, 0);
                memUnitText.setText(pair.second);

            }
        });
        // The set's duration applies to both animators, so the two counters finish together after
        // one second.
        animatorSet.setDuration(1000);
        animatorSet.playTogether(dayAnimator, memAnimator);
        animatorSet.start();

    }

    // 前 (length - offset) 个字符使用54px字号
    public final void setSpannedText(TextView target, String showText, int offset) {
        SpannableString spannableString = new SpannableString(showText);
        // The size is in pixels, so its on-screen size varies with screen density.
        AbsoluteSizeSpan mySizeSpan = new AbsoluteSizeSpan(54);
        spannableString.setSpan(
                mySizeSpan
                , 0
                , showText.length() - offset
                , Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        target.setText(spannableString);

    }

    @Override
    public String getPageName() {
        // BaseFragment reports this name to analytics as the page name.
        return "SettingFragment";
    }
}
