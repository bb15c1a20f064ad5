/*
 * Binds HouseResourceItem rows into house cards in a RecyclerView: name, type, two rent-way
 * labels, rent, an optional metro line and room count, and a cover image loaded with Glide. Clicks
 * on the card layout go to an optional OnHouseClickListener with the adapter position, which
 * callers turn back into an item through getItem.
 */
package com.fenmedex.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chaoshensu.user.R;

import java.util.ArrayList;

public class HouseResourceAdapter extends RecyclerView.Adapter {

    /**
     * Used both to inflate rows and to scope Glide loads.
     */
    private final Context context;
    private ArrayList<HouseResourceItem> items;
    private OnHouseClickListener listener = null;

    public HouseResourceAdapter(Context context, ArrayList<HouseResourceItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnHouseClickListener(OnHouseClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false keeps the layout's own size params; the
        // RecyclerView attaches the view itself.
        View houseView = LayoutInflater.from(context).inflate(R.layout.view_recycler_item_house_resource, parent, false);
        return new HouseResourceViewHolder(houseView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((HouseResourceViewHolder) holder).bind(this.getItem(position));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public HouseResourceItem getItem(int position) {
        return this.items.get(position);
    }

    private class HouseResourceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView houseImage;
        private TextView nameText;
        private TextView typeText;
        private TextView rentWay1Text;
        private TextView rentWay2Text;
        private TextView metroText;
        private TextView rentText;
        private TextView roomSumText;

        private RelativeLayout itemLayout;

        private HouseResourceViewHolder(View itemView) {
            super(itemView);
            houseImage = itemView.findViewById(R.id.imageHouse);
            nameText = itemView.findViewById(R.id.textName);
            typeText = itemView.findViewById(R.id.textType);
            rentWay1Text = itemView.findViewById(R.id.textRentWay1);
            rentWay2Text = itemView.findViewById(R.id.textRentWay2);
            metroText = itemView.findViewById(R.id.textMetro);
            rentText = itemView.findViewById(R.id.textRent);
            roomSumText = itemView.findViewById(R.id.textRoomSum);
            itemLayout = itemView.findViewById(R.id.layoutItem);
            itemLayout.setOnClickListener(this);
        }

        private void bind(HouseResourceItem item) {
            nameText.setText(item.name);
            typeText.setText(item.type);
            rentWay1Text.setText(item.rentWay1);
            rentWay2Text.setText(item.rentWay2);
            // -1 is the only value that hides the line; a metroLine of 2 reads 2号地铁.
            if (item.metroLine != -1) {
                metroText.setVisibility(View.VISIBLE);
                metroText.setText(item.metroLine + "号地铁");
            } else {
                metroText.setVisibility(View.GONE);
            }
            rentText.setText(item.rent);
            // Zero or the default -1 hides the count; 3 shows 3间可租.
            if (item.availableRooms > 0) {
                roomSumText.setVisibility(View.VISIBLE);
                roomSumText.setText(item.availableRooms + "间可租");
            } else {
                roomSumText.setVisibility(View.GONE);
            }
            // A null or empty URL shows the placeholder at once; otherwise Glide shows it while
            // loading and skips the disk cache, so the image is fetched again once it leaves
            // memory.
            if (!TextUtils.isEmpty(item.imageUrl)) {
                com.bumptech.glide.Glide.with(context).load(item.imageUrl).
                        placeholder(R.drawable.visited_history_image_bitmap).
                        diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE).
                        into(houseImage);
            } else {
                houseImage.setImageResource(R.drawable.visited_history_image_bitmap);
            }
        }

        @Override
        public void onClick(View view) {
            // Only layoutItem has this listener; a click is dropped when no listener is set or the
            // holder is at NO_POSITION.
            int id = view.getId();
            int position = getAdapterPosition();
            switch (id) {
                case R.id.layoutItem:
                    if (listener != null && position != RecyclerView.NO_POSITION) {
                        listener.onItemClick(view, position);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public interface OnHouseClickListener {
        void onItemClick(View view, int position);
    }
}
