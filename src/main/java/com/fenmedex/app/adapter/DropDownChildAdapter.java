package com.fenmedex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.chaoshensu.user.R;

import java.util.ArrayList;

/**
 * Drop-down list of the options inside the group picked in a DropDownAdapter list. It colours the
 * selected row with the primary theme colour and every other row with the subtitle colour.
 */
public class DropDownChildAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Option> items;
    /**
     * Starts at 0, so the first row is highlighted until setSelectedIndex is called; -1 turns
     * highlighting off.
     */
    private int selectedIndex = 0;

    public DropDownChildAdapter(Context context, ArrayList<Option> items) {
        this.context = context;
        this.items = items;
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        notifyDataSetChanged();
    }

    public int getSelectedIndex() {
        // Reports -1 for an empty list, whatever index is stored.
        return this.items.size() > 0 ? this.selectedIndex : -1;
    }

    /**
     * Set the items.
     */
    public void setItems(ArrayList<Option> dropDownItems) {
        // Keeps the caller's list itself, so later changes to it show after the next refresh.
        this.items = dropDownItems;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    /**
     * Get the item by index
     */
    public Option getItemAt(int index) {
        return this.items.get(index);
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // custom view
        DropDownHolder holder = null;
        if (convertView != null) {
            holder = (DropDownHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.view_list_drop_down_item, null);
            holder = new DropDownHolder(convertView);
            convertView.setTag(holder);
        }
        /*********** Set Data to views */
        bindHolder(position, holder);
        return convertView;
    }

    private void bindHolder(int position, DropDownHolder holder) {
        // Setup fields for each item view.
        holder.nameView.setText(this.items.get(position).name); // Attach the value

        // With -1 neither colour is set and the text keeps the colour it already has.
        if (this.selectedIndex != -1) {
            if (this.selectedIndex == position) {
                holder.nameView.setTextColor(context.getResources().getColor(R.color.theme_color_primary)); // Highlight the value
            } else {
                holder.nameView.setTextColor(context.getResources().getColor(R.color.theme_color_subtitle_title_color));
            }
        }
    }

    private class DropDownHolder {
        private TextView nameView;

        DropDownHolder(View convertView) {
            this.nameView = convertView.findViewById(R.id.textName);
        }
    }
}
