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
 * Renders rows exactly as DropDownHighlightAdapter does: the selected row in the primary colour
 * with background and right-hand mark, others white with no mark.
 */
public class DropDownPlainAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Option> items;
    /**
     * Starts at 0, so the first row is highlighted before any setSelectedIndex call.
     */
    private int selectedIndex = 0;

    public DropDownPlainAdapter(Context context, ArrayList<Option> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * An index that matches no position leaves every row unhighlighted; -1 leaves rows unstyled.
     */
    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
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
        // Throws IndexOutOfBoundsException for a position outside the list.
        return this.items.get(index);
    }

    @Override
    public Object getItem(int pos) {
        return getItemAt(pos);
    }

    @Override
    public long getItemId(int id) {
        // The position is the id, so ids change when the list changes.
        return id;
    }

    @Override
    public View getView(int pos, View v, ViewGroup vg) {
        // custom view
        DropDownPlainHolder h = null;
        if (v != null) {
            h = (DropDownPlainHolder) v.getTag();
        } else {
            v = LayoutInflater.from(this.context).inflate(R.layout.view_list_drop_down_item, null);
            h = new DropDownPlainHolder(v);
            v.setTag(h);
        }
        /*********** Set Data to views */
        bindHolder(pos, h);
        return v;
    }

    private void bindHolder(int position, DropDownPlainHolder holder) {
        // Setup fields for each item view.
        holder.nameView.setText(this.items.get(position).name); // Attach the value

        if (this.selectedIndex != -1) {
            if (this.selectedIndex == position) {
                holder.nameView.setTextColor(context.getResources().getColor(R.color.theme_color_primary)); // Highlight the value
                holder.nameView.setBackgroundResource(R.color.common_window_background_color);
                holder.nameView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        context.getResources().getDrawable(R.drawable.list_view_item_property_personnel_selected), null); // Highlight the value
            } else {
                holder.nameView.setTextColor(context.getResources().getColor(R.color.theme_color_subtitle_title_color));
                holder.nameView.setBackgroundResource(R.color.white);
                holder.nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }

    }

    private class DropDownPlainHolder {
        private TextView nameView;

        DropDownPlainHolder(View v) {
            this.nameView = ((TextView) v.findViewById(R.id.textName));
        }
    }
}
