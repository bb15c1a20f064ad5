/*
 * Backs a RecyclerView with a replaceable list of HouseResourceItem objects, binding each row
 * through its holder and loading the picture with Glide. Taps on a row's layoutItem view reach the
 * registered listener as an adapter position that callers can resolve with getItem. setHouses
 * swaps the list and redraws every row. getItem, getItemCount and binding all read the current
 * list, so it must not be null.
 */
package com.fenmedex.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chaoshensu.user.R;

import java.util.ArrayList;

/**
 * Shows short-rent house items (picture, name, type and rent) and reports clicks by adapter
 * position through OnItemClickListener.
 */
public class ShortHouseResourceAdapter extends RecyclerView.Adapter {

    private final Context context;
    private ArrayList<HouseResourceItem> houses;
    /**
     * Optional; taps are dropped while it is null.
     */
    private OnItemClickListener listener = null;


    public ShortHouseResourceAdapter(Context context, ArrayList<HouseResourceItem> houses) {
        this.context = context;
        this.houses = houses;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Swaps the list reference and forces a full rebind, because the adapter cannot tell which
     * rows changed.
     */
    public void setHouses(ArrayList<HouseResourceItem> houses) {
        this.houses = houses;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the layout's own params apply and
        // RecyclerView adds the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.view_recycler_item_short_house_resource, parent, false);
        return new HouseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HouseViewHolder viewHolder = (HouseViewHolder) holder;
        viewHolder.bind(getItem(position));
    }

    @Override
    public int getItemCount() {
        return houses.size();
    }

    public HouseResourceItem getItem(int position) {
        return houses.get(position);
    }

    private class HouseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView image;
        private TextView nameText;
        private TextView typeText;
        private TextView rentText;
        private LinearLayout layout;


        private HouseViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.imageHouse);
            nameText=itemView.findViewById(R.id.textName);
            typeText=itemView.findViewById(R.id.textType);
            rentText=itemView.findViewById(R.id.textRent);
            layout=itemView.findViewById(R.id.layoutItem);
            // The click listener is attached to the layoutItem view, and onClick checks that id
            // before reporting.
            layout.setOnClickListener(this);
        }
        private void bind(HouseResourceItem houseResourceItem)
        {
            nameText.setText(houseResourceItem.name);
            typeText.setText(houseResourceItem.type);
            rentText.setText(houseResourceItem.rent);
            // A null or empty URL skips Glide and sets the placeholder drawable directly, so a
            // recycled row does not keep the previous house's picture.
            if(!TextUtils.isEmpty(houseResourceItem.imageUrl)) {
                // The placeholder shows while loading; DiskCacheStrategy.NONE keeps the image out
                // of Glide's disk cache, so it is fetched again once it leaves the memory cache.
                Glide.with(context).load(houseResourceItem.imageUrl)
                        .placeholder(R.drawable.visited_history_image_bitmap)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(image);
            }
            else {
                image.setImageResource(R.drawable.visited_history_image_bitmap);
            }
        }

        @Override
        public void onClick(View v) {
            int id=v.getId();
            // getAdapterPosition returns NO_POSITION while the row is being removed or the adapter
            // is rebinding, which the check below filters out.
            int position=getAdapterPosition();
            if(id==R.id.layoutItem)
            {
                if(listener!=null&&position!=RecyclerView.NO_POSITION)
                    listener.onItemClick(v,position);
            }
        }
    }

    /**
     * Receives the tapped view and its adapter position.
     */
    public interface OnItemClickListener {

        void onItemClick(View view, int position);
    }

}
