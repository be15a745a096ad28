/*
 * List adapter over the configured sections. It copies the section map's values once at
 * construction. For each row it inflates or reuses a section_entry view, sets the title and
 * decodes the icon from the tabbar_images asset folder. The row position doubles as the item id.
 * Failures to read or close an asset are reported through ErrorReporter instead of being thrown.
 */
package com.cyvotia.app381393.sections;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app381393.R;
import com.cyvotia.app381393.SystemManager;
import com.cyvotia.app381393.config.FeedEntryData;
import com.cyvotia.app381393.error.ErrorReporter;
import com.cyvotia.app381393.ui.ViewHolder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class SectionAdapter extends BaseAdapter {
    private List items;
    private LayoutInflater inflater;
    private Activity context;

    public SectionAdapter(Activity context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // Sections added to the configuration later are not shown. SectionClickListener builds its
        // list the same way and looks clicks up by position, so both depend on the map giving the
        // same value order.
        this.items = new ArrayList(SystemManager
                .getInstance().getConfig().getAppInfo().getSections().values());
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder tag;
        // Work with reusing the view, if it's given to us. It lessens memory.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.section_entry, null);

            tag = new ViewHolder();
            tag.icon = (ImageView) convertView.findViewById(R.id.sectionIcon);
            tag.title = (TextView) convertView.findViewById(R.id.sectionName);

            convertView.setTag(tag);
        } else {
            // A recycled view carries the ViewHolder attached when it was first inflated, so the
            // lookups are skipped.
            tag = (ViewHolder) convertView.getTag();
        }

        FeedEntryData item = (FeedEntryData) items.get(position);

        tag.title.setText(item.getTitle());

        // Set the bitmap
        if (item.getIconName() != null) {
            // Only reached when an icon name exists. Rows without one keep whatever image the
            // recycled view last showed.
            InputStream stream = null;
            try {
                stream = context.getAssets().open("tabbar_images/" + item.getIconName());
                Bitmap bitmap = BitmapFactory.decodeStream(stream);
                tag.icon.setImageBitmap(bitmap);
            } catch (IOException e) {
                // If the asset is missing, the error is reported and the icon is not updated; the
                // row is still returned with its title set.
                ErrorReporter.report(e);
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        ErrorReporter.report(e);
                    }
                }
            }
        }


        convertView.setTag(tag);
        return convertView;
    }

}
