/*
 * Shows OpenDoorItem contacts in a ListView, one row per entry with name, mobile phone and
 * landline text. New rows are inflated and keep their three TextViews in an OpenDoorHolder set as
 * the row tag. Recycled rows read the holder back, look the views up again and overwrite the texts
 * for the new position. Ids are positions, and the caller's list is kept, not copied.
 */
package com.fenmedex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chaoshensu.user.R;

import java.util.List;

public class OpenDoorAdapter extends BaseAdapter {

    private Context context;

    /**
     * Overwritten on each getView call with the row being returned.
     */
    private LinearLayout itemView;
    private List<OpenDoorItem> items;

    public OpenDoorAdapter(Context context, List<OpenDoorItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OpenDoorHolder holder;
        if (convertView == null) {
            holder = new OpenDoorHolder();

            // The layout's root must be a LinearLayout for this cast; it is inflated with no
            // parent.
            itemView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_list_view_property_open_door_item, null);
            holder.nameView = itemView.findViewById(R.id.textName);
            holder.phoneView = itemView.findViewById(R.id.textPhone);
            holder.landLineView = itemView.findViewById(R.id.textLandLine);

            holder.nameView.setText(items.get(position).getName());
            holder.phoneView.setText(items.get(position).getPhone());
            holder.landLineView.setText(items.get(position).getLandLine());

            // The else branch reads this tag back when the row is recycled.
            itemView.setTag(holder);
        } else {
            // convertView must be a row made by this adapter, as its tag is cast to
            // OpenDoorHolder.
            itemView = (LinearLayout) convertView;

            holder = (OpenDoorHolder) itemView.getTag();
            holder.nameView = itemView.findViewById(R.id.textName);
            holder.phoneView = itemView.findViewById(R.id.textPhone);
            holder.landLineView = itemView.findViewById(R.id.textLandLine);

            holder.nameView.setText(items.get(position).getName());
            holder.phoneView.setText(items.get(position).getPhone());
            holder.landLineView.setText(items.get(position).getLandLine());
        }
        return itemView;
    }

    static class OpenDoorHolder {
        TextView nameView;
        TextView phoneView;
        TextView landLineView;
    }
}
