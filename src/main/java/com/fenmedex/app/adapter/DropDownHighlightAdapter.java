/*
 * Single-choice list adapter over Option entries. The row at selectedIndex gets the primary text
 * colour, the window background colour and a selected mark on its right. Every other row gets the
 * subtitle colour on white with no mark. Rows share one layout and keep their TextView in a holder
 * stored as the view tag. setSelectedIndex and setItems both call notifyDataSetChanged, so the
 * list redraws after either one.
 */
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
 * Like DropDownChildAdapter, but the selected row also gets the window background colour and a
 * right-hand selected mark.
 */
public class DropDownHighlightAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Option> items;
    /**
     * Starts at 0, so the first row shows as selected before any call to setSelectedIndex; -1
     * turns off all styling in bindHolder.
     */
    private int selectedIndex = 0;

    public DropDownHighlightAdapter(Context context, ArrayList<Option> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * There is no range check: an index past the end matches no row, so nothing is highlighted.
     */
    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        notifyDataSetChanged();
    }

    /**
     * Reports -1 for an empty list, whatever index is stored.
     */
    public int getSelectedIndex() {
        return this.items.size() > 0 ? this.selectedIndex : -1;
    }

    /**
     * Set the items.
     */
    public void setItems(ArrayList<Option> dropDownItems) {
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
        // Ids are positions, so the same id can point to a different Option after setItems
        // replaces the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // custom view
        DropDownHighlightHolder holder = null;
        if (convertView != null) {
            holder = (DropDownHighlightHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.view_list_drop_down_item, null);
            holder = new DropDownHighlightHolder(convertView);
            convertView.setTag(holder);
        }
        /*********** Set Data to views */
        bindHolder(position, holder);
        return convertView;
    }

    private void bindHolder(int position, DropDownHighlightHolder holder) {
        // Setup fields for each item view.
        holder.nameView.setText(this.items.get(position).name); // Attach the value

        // With -1 neither branch runs, so a recycled row keeps the colour, background and mark it
        // had for its previous item.
        if (this.selectedIndex != -1) {
            if (this.selectedIndex == position) {
                holder.nameView.setTextColor(context.getResources().getColor(R.color.theme_color_primary)); // Highlight the value
                holder.nameView.setBackgroundResource(R.color.common_window_background_color);
                // Only the right-hand compound drawable is set; left, top and bottom are null.
                holder.nameView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        context.getResources().getDrawable(R.drawable.list_view_item_property_personnel_selected), null); // Highlight the value
            } else {
                holder.nameView.setTextColor(context.getResources().getColor(R.color.theme_color_subtitle_title_color));
                holder.nameView.setBackgroundResource(R.color.white);
                // Clearing all four drawables removes the mark left over from when this recycled
                // row was the selected one.
                holder.nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }
    }

    private class DropDownHighlightHolder {
        private TextView nameView;

        DropDownHighlightHolder(View convertView) {
            this.nameView = convertView.findViewById(R.id.textName);
        }
    }
}
