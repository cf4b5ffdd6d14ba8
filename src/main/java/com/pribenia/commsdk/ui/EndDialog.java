/*
 * Shows a three-slot promotion dialog built from PushModel items and reports clicks to an
 * EndDialogListener. The public constructor first splits the given list into items flagged top and
 * the rest. It then inflates the layout found by name through ResourceUtils, wires the six
 * clickable views and calls bindViews. bindViews fills the slots with top items first, then fills
 * the free slots from the rest, starting at nextIndex and wrapping around. Each download view
 * carries its slot's model as a tag, and onClick reads that tag back when passing a download to
 * the listener.
 */
package com.pribenia.commsdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pribenia.commsdk.model.CommonPre;
import com.pribenia.commsdk.model.PushModel;
import com.pribenia.commsdk.service.DrawableLoader;
import com.pribenia.commsdk.util.CommonUtils;
import com.pribenia.commsdk.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public final class EndDialog extends Dialog implements View.OnClickListener {
    /**
     * Null until setListener is called; while it is null, onClick ignores every click.
     */
    public EndDialogListener listener;
    private Context context;
    public View contentView;
    private TextView[] nameViews;
    private TextView[] escViews;
    private ImageView[] iconViews;
    /**
     * Position in the non-top list where the next free slot starts reading; bindViews advances it
     * with wrap-around.
     */
    public int nextIndex = 0;
    /**
     * Number of slots taken by top items, from 0 to 3; the non-top items start at this slot.
     */
    private int topCount=0;
    private List<PushModel> list;
    /**
     * Items whose isTop is true, moved here from the constructor's list in their original order.
     */
    private List<PushModel> topList;
    private CommonPre prefs;
    /**
     * Applies the dialog theme looked up by the style name EndDialog.
     */
    private EndDialog(Context context) {
        super(context, ResourceUtils.getResourceId(context, "style", "EndDialog"));
    }

    public EndDialog(Context context, List<PushModel> list) {
        this(context);
        this.context = context;
        topList = new ArrayList<>();
        // extractTopItems removes the top items from the caller's list and returns that same list,
        // so this.list and the argument are one object.
        this.list = extractTopItems(list);
        prefs = CommonPre.getInstance(context);
        // With an empty list, 0 >= 0 holds and nextIndex is set to 0, which bindViews never reads
        // because it returns first.
        if(nextIndex >= this.list.size())nextIndex = 0;
        contentView = LayoutInflater.from(this.context).inflate(ResourceUtils.getResourceId(this.context, "layout", "enddialog"), null);
        this.setContentView(contentView);
        // Download slots are numbered 0 to 2, matching the tag lookup in bindItem; yes, more and
        // no carry no tag.
        contentView.findViewById(ResourceUtils.getResourceId(this.context, "id", "iv_download0")).setOnClickListener(this);
        contentView.findViewById(ResourceUtils.getResourceId(this.context, "id", "iv_download1")).setOnClickListener(this);
        contentView.findViewById(ResourceUtils.getResourceId(this.context, "id", "iv_download2")).setOnClickListener(this);
        contentView.findViewById(ResourceUtils.getResourceId(this.context, "id", "yes")).setOnClickListener(this);
        contentView.findViewById(ResourceUtils.getResourceId(this.context, "id", "more")).setOnClickListener(this);
        contentView.findViewById(ResourceUtils.getResourceId(this.context, "id", "no")).setOnClickListener(this);
        // Must run after contentView is set, since every view lookup goes through it.
        bindViews();
    }

    public void setListener(EndDialogListener listener) {
        this.listener = listener;
    }

    private void bindViews() {
        nameViews = new TextView[3];
        escViews = new TextView[3];
        iconViews = new ImageView[3];
        nameViews[0] = (TextView)contentView.findViewById(ResourceUtils.getResourceId(context, "id", "tv_name1"));
        nameViews[1] = (TextView)contentView.findViewById(ResourceUtils.getResourceId(context, "id", "tv_name2"));
        nameViews[2] = (TextView)contentView.findViewById(ResourceUtils.getResourceId(context, "id", "tv_name3"));

        escViews[0] = (TextView)contentView.findViewById(ResourceUtils.getResourceId(context, "id", "tv_esc1"));
        escViews[1] = (TextView)contentView.findViewById(ResourceUtils.getResourceId(context, "id", "tv_esc2"));
        escViews[2] = (TextView)contentView.findViewById(ResourceUtils.getResourceId(context, "id", "tv_esc3"));

        iconViews[0] = (ImageView)contentView.findViewById(ResourceUtils.getResourceId(context, "id", "iv_icon1"));
        iconViews[1] = (ImageView)contentView.findViewById(ResourceUtils.getResourceId(context, "id", "iv_icon2"));
        iconViews[2] = (ImageView)contentView.findViewById(ResourceUtils.getResourceId(context, "id", "iv_icon3"));
        topCount = 0;
        // With no top items, all three slots come from list.
        if(topList.size() == 0){
        }else{
            // The first three top items take the slots, in list order.
            for(int i=0;i<topList.size() && i<3;i++){
                bindItem(topCount, topCount, topList);
                topCount++;
            }
        }
        // With no non-top items, the slots after the top ones keep what the layout shows by
        // default.
        if(list == null || list.size() ==0){
            return;
        }else{
            // Example: two top items, a list of size 2 and nextIndex 1 give slot 2 list[1], and
            // nextIndex wraps to 0. A list shorter than the free slots repeats items.
            for(int i=0;i<3-topCount;i++){
                bindItem(topCount + i , nextIndex , list);
                if(nextIndex<list.size()-1)
                {
                    nextIndex++;
                }else
                {
                    nextIndex = 0;
                }
            }
        }
    }

    /**
     * index is the slot from 0 to 2; listIndex is the position in list.
     */
    private void bindItem(final int index, int listIndex,final  List<PushModel> list) {
        // listIndex must be valid for list; both callers keep it below list.size().
        PushModel model = list.get(listIndex);
        nameViews[index].setText(model.getWallpaperName());
        escViews[index].setText(model.getWallpaperDesc());
        final View target = iconViews[index];
        String url = model.getWallpaperIconURL();
        // A non-null return is applied at once below; the callback sets a drawable that arrives
        // later on the same view.
        Drawable drawable = DrawableLoader.getInstance(context).load(url, new DrawableLoader.DrawableCallback() {
            @Override
            public void onLoaded(Drawable drawable) {
                if (drawable != null)
                    target.setBackgroundDrawable(drawable);
            }
        });
        if (drawable != null) {
            iconViews[index].setBackgroundDrawable(drawable);
        }
        // Download view ids run 0 to 2 while text and icon ids run 1 to 3, so slot index maps to
        // iv_download plus index.
        contentView.findViewById(ResourceUtils.getResourceId(context, "id", "iv_download" + index))
                .setTag(model);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        final PushModel model;
        // Only download views carry a tag, so model is null for yes, more and no.
        model = (PushModel) v.getTag();
        if (listener != null) {
            if (id == ResourceUtils.getResourceId(context, "id", "iv_download0")
                    || id == ResourceUtils.getResourceId(context, "id", "iv_download1")
                    || id == ResourceUtils.getResourceId(context, "id", "iv_download2")) {
                // Without a mounted SD card, a short toast is shown and the listener is not told
                // of the download.
                if(!CommonUtils.isSdCardMounted()) {
                    Toast.makeText(
                            context,
                            context.getResources()
                                    .getString(
                                            ResourceUtils
                                                    .getResourceId(context,
                                                            "string",
                                                            "wallpaperMarket_sdNoExsist")),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                // This method never dismisses the dialog itself; every button only notifies the
                // listener.
                listener.onDownload(id, model);
            } else if (id == ResourceUtils.getResourceId(context, "id", "yes")) {
                listener.onYes();
            } else if (id == ResourceUtils.getResourceId(context, "id", "more")) {
                listener.onMore();
            } else if (id == ResourceUtils.getResourceId(context, "id", "no")) {
                listener.onNo();
            }
        }
    }
    /**
     * Copies flagged items into topList in list order, then takes them out of the given list with
     * removeAll, which matches by equals. The caller's list is therefore changed and returned.
     */
    private List<PushModel> extractTopItems(List<PushModel> list){
        for(int i=0;i<list.size();i++){
            if(list.get(i).isTop()){
                topList.add(list.get(i));
           }
        }
        list.removeAll(topList);
        return list;
    }
}
