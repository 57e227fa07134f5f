/*
 * Shows a full-width dialog with an installed app's icon, name, version, size, last-update date
 * and package name, plus cancel and uninstall buttons. onCreate sets the content view and widens
 * the window before calling initViews, because findViewById only finds the views after
 * setContentView. The uninstall button asks the system to remove the package and then closes the
 * dialog. For one distribution channel both buttons are hidden.
 */
package app.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.melvimex.AppContextHolder;
import app.melvimex.StorageUtil;
import app.util.DateUtils;

import com.batch.clean.jisu.R;
import com.batch.clean.jisu.bean.AppInfo;

public class AppDetailDialog extends AlertDialog {
	public Context context;
	public AppInfo appInfo;
	public TextView appName;
	public TextView version;
	public TextView size;
	public TextView date;
	public TextView packageName;
	public ImageView icon;
	public TextView cancelButton;
	public TextView uninstallButton;

	public AppDetailDialog(Context context, AppInfo appInfo) {
		super(context, R.style.dialog);
		this.context = context;
		this.appInfo = appInfo;
	}

	/**
	 * 初始化视图
	 */
	public void initViews() {
		appName = findViewById(R.id.tvAppName);
		version = findViewById(R.id.tvVersion);
		size = findViewById(R.id.tvSize);
		date = findViewById(R.id.tvDate);
		packageName = findViewById(R.id.tvpkg);
		icon = findViewById(R.id.img_appicon);
		cancelButton = findViewById(R.id.btnCancel);
		uninstallButton = findViewById(R.id.btnUninstall);
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		uninstallButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The action in force is ACTION_DELETE, set last, with a package: URI naming the
				// app; the system handles the removal, so this dialog does not learn whether it
				// happened.
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setAction(Intent.ACTION_DELETE);
				intent.addCategory(Intent.CATEGORY_DEFAULT);

				intent.setData(Uri.parse("package:" + appInfo.getPackname()));
				context.startActivity(intent);
				dismiss();

			}
		});
		if (appInfo != null) {
			icon.setImageDrawable(appInfo.getAppIcon());
			appName.setText(appInfo.getAppName());
			// Version text is replaced with setText, while size, date and package name use append,
			// keeping any text already in those views in front of the value.
			version.setText("  " + appInfo.getVersion());
			size.append("  " + StorageUtil.formatSize(appInfo.getPkgSize()));
			date.append("  " + DateUtils.formatDate(appInfo.getLastUpdateTime()));
			packageName.append("  " + appInfo.getPackname());
		}

		// When the channel equals this string, both buttons are hidden; for any other channel,
		// including null, both are shown.
		if (TextUtils.equals(AppContextHolder.getChannel(), "oppo")) {
			uninstallButton.setVisibility(View.GONE);
			cancelButton.setVisibility(View.GONE);
		} else {
			uninstallButton.setVisibility(View.VISIBLE);
			cancelButton.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_app_detail);
		Window window = getWindow();
		if (window != null) {
			WindowManager.LayoutParams layoutParams = window.getAttributes();
			layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
			window.setAttributes(layoutParams);
		}
		initViews();
	}
}
