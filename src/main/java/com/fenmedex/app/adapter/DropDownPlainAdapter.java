/*
 * Single-choice list adapter over Option entries. The row at selectedIndex gets the primary text
 * colour, the window background colour and a right-hand selected mark, and every other row is
 * reset to the subtitle colour on white with no mark. Rows share one layout and keep their
 * TextView in a holder stored as the tag. It offers no way to read the selection back or to
 * replace the list, so the list given to the constructor is the only one it shows.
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

public class DropDownPlainAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Option> items;
    /**
     * Defaults to 0, so the first row starts highlighted.
     */
    private int selectedIndex = 0;

    public DropDownPlainAdapter(Context context, ArrayList<Option> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Any int is accepted; notifyDataSetChanged redraws the visible rows with the new choice.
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
        DropDownPlainHolder holder = null;
        // A recycled row already carries its holder as tag, so no findViewById is needed again.
        if (convertView != null) {
            holder = (DropDownPlainHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.view_list_drop_down_item, null);
            holder = new DropDownPlainHolder(convertView);
            convertView.setTag(holder);
        }
        /*********** Set Data to views */
        bindHolder(position, holder);
        return convertView;
    }

    private void bindHolder(int position, DropDownPlainHolder holder) {
        // Setup fields for each item view.
        holder.nameView.setText(this.items.get(position).name); // Attach the value

        // An index of -1 skips styling entirely, leaving whatever a reused row showed before.
        if (this.selectedIndex != -1) {
            if (this.selectedIndex == position) {
                holder.nameView.setTextColor(context.getResources().getColor(R.color.theme_color_primary)); // Highlight the value
                holder.nameView.setBackgroundResource(R.color.common_window_background_color);
                holder.nameView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        context.getResources().getDrawable(R.drawable.list_view_item_property_personnel_selected), null); // Highlight the value
            } else {
                holder.nameView.setTextColor(context.getResources().getColor(R.color.theme_color_subtitle_title_color));
                holder.nameView.setBackgroundResource(R.color.white);
                // Removes any mark left from when this row was the selected one.
                holder.nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }

    }

    private class DropDownPlainHolder {
        private TextView nameView;

        DropDownPlainHolder(View convertView) {
            this.nameView = convertView.findViewById(R.id.textName);
        }
    }
}
