/*
 * Asks the user for a star rating in a full-width dialog. The submit button stays disabled until
 * the rating is above zero; after that, a rating above 4 opens the app-rating flow and anything
 * lower opens feedback. onCreate must set the content view before initViews, which looks up the
 * views and sizes the rating bar to the star bitmap's height.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;

import app.melvimex.AppContextHolder;
import app.melvimex.AppInfoUtil;

import com.batch.clean.jisu.R;

public class RateDialog extends AlertDialog {
	public Context context;
	public Button cancelButton;
	public Button facebookButton;
	public RatingBar ratingBar;

	public RateDialog(Context context) {
		super(context, R.style.dialog);
		this.context = context;
	}

	public void initViews() {
		ratingBar = findViewById(R.id.ratingBar);
		cancelButton = findViewById(R.id.btnCancel);
		facebookButton = findViewById(R.id.btnFB);
		//根据评分条星星图片大小调整评分条大小
		resizeRatingBar();
		// Disabled until the listener below sees a positive rating; a rating set back to 0
		// disables it again.
		facebookButton.setEnabled(false);
		ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				facebookButton.setEnabled(rating > 0);
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		facebookButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The test is strictly above 4, so a rating of exactly 4.0 goes to feedback, while
				// 4.5 or 5 goes to rating.
				if (ratingBar.getRating() > 4f) {// 大于4分引导好评
					AppInfoUtil.rateApp(context);
				} else {// 不大于4分引导反馈
					AppContextHolder.openFeedback(context);
				}
				if (isShowing())
					dismiss();
			}
		});
	}

	/**
	 * 根据评分条星星图片大小调整评分条大小
	 */
	public final void resizeRatingBar() {
		// If decoding fails or yields null, the exception is caught and h stays 0, leaving the
		// layout params unchanged.
		int h = 0;
		try {
			Bitmap b = BitmapFactory.decodeResource(context.getResources(), R.mipmap.star_stroke);
			h = b.getHeight();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (h != 0) {
			// The cast requires the rating bar's parent to be a LinearLayout.
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ratingBar.getLayoutParams();
			lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
			lp.height = h;//得到了星星的真正对应的实际大小
			ratingBar.setLayoutParams(lp);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_rate);
		Window window = getWindow();
		if (window != null) {
			WindowManager.LayoutParams layoutParams = window.getAttributes();
			layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
			window.setAttributes(layoutParams);
		}
		initViews();
	}
}
