/*
 * Shows a full-screen promotional image as a dialog and dismisses it after five seconds. The
 * constructor logs a show event, reads the stored push items from CommonPre and keeps those with
 * an apk name. It takes the item at the stored full-screen position and loads its image, then
 * advances and saves that position so each splash shows the next item. Tapping the close button or
 * pressing back dismisses the dialog. Tapping the image logs an event and opens the item's
 * download URL, preferring a store activity found by querying which apps handle a market search
 * intent.
 */
package com.pribenia.commsdk.ui;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.pribenia.commsdk.model.CommonPre;
import com.pribenia.commsdk.model.PushModel;
import com.pribenia.commsdk.service.DrawableLoader;
import com.pribenia.commsdk.util.ResourceUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public final class SplashDialog extends Dialog implements View.OnClickListener {

	/**
	 * Empty unless an item is chosen; while it is empty, an image tap only logs its event.
	 */
	String downloadUrl = "";
	private PushModel[] models = new PushModel[6];
	private CommonPre prefs;
	public List<PushModel> pushModels;
	private List<PushModel> wallpapers;
	/**
	 * Index into wallpapers of the next full-screen item, kept in CommonPre between dialogs.
	 */
	public int fullPosition = 0;
	/**
	 * Read from CommonPre and saved back unchanged, so the banner rotation is left as it was.
	 */
	public int bannerPosition = 0;
	ImageView fullImageView;
	private boolean clicked = false;
	Context context;
	/**
	 * When true, the loaded image is turned 90 degrees counterclockwise before display; the
	 * constructor sets it false.
	 */
	boolean rotate;

	public SplashDialog(Context context) {
		super(context, R.style.splash_dialog_theme);
		this.context = context;
		rotate = false;
		this.setContentView(R.layout.common_splash_banner);
		ImageView exitDialogView = (ImageView) this.findViewById(R.id.close);
		fullImageView = (ImageView) this.findViewById(R.id.fullimg);
		MobclickAgent.onEvent(this.context, "show_full_start_dialog");

		exitDialogView.setOnClickListener(this);
		fullImageView.setOnClickListener(this);
		prefs = CommonPre.getInstance(this.context);
		pushModels = new ArrayList<PushModel>();
		wallpapers = new ArrayList<PushModel>();
		pushModels = prefs.getPushModelList();
		if (pushModels != null && pushModels.size() > 0) {
			filterWallpapers(pushModels);
			fullPosition = prefs.getExitFullPosition();
			// Positions past the last wallpaper wrap to 0; with no wallpapers, size-1 is -1, so
			// the position becomes 0.
			if (fullPosition > wallpapers.size() - 1) {
				fullPosition = 0;
			}
			bannerPosition = prefs.getBannerPosition();

		}

		if (pushModels != null && pushModels.size() > 0) {
			for (int i = 0; i < 1; i++) {
				// Example: four wallpapers and stored position 3 show item 3, and the saved
				// position becomes 0; with no wallpapers an empty PushModel is used.
				models[5 + i] = (wallpapers != null && fullPosition < wallpapers
						.size()) ? wallpapers.get(fullPosition)
						: new PushModel();
				fullPosition++;
				if (fullPosition > wallpapers.size() - 1) {
					fullPosition = 0;
				}
			}
			if (models[5] != null) {
				downloadUrl = models[5].getWallpaperDownloadURL();
				final View fullImage = fullImageView;
				// The apk-name field serves as the image URL here, and filterWallpapers kept only
				// items where it is non-empty.
				String imageUrl = models[5].getWallpaperApkName();
				final Matrix matrix = new Matrix();
				if (!TextUtils.isEmpty(imageUrl)) {
					Drawable fullImageIcon = DrawableLoader.getInstance(
							this.context).load(imageUrl,
							new DrawableLoader.DrawableCallback() {
								@Override
								public void onLoaded(Drawable drawable) {
									// rotate is read when the image arrives, not when the load
									// starts.
									if (rotate) {
										Bitmap bitmap = ((BitmapDrawable) drawable)
												.getBitmap();
										// A -90 degree matrix turns the bitmap counterclockwise,
										// and createBitmap with filtering builds the turned copy
										// with width and height swapped.
										matrix.setRotate(-90, bitmap.getWidth(),
												bitmap.getHeight());
										Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
												bitmap.getWidth(), bitmap.getHeight(),
												matrix, true);
										if (drawable != null) {
											fullImage
													.setBackground(new BitmapDrawable(
															rotatedBitmap));
										}
									} else {
										if (drawable != null) {
											fullImage
													.setBackgroundDrawable(drawable);
										}
									}

								}
							});
					// A drawable returned at once is shown now; otherwise the loading placeholder
					// stays until the callback sets the image.
					if (fullImageIcon != null) {
						if (rotate) {
							Bitmap bitmap = ((BitmapDrawable) fullImageIcon)
									.getBitmap();
							matrix.setRotate(-90, bitmap.getWidth(), bitmap.getHeight());
							Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
									bitmap.getWidth(), bitmap.getHeight(), matrix, true);
							fullImage.setBackgroundDrawable(new BitmapDrawable(
									rotatedBitmap));
						} else {
							fullImage
									.setBackgroundDrawable(fullImageIcon);
						}

					} else {
						fullImage
								.setBackgroundResource(ResourceUtils
										.getResourceId(this.context, "drawable",
												"loading"));
					}
				}
			}
			// Saved only when push items exist, so an empty store leaves both positions unchanged.
			prefs.saveExitFullPosition(fullPosition);
			prefs.saveBannerPosition(bannerPosition);
		}
		// The Handler binds to the constructing thread's looper, so the dialog must be built on a
		// thread that has one, such as the main thread; dismiss runs 5000 ms later whether or not
		// the user has tapped.
		final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				dismiss();
			}
		}, 5000);
	}

	/**
	 * Works on a copy of pushModels. Entries with a non-empty apk name are appended to the
	 * wallpapers field, which is returned.
	 */
	private List<PushModel> filterWallpapers(List<PushModel> pushModels) {
		List<PushModel> pushWallpapers = new ArrayList<PushModel>();
		pushWallpapers.addAll(pushModels);
		for (int i = 0; i < pushWallpapers.size(); i++) {
			String apkName = pushWallpapers.get(i).getWallpaperApkName();
			if (!TextUtils.isEmpty(apkName))
				wallpapers.add(pushWallpapers.get(i));
		}

		// The constructor ignores this return value and reads the wallpapers field directly.
		return wallpapers;
	}

	private DismissListener listener;

	public void setListener(DismissListener listener) {
		this.listener = listener;
	}

	public interface DismissListener {
	}

	@Override
	public void onBackPressed() {
		// Back dismisses without logging the close event.
		this.dismiss();
	}

	@Override
	public void onClick(View v) {

		// Closing logs an event and dismisses at once, ahead of the timed dismiss.
		if (v.getId() == ResourceUtils.getResourceId(context, "id", "close")) {
			MobclickAgent.onEvent(this.context, "click_full_start_button_close");
			this.dismiss();
			dismiss();
		}

		if (v.getId() == ResourceUtils.getResourceId(context, "id", "fullimg")) {
			MobclickAgent.onEvent(this.context, "click_full_start_fullimgAd");
			clicked = true;
			// With an empty URL, a tap on the image only logs the event.
			if (!downloadUrl.equals("")) {
				String url = downloadUrl;
				// This intent only serves to find installed activities that handle market search
				// links.
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://search?q=dummy"));
				ComponentName cn = null;
				PackageManager pm = context.getPackageManager();
				List<ResolveInfo> matches = pm.queryIntentActivities(intent, 0);
				for (ResolveInfo info : matches) {
					ActivityInfo activityInfo = info.activityInfo;
					String pkgname = activityInfo.applicationInfo.packageName;
					// The first match whose package name contains android is chosen; without one,
					// the URL goes to whatever app handles ACTION_VIEW for it.
					if (pkgname.contains("android")) {
						cn = new ComponentName(pkgname, activityInfo.name);
						break;
					}

				}
				if (cn != null) {
					Intent googleplayIntent = new Intent(Intent.ACTION_VIEW);
					googleplayIntent.setComponent(cn);
					googleplayIntent.setData(Uri.parse(url));
					// NEW_TASK lets startActivity run from a non-activity context, and CLEAR_TOP
					// and NO_ANIMATION shape how the store screen opens.
					googleplayIntent
							.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_CLEAR_TOP
									| Intent.FLAG_ACTIVITY_NO_ANIMATION);
					context.startActivity(googleplayIntent);
				} else {
					Uri uri = Uri.parse(url);
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					context.startActivity(it);
				}
			}
		}
	}


}
