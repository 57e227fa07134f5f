/*
 * Shows the result page that follows a finished task: a done animation, a header, a hint message,
 * one suggested next feature picked from the caller's tag, an ad slot and a content entry loaded
 * from the ad SDK. The tag arrives through the newInstance arguments and is read in onCreate, and
 * setMessage must be called before the view is created for the hint to show its text.
 * onViewCreated binds the views and builds all seven feature cards, then refreshFunctionItem shows
 * the card matching the tag and starts the entry load. Tapping a card opens that feature's screen
 * and finishes the current activity.
 */
package app.clean.ui;

import android.animation.LayoutTransition;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import app.ads.AdManager;
import app.clean.core.main.data.system.BoostDataProvider;
import app.melvimex.AppContextHolder;
import app.melvimex.StatusBarUtil;
import app.util.DimenUtil;
import app.util.Logger;

import com.airbnb.lottie.LottieAnimationView;
import com.batch.clean.jisu.R;
import com.batch.clean.jisu.activity.BatterySaverActivity;
import com.batch.clean.jisu.activity.BoostActivity;
import com.batch.clean.jisu.activity.CleanActivity;
import com.batch.clean.jisu.activity.CpuCoolerActivity;
import com.batch.clean.jisu.activity.KsContentActivity;
import com.batch.clean.jisu.activity.VideoActivity;
import com.batch.clean.jisu.ui.notify.NotificationManagerActivity;
import com.batch.clean.jisu.ui.alvavel.AlvaVelActivity;
import com.batch.clean.jisu.ui.whatsapp.PridaToActivity;
import com.batch.clean.jisu.ui.whatsapp.PridaToDetailActivity;
import com.batch.clean.jisu.views.FunctionItemView;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsEntryElement;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

/**
 * 扫描完成-功能展示
 */
