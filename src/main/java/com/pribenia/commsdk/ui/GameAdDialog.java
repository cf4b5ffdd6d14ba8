/*
 * Dialog that shows one promoted app picture inside a randomly chosen frame and tag, animating in
 * when created and out on close or back. The constructor reads the stored push models, keeps those
 * with a non-empty apk name in fullScreenList, shows the one at the saved exit position, and saves
 * the next position, so successive dialogs rotate through the list. The picture comes from
 * DrawableLoader: a returned drawable is shown at once, otherwise a loading image is shown until
 * the callback sets the picture. Tapping the picture opens the model's download URL, preferring a
 * market app whose package name contains "android".
 */
package com.pribenia.commsdk.ui;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pribenia.commsdk.model.CommonPre;
import com.pribenia.commsdk.model.PushModel;
import com.pribenia.commsdk.service.DrawableLoader;
import com.pribenia.commsdk.util.ResourceUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public final class GameAdDialog extends Dialog implements
		android.view.View.OnClickListener {

	private View adLayout;
	ImageView adImage;
	/**
	 * An empty value means tapping the picture does nothing.
	 */
	String adUrl = "";
	private Context context;
	private CommonPre prefs;
	public List<PushModel> pushModelList;
	private List<PushModel> fullScreenList;
	private PushModel[] pushModelSlots = new PushModel[6];

	/**
	 * Index into fullScreenList of the picture to show; it persists between dialogs through prefs.
	 */
	public int exitPosition = 0;
	/**
	 * Set false in the constructor; when true, a loaded bitmap is rotated -90 degrees before
	 * display.
	 */
	boolean needRotate;

	public GameAdDialog(Context context) {
		super(context, R.style.dialog_style);
		this.context = context;

		needRotate = false;

		setContentView(R.layout.common_in_dialog);

		adLayout = findViewById(R.id.gamead);

		ImageView img_close = (ImageView) findViewById(R.id.close);
		adImage = (ImageView) findViewById(R.id.adimg);

		img_close.setOnClickListener(this);
		adImage.setOnClickListener(this);

		RelativeLayout rl_dialog_frame = (RelativeLayout) findViewById(R.id.frame);

		int[] frames = { R.drawable.dialog_frame_0, R.drawable.dialog_frame_1,
				R.drawable.dialog_frame_2, R.drawable.dialog_frame_3,
				R.drawable.dialog_frame_4, R.drawable.dialog_frame_5 };
		// Math.random() is below 1, so the index is always 0 to 5 and stays inside frames; the
		// same holds for tags below.
		rl_dialog_frame.setBackgroundResource(frames[(int) (Math.random() * frames.length)]);

		ImageView img_dialog_tag = (ImageView) findViewById(R.id.tag);
		int[] tags = { R.drawable.dialog_free, R.drawable.dialog_hot,
				R.drawable.dialog_new };
		img_dialog_tag.setImageResource(tags[(int) (Math.random() * tags.length)]);
		GameAdInAnimation inAnimation = new GameAdInAnimation();
		adLayout.startAnimation(inAnimation);
		prefs = CommonPre.getInstance(this.context);
		pushModelList = new ArrayList<PushModel>();
		fullScreenList = new ArrayList<PushModel>();
		pushModelList = prefs.getPushModelList();
		if (pushModelList != null && pushModelList.size() > 0) {
			// filterByApkName appends the models that have a picture to fullScreenList.
			filterByApkName(pushModelList);
			exitPosition = prefs.getExitFullPosition();
			// A saved position past the last index restarts at 0; a saved 4 with three pictures
			// gives 0.
			if (exitPosition > fullScreenList.size() - 1) {
				exitPosition = 0;
			}
		}
		if (pushModelList.size() > 0) {
			// Slot 5 defaults to an empty model and is replaced by the picture model at
			// exitPosition when one exists.
			pushModelSlots[5] = new PushModel();
			if (fullScreenList != null && exitPosition < fullScreenList.size()) {
				pushModelSlots[5] = fullScreenList.get(exitPosition);
			}
			// Advances and wraps the position that is saved at the end; with two pictures, showing
			// index 1 saves 0.
			exitPosition++;
			if (exitPosition > fullScreenList.size() - 1) {
				exitPosition = 0;
			}
			if (pushModelSlots[5] != null) {
				// The download URL becomes the tap target, and the apk name field serves as the
				// image URL.
				adUrl = pushModelSlots[5].getWallpaperDownloadURL();
				final ImageView imageView = adImage;
				String imageUrl = pushModelSlots[5].getWallpaperApkName();
				final Matrix matrix = new Matrix();
				if (!TextUtils.isEmpty(imageUrl)) {
					// A non-null return is shown immediately below; otherwise the loading image
					// fills in until the callback sets the picture.
					Drawable cachedDrawable = DrawableLoader.getInstance(
							this.context).load(imageUrl,
							new DrawableLoader.DrawableCallback() {
								@Override
								public void onLoaded(Drawable drawable) {
									if (needRotate) {
										BitmapDrawable bd = (BitmapDrawable) drawable;

										Bitmap bitmap = bd.getBitmap();
										// The rotation builds a new bitmap turned a quarter turn,
										// so its width and height swap.
										matrix.setRotate(-90,
												bitmap.getWidth(),
												bitmap.getHeight());
										Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0,
												0, bitmap.getWidth(), bitmap.getHeight(),
												matrix, true);
										if (drawable != null) {
											imageView
													.setBackground(new BitmapDrawable(
															rotatedBitmap));
										}
									} else {
										if (drawable != null) {
											imageView
													.setBackgroundDrawable(drawable);
										}
									}
								}
							});
					if (cachedDrawable != null) {
						if (needRotate) {
							BitmapDrawable bd = (BitmapDrawable) cachedDrawable;

							Bitmap bitmap = bd.getBitmap();
							matrix.setRotate(-90, bitmap.getWidth(),
									bitmap.getHeight());
							Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
									bitmap.getWidth(), bitmap.getHeight(), matrix, true);
							imageView.setBackgroundDrawable(new BitmapDrawable(
									rotatedBitmap));
						} else {
							imageView
									.setBackgroundDrawable(cachedDrawable);
						}

					} else {
						imageView.setBackgroundResource(ResourceUtils
								.getResourceId(this.context, "drawable",
										"loading"));
					}

				}
			}

			// The advanced position is saved even when no picture was set, so the next dialog
			// moves on.
			prefs.saveExitFullPosition(exitPosition);
		}
	}

	/**
	 * Adds the models that have a non-empty apk name to fullScreenList and returns that list.
	 */
	private List<PushModel> filterByApkName( List<PushModel> list ) {
	    List<PushModel> tmp = new ArrayList<PushModel>( ); 
	    tmp.addAll( list );
        for ( int i = 0 ; i < tmp.size( ) ; i++ ) {
            if ( !TextUtils.isEmpty( tmp.get( i )
                    .getWallpaperApkName( ) ) ) {
                this.fullScreenList
                        .add( tmp.get( i ) );
            } 
        }
        return this.fullScreenList;
    }

    /**
     * Back does not dismiss directly; the dialog closes only when the out animation ends.
     */
    public void onBackPressed() {
		playExitAnimation();
	}

	private void playExitAnimation() {
		GameAdOutAnimation outAnimation = new GameAdOutAnimation();
		outAnimation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Dismissal waits for the animation end so the slide-out stays visible, then the
				// image bitmap is cleared.
				dismiss();
				adImage.setImageBitmap(null);
			}
		});
		adLayout.startAnimation(outAnimation);
	}
	@Override
	public void onClick(View v) {
		if (v.getId() == ResourceUtils.getResourceId(context, "id", "close")) { // 关闭开屏图片
			MobclickAgent.onEvent(context,
					"click_full_start_button_close");
			playExitAnimation();
		}
		if (v.getId() == ResourceUtils.getResourceId(context, "id", "adimg")) { // 开屏图片
			MobclickAgent.onEvent(context,
					"click_full_start_fullimgAd");

			if (!this.adUrl.equals("")) {
				String url = this.adUrl;
				// prefer an installed market app whose package name contains "android"
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://search?q=dummy"));
				// The market search intent only discovers which market apps are installed; its
				// query text is never used.
				List<ResolveInfo> list = context.getPackageManager()
						.queryIntentActivities(intent, 0);
				ComponentName cn = null;
				for (ResolveInfo resolveInfo : list) {
					ActivityInfo info = resolveInfo.activityInfo;
					String packageName = info.applicationInfo.packageName;
					// The first resolved activity whose package name contains "android" is chosen;
					// if none matches, the plain VIEW intent below leaves the choice to the
					// system.
					if (packageName.contains("android")) {
						cn = new ComponentName(packageName, info.name);
						break;
					}
				}

				if (cn != null) {
					Intent marketIntent = new Intent(Intent.ACTION_VIEW);
					marketIntent.setComponent(cn);
					marketIntent.setData(Uri.parse(url));
					// NEW_TASK is needed because context need not be an Activity.
					marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
					context.startActivity(marketIntent);
				} else {
					Uri uri = Uri.parse(url);
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					context.startActivity(it);
				}

			}

		}
	}

}
