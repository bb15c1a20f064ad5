/*
 * Shows OptionGroup names, drawing the selected row in the theme colour on the window background
 * and the others in subtitle colour on white. The selection is a single index held here;
 * setSelectedPosition changes it and redraws, and getView reuses rows through a holder kept in the
 * view tag.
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

public class DropDownAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<OptionGroup> items;
    /**
     * Starts at 0, so the first row is highlighted before any choice; -1 means no row is
     * highlighted.
     */
    private int selectedPosition = 0;

    public DropDownAdapter(Context context, ArrayList<OptionGroup> items) {
        this.context = context;
        this.items = items;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        // Reports -1 for an empty list even while the stored index is still 0.
        return this.items.size() > 0 ? selectedPosition : -1;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return getDropDownItem(position);
    }

    public OptionGroup getDropDownItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DropDownViewHolder holder;
        if (convertView != null) {
            holder = (DropDownViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.view_list_drop_down_item, null);
            holder = new DropDownViewHolder(convertView);
            convertView.setTag(holder);
        }
        bindView(position, holder);
        return convertView;
    }


    private void bindView(int position, DropDownViewHolder holder) {
        holder.nameText.setText(this.items.get(position).name);
        // With -1 neither branch runs, so a recycled row keeps the colours from its previous bind.
        if (selectedPosition != -1) {
            if (selectedPosition == position) {
                holder.nameText.setTextColor(context.getResources().getColor(R.color.theme_color_primary));
                holder.nameText.setBackgroundResource(R.color.common_window_background_color);
            } else {
                holder.nameText.setTextColor(context.getResources().getColor(R.color.theme_color_subtitle_title_color));
                holder.nameText.setBackgroundResource(R.color.white);
            }
        }
    }

    private class DropDownViewHolder {

        private TextView nameText;

        DropDownViewHolder(View convertView) {
            this.nameText = convertView.findViewById(R.id.textName);
        }
    }
}