public class AdCompleteFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Bundle key under which newInstance stores the caller's tag and onCreate reads it back.
     */
    private static final String ARGS_TAG = "com.batch.clean.jisu.args_tag";

    public LinearLayout functionContainer;
    /**
     * All seven cards are built in initFunctionItems, and refreshFunctionItem attaches at most one
     * of them to functionContainer.
     */
    public FunctionItemView cleanItem, boostItem, photoItem, videoItem, notificationItem, cpuCoolerItem, batteryItem;
    /**
     * The caller's tag, null when no arguments were set; it picks the card, the toolbar color, the
     * header background and the page name.
     */
    public String tag;
    /**
     * Text for hintText; it is read only once, in onViewCreated, so a later setMessage call does
     * not change the shown hint.
     */
    public String message;
    public CardView contentCard;
    public CardView adContainer;
    public LottieAnimationView animationView;
    public LinearLayout headLayout;
    public TextView hintText;

    /**
     * The tag goes into the arguments rather than a field so it is restored when the system
     * re-creates the fragment.
     */
    public static AdCompleteFragment newInstance(String tag) {
        Bundle args = new Bundle();
        args.putString(ARGS_TAG, tag);
        AdCompleteFragment fragment = new AdCompleteFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public ViewGroup getContainer() {
        // Hands adContainer to the base class through this override; it is null until bindViews
        // runs.
        return adContainer;
    }

    @Override
    public String getPageName() {
        // A null tag is concatenated as the text null, giving a name that ends in _null.
        return "CommonAdCompleteFragment_" + tag;
    }


    @Override
    public void onVisible() {
        super.onVisible();
        // adContainer is null before the view exists, hence the check; each time the page becomes
        // visible, any view placed in it is dropped.
        if (adContainer != null) {
            adContainer.removeAllViews();
        }
    }

    public final void refreshFunctionItem() {
        // Clearing first keeps the container at one card and detaches the previous one, since a
        // view that still has a parent cannot be added again.
        functionContainer.removeAllViews();

        // Each tag maps to one suggested card, e.g. BoostActivity.TAG shows the notification card
        // and CpuCoolerActivity.TAG the clean card; both PridaTo tags share the boost card, the
        // video case matches the literal "VideoActivity", and an unmatched or null tag leaves the
        // container empty.
        if (TextUtils.equals(tag, CleanActivity.TAG)) {
            // CleanActivity
            functionContainer.addView(boostItem, createItemParams());
        } else if (TextUtils.equals(tag, BoostActivity.TAG)) {
            // BoostActivity
            functionContainer.addView(notificationItem, createItemParams());
        } else if (TextUtils.equals(tag, CpuCoolerActivity.TAG)) {
            // CpuCoolerActivity
            functionContainer.addView(cleanItem, createItemParams());
        } else if (TextUtils.equals(tag, BatterySaverActivity.TAG)) {
            // BatterySaverActivity
            functionContainer.addView(cpuCoolerItem, createItemParams());
        } else if (TextUtils.equals(tag, "VideoActivity")) {
            // VideoActivity
            functionContainer.addView(photoItem, createItemParams());
        } else if (TextUtils.equals(tag, NotificationManagerActivity.TAG)) {
            // NotificationManagerActivity
            functionContainer.addView(videoItem, createItemParams());
        } else if (TextUtils.equals(tag, AlvaVelActivity.TAG)) {
            // AlvaVelActivity
            functionContainer.addView(batteryItem, createItemParams());
        } else if (TextUtils.equals(tag, PridaToDetailActivity.TAG)
                || TextUtils.equals(tag, PridaToActivity.TAG)) {
            // PridaToDetailActivity
            functionContainer.addView(boostItem, createItemParams());
        }

        // The entry load runs for every tag, including ones that add no card, and needs
        // contentCard already bound.
        loadEntryAd();

    }

    @NonNull
    public final LinearLayout.LayoutParams createItemParams() {
        // A fresh params object per child: the width fills the container and the height wraps the
        // card.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // Each side gets an 8 dp margin converted to pixels against the application context.
        params.leftMargin = DimenUtil.dpToPx(8, AppContextHolder.getContext());
        params.topMargin = DimenUtil.dpToPx(8, AppContextHolder.getContext());
        params.rightMargin = DimenUtil.dpToPx(8, AppContextHolder.getContext());
        params.bottomMargin = DimenUtil.dpToPx(8, AppContextHolder.getContext());
        return params;
    }


    @Override
    public void onClick(View v) {
        // The tag is the key string set on each card in initFunctionItems; the switch picks the
        // matching screen and passes it a source label.
        String funcName = (String) v.getTag();
        switch (funcName) {
            case "com.batch.clean.jisu.key_auto_clean_enabled":
                CleanActivity.start(activity, "result_block_clean");
                break;
            case "com.batch.clean.jisu.key_auto_boost_enabled":
                // The boost screen also receives the current used-memory percent from
                // BoostDataProvider.
                BoostActivity.start(activity, BoostDataProvider.getUsedMemoryPercent(), "result_block_boost");
                break;
            case "com.batch.clean.jisu.key_auto_low_power_enabled":
                BatterySaverActivity.start(activity, "result_block_battery_saver");
                break;
            case "com.batch.clean.jisu.key_auto_cpu_enabled":
                CpuCoolerActivity.start(activity, "result_block_cpu_cooler");
                break;
            case "com.batch.clean.jisu.key_auto_video_enabled":
                VideoActivity.launch(activity, "result_block_video");
                break;
            case "com.batch.clean.jisu.key_auto_photo_enabled":
                AlvaVelActivity.start(activity, "result_block_similar_photo");
                break;
            case "com.batch.clean.jisu.key_auto_clean_notification_enabled":
                NotificationManagerActivity.launch(activity, "result_block_notification_cleaner");
                break;
            default:
                break;
        }
        // This runs after every branch, default included, so any card tap ends the current
        // activity after the launch.
        activity.finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Read here, before onViewCreated, because the tag drives applyToolbarColor,
            // refreshFunctionItem and updateHeaderBackground.
            tag = getArguments().getString(ARGS_TAG);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_clean_ad_complete, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: bindViews must come before every call below that touches a bound view,
        // and initFunctionItems must come before refreshFunctionItem, which adds those cards;
        // applyToolbarColor uses only the activity's views.
        applyToolbarColor();
        bindViews(view);
        // The LayoutTransition animates the card that refreshFunctionItem adds or removes.
        functionContainer.setLayoutTransition(new LayoutTransition());
        initFunctionItems();
        refreshFunctionItem();

        hintText.setText(message);
        // A pending view held by the base class is moved into adContainer, first detached from any
        // old parent because addView rejects a view that already has one.
        if (pendingView != null) {
            if (pendingView.getParent() != null) {
                ((ViewGroup) pendingView.getParent()).removeView(pendingView);
            }
            adContainer.removeAllViews();
            adContainer.addView(pendingView);
            activity.onAdPlaceholder();
        }
        updateHeaderBackground();
        startDoneAnimation();
    }

    /**
     * Each card gets its key string as view tag, this fragment as click listener, and an ItemData
     * of color, title, description, action text and icon; onClick relies on those tags matching
     * its switch cases. A second call replaces the fields with new cards, and any old card stays
     * attached until refreshFunctionItem clears the container.
     */
    public final void initFunctionItems() {

        // Auto Clean
        cleanItem = new FunctionItemView(activity);
        cleanItem.setTag("com.batch.clean.jisu.key_auto_clean_enabled");
        cleanItem.setOnClickListener(this);
        cleanItem.setData(new FunctionItemView.ItemData(R.color.complete_auto_clean,
                R.string.complete_auto_clean_title,
                R.string.complete_auto_clean_desc,
                R.string.complete_auto_clean_action,
                R.drawable.complete_auto_clean));
        // Auto Boost
        boostItem = new FunctionItemView(activity);
        boostItem.setTag("com.batch.clean.jisu.key_auto_boost_enabled");
        boostItem.setOnClickListener(this);
        boostItem.setData(new FunctionItemView.ItemData(R.color.complete_auto_boost,
                R.string.complete_auto_boost_title,
                R.string.complete_auto_boost_desc,
                R.string.complete_auto_boost_action,
                R.drawable.complete_auto_boost));

        cpuCoolerItem = new FunctionItemView(activity);
        cpuCoolerItem.setTag("com.batch.clean.jisu.key_auto_cpu_enabled");
        cpuCoolerItem.setOnClickListener(this);
        cpuCoolerItem.setData(new FunctionItemView.ItemData(R.color.complete_auto_clean,
                R.string.cpu_cooler,
                R.string.complete_auto_cpu_desc,
                R.string.complete_auto_cpu_action,
                R.drawable.complete_auto_cpu));

        // Battery Saver
        batteryItem = new FunctionItemView(activity);
        batteryItem.setTag("com.batch.clean.jisu.key_auto_low_power_enabled");
        batteryItem.setOnClickListener(this);
        batteryItem.setData(new FunctionItemView.ItemData(R.color.complete_auto_clean,
                R.string.battery_saver,
                R.string.complete_auto_battery_desc,
                R.string.complete_auto_battery_action,
                R.drawable.complete_auto_battery));

        // Similar Photo Cleaner
        photoItem = new FunctionItemView(activity);
        photoItem.setTag("com.batch.clean.jisu.key_auto_photo_enabled");
        photoItem.setOnClickListener(this);
        photoItem.setData(new FunctionItemView.ItemData(R.color.complete_auto_boost,
                R.string.advance_dup_photos,
                R.string.complete_auto_similar_photo_desc,
                R.string.complete_auto_similar_photo_action,
                R.drawable.complete_auto_similar_photo));

        // Video Manager
        videoItem = new FunctionItemView(activity);
        videoItem.setTag("com.batch.clean.jisu.key_auto_video_enabled");
        videoItem.setOnClickListener(this);
        videoItem.setData(new FunctionItemView.ItemData(R.color.complete_auto_clean,
                R.string.advance_videos,
                R.string.complete_auto_video_manager_desc,
                R.string.complete_auto_video_manager_action,
                R.drawable.complete_auto_video));

        // Notification Cleaner
        notificationItem = new FunctionItemView(activity);
        notificationItem.setTag("com.batch.clean.jisu.key_auto_clean_notification_enabled");
        notificationItem.setOnClickListener(this);
        notificationItem.setData(new FunctionItemView.ItemData(R.color.complete_auto_clean,
                R.string.complete_auto_clean_notification_title,
                R.string.complete_auto_clean_notification_desc,
                R.string.complete_auto_clean_notification_action,
                R.drawable.complete_auto_clean_notification));
    }

    public final void bindViews(@NonNull View view) {
        // The ids come from fragment_clean_ad_complete; a missing id leaves its field null.
        adContainer = view.findViewById(R.id.llAdContainer);
        functionContainer = view.findViewById(R.id.llFunctionContainer);
        contentCard = view.findViewById(R.id.cvContent);

        animationView = view.findViewById(R.id.lottie_animation_view);
        headLayout = view.findViewById(R.id.llCommonHead);
        hintText = view.findViewById(R.id.tvHint);
    }

    public final void loadEntryAd() {
        // With ads disabled, neither the entry nor its click handler is set up, so contentCard
        // keeps its layout content.
        if (AdManager.getInstance().isAdDisabled()) {
            return;
        }

        KsScene entryScene = new KsScene.Builder(0L).build(); // posId

        // The SDK reports through this listener; a null element is ignored and an error is only
        // logged, so in both cases contentCard is left unchanged.
        KsAdSDK.getLoadManager().loadEntryElement(entryScene, new KsLoadManager.EntryElementListener<KsEntryElement>() {
            @Override
            public void onEntryLoad(@Nullable KsEntryElement ksEntryElement) {
                if (ksEntryElement != null) {
                    // Any feed click on the entry opens KsContentActivity; the click arguments are
                    // not used.
                    View entryView = ksEntryElement.getEntryView(activity, new KsEntryElement.OnFeedClickListener() {
                        @Override
                        public void handleFeedClick(int i, int i1, View view) {
                            Intent intent = new Intent(activity, KsContentActivity.class);
                            startActivity(intent);
                        }
                    });

                    // The card holds only the latest entry view, so repeated loads replace it
                    // rather than stack.
                    contentCard.removeAllViews();
                    contentCard.addView(entryView);
                }
            }

            @Override
            public void onError(int code, String msg) {
                Logger.v("ks content  error:" + code + " msg:" + msg);
            }
        });

    }


    public final void applyToolbarColor() {
        // Only the battery saver tag recolors the toolbar and status bar, using colorPrimary; the
        // activity must contain a view with the id toolbar.
        if (TextUtils.equals(tag, BatterySaverActivity.TAG)) {
            // BatterySaverActivity 需要改变toolbar颜色
            @ColorInt int boostColor = getActivity().getResources().getColor(R.color.colorPrimary);
            getActivity().findViewById(R.id.toolbar).setBackgroundColor(boostColor);
            StatusBarUtil.setTranslucentStatusColor(getActivity(), boostColor, 0, true);
        }
    }

    public void setMessage(String message) {
        this.message = message;
    }


    public final void updateHeaderBackground() {
        // The two PridaTo tags get their own gradient; every other tag, null included, gets the
        // common one.
        if (TextUtils.equals(tag, PridaToActivity.TAG)
                || TextUtils.equals(tag, PridaToDetailActivity.TAG)) {
            headLayout.setBackgroundResource(R.drawable.whatsapp_gradient_bg);
        } else {
            headLayout.setBackgroundResource(R.drawable.common_gradient_bg);
        }
    }

    public final void startDoneAnimation() {
        // The done animation plays at three times its authored speed.
        animationView.setAnimation(R.raw.done);
        animationView.setSpeed(3.0f);
        animationView.playAnimation();
    }
}
