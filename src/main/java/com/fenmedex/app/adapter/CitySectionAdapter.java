/*
 * Lists cities in a ListView and shows a letter header above the first city of each group. A
 * city's group is the first character of its sortKey, and getView shows the header only at the
 * position where getPositionForSection first finds that group, so the list should arrive sorted by
 * sortKey. setCities swaps the list and asks the view to redraw.
 */
package com.fenmedex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.chaoshensu.user.R;

import java.util.List;

public class CitySectionAdapter extends BaseAdapter implements SectionIndexer {

    private Context context;
    /**
     * Held by reference and read on every call, so it must be non-null before the adapter is
     * attached.
     */
    private List<CityItem> cities = null;

    public CitySectionAdapter(Context context, List<CityItem> cities) {
        this.context = context;
        this.cities = cities;
    }

    public void setCities(List<CityItem> cities) {
        this.cities = cities;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.cities.size();
    }

    @Override
    public Object getItem(int position) {
        return getCity(position);
    }

    public CityItem getCity(int position) {
        return this.cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityViewHolder cityViewHolder;
        final CityItem city = cities.get(position);
        if (convertView == null) {
            cityViewHolder = new CityViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.view_list_item_select_city, null);
            cityViewHolder.nameText = convertView.findViewById(android.support.v4.R.id.title);
            cityViewHolder.divider = convertView.findViewById(R.id.viewLine);
            cityViewHolder.catalogText = convertView.findViewById(R.id.catalog);
            convertView.setTag(cityViewHolder);
        } else {
            cityViewHolder = (CityViewHolder) convertView.getTag();
        }
        // Example: with sortKeys A, A, B, position 2 has section 'B' (66) and
        // getPositionForSection(66) returns 2, so that row gets the header and position 1 does
        // not.
        int section = getSectionForPosition(position);
        //当前位置等于该分组第一次出现的位置
        if (position == getPositionForSection(section)) {
            cityViewHolder.catalogText.setVisibility(View.VISIBLE);
            cityViewHolder.divider.setVisibility(View.VISIBLE);
            cityViewHolder.catalogText.setText(city.sortKey);
        } else {
            cityViewHolder.catalogText.setVisibility(View.GONE);
            cityViewHolder.divider.setVisibility(View.GONE);
        }
        cityViewHolder.nameText.setText(this.cities.get(position).name);
        return convertView;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the raw char code of sortKey's first character; an empty sortKey throws
        // StringIndexOutOfBoundsException.
        return cities.get(position).sortKey.charAt(0);
    }

    @Override
    public int getPositionForSection(int section) {
        // A linear scan comparing each uppercased first character, run once per row by getView; a
        // lowercase section code can never match, so -1 comes back and the header stays hidden.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = cities.get(i).sortKey;
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    static final class CityViewHolder {
        TextView catalogText;
        View divider;
        TextView nameText;
    }
}
