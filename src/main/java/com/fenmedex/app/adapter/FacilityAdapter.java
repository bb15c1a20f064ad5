/*
 * Shows facility names as selectable chips in a RecyclerView. Selection lives in each
 * FacilityItem's selected flag: the adapter reflects it through setSelected and never changes it,
 * so a change shows only once the flag is set and the item is rebound. Clicks pass the adapter
 * position to an optional listener, and getSelectedItems collects the flagged items in list order.
 */
package com.fenmedex.app.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chaoshensu.user.R;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.ArrayList;

public class FacilityAdapter extends RecyclerView.Adapter {

    /**
     * Null until setOnItemClickListener is called; clicks are ignored while it is null.
     */
    private OnFacilityClickListener listener = null;
    private ArrayList<FacilityItem> items;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((FacilityViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFacilityViewHolder(parent, viewType);
    }

    public FacilityAdapter(ArrayList<FacilityItem> items) {
        this.items = items;
    }

    public void setOnItemClickListener(OnFacilityClickListener listener) {
        this.listener = listener;
    }

    public FacilityViewHolder createFacilityViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_recycler_view_item_facility, parent, false);
        return new FacilityViewHolder(view);
    }

    public void bindItem(FacilityViewHolder holder, int position) {
        holder.bind(this.items.get(position));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public FacilityItem getItem(int position) {
        return this.items.get(position);
    }

    /**
     * Replaces the list by reference and redraws every item.
     */
    public void setItems(ArrayList<FacilityItem> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    /**
     * 获取被选中的设施
     */
    public ArrayList<FacilityItem> getSelectedItems() {
        // Builds a new list on each call; it is empty when nothing is flagged.
        ArrayList<FacilityItem> selectedItems = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            FacilityItem item = items.get(i);
            if (item.selected) {
                selectedItems.add(item);
            }
        }
        return selectedItems;
    }

    public class FacilityViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView nameText;

        public FacilityViewHolder(View itemView) {
            super(itemView);
            // Only the name TextView takes clicks, not the whole item view.
            nameText = itemView.findViewById(R.id.textName);
            nameText.setOnClickListener(this);
        }

        public void bind(FacilityItem item) {
            this.nameText.setText(item.name);
            // Puts the view in its selected state, so any state-list drawable or colour on it
            // shows the choice.
            this.nameText.setSelected(item.selected);
            // Under a FlexboxLayoutManager a grow of 1 lets chips stretch to fill their row; other
            // layout params are left alone.
            if (nameText.getLayoutParams() instanceof FlexboxLayoutManager.LayoutParams) {
                FlexboxLayoutManager.LayoutParams params = (FlexboxLayoutManager.LayoutParams) nameText.getLayoutParams();
                params.setFlexGrow(1.0F);
            }
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                int position = getAdapterPosition();
                // NO_POSITION means the holder was removed or its position is not yet settled, so
                // no index is passed out.
                if (position != RecyclerView.NO_POSITION) {
                    listener.onItemClick(view, position);
                }
            }
        }
    }

    public interface OnFacilityClickListener {
        void onItemClick(View view, int position);
    }
}
