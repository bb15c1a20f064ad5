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
    public Object getItem(int pos) {
        return getItemAt(pos);
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(int pos, View v, ViewGroup vg) {
        // custom view
        DropDownHolder h = null;
        if (v != null) {
            h = (DropDownHolder) v.getTag();
        } else {
            v = LayoutInflater.from(this.context).inflate(R.layout.view_list_drop_down_item, null);
            h = new DropDownHolder(v);
            v.setTag(h);
        }
        /*********** Set Data to views */
        bindHolder(pos, h);
        return v;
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

        DropDownHolder(View v) {
            this.nameView = ((TextView) v.findViewById(R.id.textName));
        }
    }
}
