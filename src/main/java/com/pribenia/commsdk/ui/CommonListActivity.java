/*
 * Lists the promoted apps from CommonPre, one row each with icon, name and description, and opens
 * an app's link when its row is tapped. Rows are recycled while icons arrive later from
 * DrawableLoader. Each icon view is therefore tagged with its address, so that a late picture does
 * not land on a row that now shows another app.
 */
package com.pribenia.commsdk.ui;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pribenia.commsdk.model.CommonPre;
import com.pribenia.commsdk.model.PushModel;
import com.pribenia.commsdk.service.DrawableLoader;
import com.pribenia.commsdk.util.Util;

import java.util.List;

/**
 * "More apps": the stored promoted apps, each with its icon, name and description; a tap opens its link.
 */
public class CommonListActivity extends Activity {
    private List<PushModel> models;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.market_activity);
        // A copy read once; the list stays the same while the screen is open.
        models = CommonPre.getInstance(this).getPushModelList();
        ListView listView = (ListView) findViewById(R.id.wallpaperlistview);
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return models.size();
            }

            @Override
            public Object getItem(int position) {
                return models.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View row, ViewGroup parent) {
                // A row scrolled off is handed back for reuse, so every field below is reset for
                // the new position.
                if (row == null) {
                    row = getLayoutInflater().inflate(R.layout.wallpaperlistview_item, parent, false);
                }
                PushModel model = models.get(position);
                ((TextView) row.findViewById(R.id.tvWallpaperName)).setText(model.getWallpaperName());
                ((TextView) row.findViewById(R.id.tvWallpaperDesc)).setText(model.getWallpaperDesc());
                final ImageView icon = (ImageView) row.findViewById(R.id.tvWallpaperIcon);
                final String url = model.getWallpaperIconURL();
                // The tag is the address this row now wants, and the callback compares the
                // arriving picture's address against it.
                icon.setTag(url);
                // The placeholder hides any picture left from the row's previous app until the new
                // one arrives.
                icon.setBackgroundResource(R.drawable.loading);
                Drawable drawable = DrawableLoader.getInstance(CommonListActivity.this).load(url,
                        new DrawableLoader.DrawableCallback() {
                            @Override
                            public void onLoaded(Drawable drawable) {
                                // the row may show another app by now
                                if (drawable != null && url.equals(icon.getTag())) {
                                    icon.setBackgroundDrawable(drawable);
                                }
                            }
                        });
                // A cached picture comes back at once and is set here. On a miss, load returns
                // null and the callback sets the picture later.
                if (drawable != null) {
                    icon.setBackgroundDrawable(drawable);
                }
                return row;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String url = models.get(position).getWallpaperDownloadURL();
                // An app without a link, which getWallpaperDownloadURL reports as "", ignores the
                // tap.
                if (!url.equals("")) {
                    Util.openUrl(CommonListActivity.this, url);
                }
            }
        });
    }
}
