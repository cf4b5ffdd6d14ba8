/*
 * Builds a full-screen exit prompt with yes, no and more buttons over a randomly chosen frame and
 * tag image, and shows one promoted wallpaper picture taken in turn from the cached push list. The
 * constructor reads the push list and a stored rotation index from CommonPre, keeps the entries
 * that carry a picture name, and picks the entry at that index. It then advances the index and
 * saves it, so the next dialog shows the next entry. onClick dispatches on view id: yes runs the
 * caller's ExitCallback, more opens CommonListActivity, no dismisses, and a banner tap opens the
 * chosen entry's download link.
 */
package com.pribenia.commsdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pribenia.commsdk.model.CommonPre;
import com.pribenia.commsdk.model.PushModel;
import com.pribenia.commsdk.service.DrawableLoader;
import com.pribenia.commsdk.util.ResourceUtils;
import com.umeng.analytics.b_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class FullExitDialog extends Dialog implements android.view.View.OnClickListener {
    /**
     * Receives the user's confirmation to exit; onClick invokes it only when yes is pressed and a
     * callback has been set through setExitCallback.
     */
    public static interface ExitCallback
    {
        public abstract void onExit();
    }
    
    public FullExitDialog(Context context)
    {        
        super(context, R.style.a);
        this.context = context;
        rotate = false;
        this.setContentView(R.layout.common_full_exit_dialog);
        ImageButton yesBtn = (ImageButton)findViewById(R.id.yes);
        ImageButton noBtn = (ImageButton)findViewById(R.id.no);
        ImageButton moreBtn = (ImageButton)findViewById(R.id.more);
        imageView = (ImageView)findViewById(R.id.img);
        b_2.a(context, "show_full_exit_dialog");
        ImageView tag = (ImageView)findViewById(R.id.tag);
        int tagIdArr[] = {
        	R.drawable.dialog_free, R.drawable.dialog_hot, R.drawable.dialog_new
        };
        // Math.random() is in [0,1), so the product truncates to 0..2 and never indexes past the
        // array; for example 0.7 * 3 = 2.1 picks index 2.
        int tagIndex = (int)(Math.random() * tagIdArr.length);
        tag.setImageResource(tagIdArr[tagIndex]);
        
        RelativeLayout fullbanner = (RelativeLayout)findViewById(R.id.fullbanner);
        int picIdArr[] = {
        	R.drawable.dialog_frame_0, R.drawable.dialog_frame_1, R.drawable.dialog_frame_2, R.drawable.dialog_frame_3, R.drawable.dialog_frame_4, R.drawable.dialog_frame_5
        };
        // Same scheme over six frames: 0.5 * 6 = 3.0 picks frame 3.
        int picIndex = (int)(Math.random() * picIdArr.length);
        fullbanner.setBackgroundResource(picIdArr[picIndex]);

        yesBtn.setOnClickListener(this);
        noBtn.setOnClickListener(this);
        moreBtn.setOnClickListener(this);
        // The whole banner is clickable, but onClick acts on it only once wallpaperUrl is
        // non-empty.
        fullbanner.setOnClickListener(this);
        
        prefs = CommonPre.getInstance(context);
		pushModelList = new ArrayList<PushModel>();
		wallpaperModels = new ArrayList<PushModel>();
		pushModelList = prefs.getPushModelList();
		if (pushModelList != null && pushModelList.size() > 0) {
			filterWallpaperModels(pushModelList);
			exitPosition = prefs.getExitFullPosition();
			// A stored index past the last wallpaper entry wraps to 0, so 4 with three entries
			// becomes 0; with no wallpaper entries size() - 1 is -1 and any stored index resets.
			if (exitPosition > wallpaperModels.size() - 1) {
				exitPosition = 0;
			}
			bannerPosition = prefs.getBannerPosition();
		}
		
		if (pushModelList.size() > 0) {
			// Slot 5 holds the chosen entry; when the index is out of range, for example because
			// no entry had a picture name, an empty PushModel is used and there is no picture to
			// load.
			pushModels[5] = wallpaperModels != null && exitPosition < wallpaperModels.size() ? wallpaperModels
					.get(exitPosition)
					: new PushModel();
			// Advance the rotation so the next dialog shows the following entry, wrapping to the
			// first after the last; with three entries, 2 becomes 3 and then 0.
			exitPosition += 1;
			if (exitPosition > wallpaperModels.size() - 1) {
				exitPosition = 0;
			}
			if (pushModels[5] != null) {
				// The download URL is kept for the banner click, while the picture name is the key
				// handed to DrawableLoader.
				wallpaperUrl = pushModels[5].getWallpaperDownloadURL();
				final ImageView bg = imageView;
				final String pictureUrl = pushModels[5].getWallpaperApkName();
				final Matrix matrix = new Matrix();
				if (!TextUtils.isEmpty(pictureUrl)) {
					// When load returns a drawable it is applied at once below; when it returns
					// null a placeholder is shown, and the callback applies a drawable when it is
					// delivered.
					Drawable drawable = DrawableLoader.getInstance(context).load(pictureUrl, new DrawableLoader.DrawableCallback() {
                        @Override
                        public void onLoaded(Drawable drawable) {
                            if(rotate) {
                                Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
                                // A -90 degree rotation turns the picture counter-clockwise;
                                // createBitmap with filtering applies the matrix to the full
                                // source area.
                                matrix.setRotate(-90.0F, bitmap.getWidth(), bitmap.getHeight());
                                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                                if(drawable != null)
                                    bg.setBackground(new BitmapDrawable(bitmap));
                            } else if(drawable != null) {
                                bg.setBackgroundDrawable(drawable);                            
                            }
                        }
                    });
					if (drawable != null) {
						if (rotate) {
							Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
							matrix.setRotate(-90, bitmap.getWidth(), bitmap.getHeight());
							Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap
									.getWidth(), bitmap.getHeight(), matrix, true);

							bg.setBackgroundDrawable(new BitmapDrawable(rotatedBitmap));
						} else {
							bg.setBackgroundDrawable(drawable);
						}
					} else {
						// The placeholder is found by name through reflection on the app's R
						// class, not through a compiled resource constant.
						bg.setBackgroundResource(ResourceUtils.getResourceId(context, "drawable", "loading"));
					}
				}
			}
			// Both positions are saved even when no picture loaded, so the rotation still
			// advances; bannerPosition is written back exactly as it was read.
			prefs.saveExitFullPosition(exitPosition);
			prefs.saveBannerPosition(bannerPosition);
		}
    }

    /**
     * Six slots, of which only index 5 is used, in the constructor.
     */
    private PushModel[] pushModels = new PushModel[6];
    private List<PushModel> wallpaperModels;
    public List<PushModel> pushModelList;
    public int bannerPosition = 0;
    private CommonPre prefs;
    public int exitPosition = 0;
    
    /**
     * Copies the input, then appends each entry with a non-empty picture name to the
     * wallpaperModels field and returns that field. It appends rather than replacing, so it is
     * meant to run once per dialog, as the constructor does.
     */
    private List<PushModel> filterWallpaperModels(List<PushModel> pushList) {
		List<PushModel> result = new ArrayList<PushModel>();
		result.addAll(pushList);
		for (int i = 0; i < result.size(); i++) {
			if (!TextUtils.isEmpty(result.get(i).getWallpaperApkName())) {
				wallpaperModels.add(result.get(i));
			}
		}
		return wallpaperModels;
	}

    /**
     * Stays empty until the chosen entry supplies a download URL; banner clicks are ignored while
     * it is empty.
     */
    String wallpaperUrl = "";
    public final void setExitCallback(ExitCallback callback)
    { 
        exitCallback = callback;
    }

    /**
     * Back only closes the dialog; the exit callback does not run.
     */
    public final void onBackPressed()
    {
        dismiss();
    }

    public final void onClick(View view)
    {
        // Ids are compared with values looked up by name through reflection, so the layout must
        // declare its views under exactly these names.
        if(view.getId() == ResourceUtils.getResourceId(context, "id", "yes"))
        {
        	b_2.a(context, "click_full_exit_dialog_button_yes");
        	// Without a callback, yes is logged but the dialog stays open.
        	if(exitCallback != null)
            {
                dismiss();
                exitCallback.onExit();
                dismiss();
            }
        }
        if(view.getId() == ResourceUtils.getResourceId(context, "id", "more"))
        {  
        	b_2.a(context, "click_full_exit_dialog_button_more");
        	// Started without FLAG_ACTIVITY_NEW_TASK, so the constructor's context needs to be one
        	// that can start activities directly, such as an Activity.
        	Intent intent = new Intent(context, CommonListActivity.class);
            context.startActivity(intent);
            dismiss();
        }
        if(view.getId() == ResourceUtils.getResourceId(context, "id", "no"))
        {
        	b_2.a(context, "click_full_exit_dialog_button_no");
        	dismiss();
            if(exitCallback != null)
            {
            }
            dismiss();
        }
        if((view.getId() == ResourceUtils.getResourceId(context, "id", "fullbanner")) && (!wallpaperUrl.equals("")))
        {
        	b_2.a(context, "click_full_exit_dialog_imageAd");
        	String marketLink = wallpaperUrl;
        	Intent marketIntent = null;
        	// The market search intent is used only to discover which installed apps handle market
        	// links.
        	Intent searchIntent = new Intent("android.intent.action.VIEW", Uri.parse((new StringBuilder("market://search?")).append("q=dummy").toString()));
        	java.util.List list = context.getPackageManager().queryIntentActivities(searchIntent, 0);
        	android.content.ComponentName componentname = null;
        	Iterator iterator = list.iterator();
    		do
            {
                if(!iterator.hasNext())
                    break;
                android.content.pm.ActivityInfo activityinfo = ((android.content.pm.ResolveInfo)iterator.next()).activityInfo;
                String packageName = activityinfo.applicationInfo.packageName;
                // Picks the first handler whose package name contains the text android and targets
                // it directly.
                if(packageName.contains("android"))
                {
                	componentname = new android.content.ComponentName(packageName, activityinfo.name);
                	break;
                }
            }while(true);
    		// With a matching handler the link opens there; otherwise a plain VIEW intent lets the
    		// system choose a handler, for example a browser for an http link.
    		if(componentname != null)
            {
                marketIntent = new Intent("android.intent.action.VIEW");
                marketIntent.setComponent(componentname);
                marketIntent.setData(Uri.parse(marketLink));
                marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                context.startActivity(marketIntent);
            } else
            {
            	Uri target = Uri.parse(marketLink);  
                Intent viewIntent = new Intent(Intent.ACTION_VIEW,target);  
                context.startActivity(viewIntent);  
            }
        }
    }

    ImageView imageView;
    /**
     * Read by both image paths; when true, the loaded picture is turned by -90 degrees before it
     * is shown.
     */
    boolean rotate;
    Context context;
    private ExitCallback exitCallback;

}
