/*
 * Builds a one-item promotional banner view for a RelativeLayout host and exposes it through the
 * BannerManager.BannerHost methods. The constructor does all the work: it sizes and anchors the
 * inflated layout and reads the stored push items from CommonPre. It keeps the items that have an
 * apk name and picks the one at the stored banner position. It then advances and saves that
 * position, so the next banner shows the following item. A click on the banner records an
 * analytics event and opens the chosen item's download URL when that URL is not empty.
 */
package com.pribenia.commsdk.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pribenia.commsdk.model.CommonPre;
import com.pribenia.commsdk.model.PushModel;
import com.pribenia.commsdk.service.DrawableLoader;
import com.pribenia.commsdk.util.ResourceUtils;
import com.pribenia.commsdk.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public final class SingleBannerView implements BannerManager.BannerHost {
    private View mRootView;
    ImageView mIconView;
    TextView mTitleView;
    TextView mDescView;
    private Context mContext;
    /**
     * Stays empty when no item is chosen, which leaves a click doing nothing but logging the
     * event.
     */
    String downloadUrl= "";
    /**
     * Only index 5 is written by this class.
     */
    private PushModel[] models = new PushModel[6];
    private CommonPre prefs;
    public List<PushModel> pushModels;
    private List<PushModel> wallpapers;
    /**
     * Static, so it is shared by all instances; the constructor sets it to 6 just before the
     * switch reads it.
     */
    private static int layoutPosition = 0;
    public int bannerIndex = 0;
    /**
     * Banner height in whole pixels from the banner_height dimension, returned by getHeight.
     */
    private int height ;

    public SingleBannerView(Context context) {
        layoutPosition = 6;
        mContext = context;
        this.mRootView = LayoutInflater.from(mContext).inflate(R.layout.common_single_banner, null);
        float heightDimen = context.getResources().getDimension(R.dimen.banner_height);
        height = (int)heightDimen;
        // Width is six banner heights; the cast applies before the multiply, so a 50.5px height
        // gives 50*6 = 300px.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int)heightDimen*6, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // where in the parent the banner is anchored
        switch (layoutPosition) {
            case 1:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                break;
            case 2:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                break;
            case 3:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                break;
            case 4:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                break;
            case 5:
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                break;
            // layoutPosition is 6 at this point, so the banner is centered horizontally at the
            // parent's bottom.
            case 6:
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                break;
            default:
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }

        this.mRootView.setLayoutParams(layoutParams);


        mIconView = (ImageView) this.mRootView.findViewById(R.id.icon);
        LinearLayout.LayoutParams iconLayoutParams = null;
        final View background;
        int padding;
        // 50dp in pixels, for example 100px at density 2.0, used for both sides of the square
        // icon.
        int iconSize = (int)(50 * mContext.getResources().getDisplayMetrics().density);
        iconLayoutParams = new LinearLayout.LayoutParams(iconSize, iconSize);
        // The icon view itself holds the loaded image as its background.
        background = mIconView;
        mIconView.setLayoutParams(iconLayoutParams);
        mIconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        padding = (int) (5 * mContext.getResources().getDisplayMetrics().density);
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(iconSize, iconSize);
        layoutParam.setMargins(padding,padding,padding, padding);

        mTitleView = (TextView) this.mRootView.findViewById(R.id.title);
        mDescView = (TextView) this.mRootView.findViewById(R.id.desc);

        prefs = CommonPre.getInstance(context);
        pushModels = new ArrayList<>();
        wallpapers = new ArrayList<>();
        // Replaces the empty list built above and may be null, which the checks below handle.
        pushModels = prefs.getPushModelList();
        if (pushModels != null && pushModels.size() > 0) {
            wallpapers = filterWallpapers(pushModels);
            bannerIndex = prefs.getBannerPosition();
            // A stored position past the last wallpaper starts over at 0; with no wallpapers,
            // size-1 is -1, so the index becomes 0 too.
            if(bannerIndex > wallpapers.size()-1){
                bannerIndex = 0;
            }
        }

        if(pushModels != null && pushModels.size()>0){
            for(int i=0;i<1;i++){
                // With no wallpapers an empty PushModel is shown. Example: three wallpapers and
                // stored position 2 show item 2, and the saved position becomes 0.
                models[5+i] = (wallpapers != null && bannerIndex < wallpapers.size()) ? wallpapers.get(bannerIndex) : new PushModel();
                bannerIndex++;
                if(bannerIndex > wallpapers.size()-1){
                    bannerIndex = 0;
                }
            }
            if(models[5] != null){
                downloadUrl = models[5].getWallpaperDownloadURL();
                final View bkgrd = background;
                String iconUrl = models[5].getWallpaperIconURL();
                // With an empty icon URL, the icon view keeps its layout background.
                if(!TextUtils.isEmpty(iconUrl)){
                    Drawable icon = DrawableLoader.getInstance(context).load(iconUrl, new DrawableLoader.DrawableCallback() {
                        @Override
                        public void onLoaded(Drawable drawable) {
                            if(drawable != null){
                                bkgrd.setBackgroundDrawable(drawable);
                            }
                        }
                    });
                    // A drawable returned at once is used; otherwise a loading placeholder stays
                    // until the callback replaces it.
                    if(icon != null){
                        bkgrd.setBackgroundDrawable(icon);
                    }else{
                        bkgrd.setBackgroundResource(ResourceUtils.getResourceId(context, "drawable", "loading"));
                    }
                }

                mTitleView.setText(models[5].getWallpaperName());
                mDescView.setText(models[5].getWallpaperDesc());

            }
            // Saved only when push items exist, so the next banner or splash reads the advanced
            // position.
            prefs.saveBannerPosition(bannerIndex);
        }
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event is logged on every click, even when downloadUrl is empty.
                MobclickAgent.onEvent(mContext, "click_single_banner", downloadUrl);
                if(!downloadUrl.equals("")) {
                    Util.openUrl(mContext, downloadUrl);
                }

            }
        });


    }

    /**
     * Works on a copy, so filterList is never changed. Entries with a non-empty apk name are
     * appended to the wallpapers field, which is returned.
     */
    private List<PushModel> filterWallpapers(final List<PushModel> filterList){
        List<PushModel> modelListTemp = new ArrayList<PushModel>();
        modelListTemp.addAll(filterList);
        for (int i = 0 ; i< modelListTemp.size() ; i ++){
            String apkName = modelListTemp.get(i).getWallpaperApkName();
            if(!TextUtils.isEmpty(apkName))
                wallpapers.add(modelListTemp.get(i));

        }

        // Returns the field itself, which the constructor assigns back to wallpapers.
        return wallpapers;
    }

    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public int getHeight() {
        return height;
    }


}
