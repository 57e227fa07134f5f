/*
 * Base for the app's fragments. Each subclass supplies a page name, which onResume and onPause
 * report to Umeng analytics as page start and page end. onAttach keeps the host as a
 * BaseAdActivity. showView places a view in the subclass's container, or keeps it in pendingView
 * while the fragment is not yet added.
 */
package app.clean.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.batch.clean.jisu.activity.BaseAdActivity;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragment extends Fragment {
    public BaseAdActivity activity;
    public View pendingView;

    /**
     * Update listeners are removed before cancelling, so no further frame callback reaches any
     * view. A null animator is ignored.
     */
    public void cancelAnimator(ValueAnimator animator) {
        if (animator != null) {
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
    }

    /**
     * 将view展示在{@link #getContainer()}返回的容器中，
     * Fragment尚未添加时将要展示的view存于pendingView中
     */
    public void showView(View view) {
        if (isAdded()) {
            // The default getContainer returns null, so on an added fragment showView does nothing
            // unless a subclass overrides it.
            if (getContainer() == null) {
                return;
            }
            getContainer().removeAllViews();
            getContainer().addView(view);
            activity.onAdPlaceholder();
        } else {
            pendingView = view;
        }
    }

    /**
     * @return 返回展示容器，默认为null
     */
    public ViewGroup getContainer() {
        return null;
    }

    /**
     * 获取子类Fragment的名字
     * {@link #onResume()}
     * {@link #onPause()}两个方法调用时传入的名字就是
     * 本方法的返回值
     *
     * @return 返回Fragment的名字
     */
    public abstract String getPageName();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseAdActivity, or this cast throws ClassCastException.
        activity = (BaseAdActivity) context;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getPageName());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getPageName());
    }

    public void onVisible() {
    }
}
