/*
 * Binds browsing-history entries into RecyclerView cards: nine text fields, a Glide-loaded house
 * image and a click callback. The list is held by reference and read on every bind. Each holder's
 * click handler looks up the item at the holder's current position and passes its id, widened to
 * long, with that position to an ItemIdClickListener.
 */
package com.fenmedex.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chaoshensu.user.R;
import com.fenmedex.app.listener.ItemIdClickListener;

import java.util.List;

/**
 * 浏览历史(适配器)
 */
public class VisitedHistoryAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Built once in the constructor and reused for every row.
     */
    private LayoutInflater inflater;
    private List<VisitedHistoryItem> items;
    private ItemIdClickListener itemClickListener;
    public VisitedHistoryAdapter(Context context, List<VisitedHistoryItem> items) {
        super();
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root means the item layout's own width and height params are not
        // applied; the RecyclerView gives the row default ones when adding it.
        return new VisitedHistoryViewHolder(inflater.inflate(R.layout.view_recycler_view_item_visited_history,null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Each setter reads items.get(position) again instead of a local, and all of them read the
        // same entry.
        VisitedHistoryViewHolder viewHolder = (VisitedHistoryViewHolder) holder;
        viewHolder.houseNameText.setText( this.items.get(position).getHouseName() );
        viewHolder.villageText.setText(   this.items.get(position).getVillage() );
        viewHolder.houseTypeText.setText( this.items.get(position).getHouseType() );
        viewHolder.floorText.setText( this.items.get(position).getFloor() );
        viewHolder.rentModeFrontText.setText( this.items.get(position).getRentModeFront() );
        viewHolder.rentModeAfterText.setText( this.items.get(position).getRentModeAfter() );
        viewHolder.metroText.setText( this.items.get(position).getMetro() );
        viewHolder.costText.setText( this.items.get(position).getCost() );
        viewHolder.collectionTimeText.setText( this.items.get(position).getCollectionTime() );
        // A null or empty URL shows the placeholder directly; otherwise Glide loads into the
        // holder's image with that placeholder and no disk cache.
        if (!TextUtils.isEmpty( this.items.get(position).getImageUrl() ) ) {
            com.bumptech.glide.Glide.with(context).load(this.items.get(position).getImageUrl()).
                    placeholder(R.drawable.visited_history_image_bitmap).
                    diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE).
                    into(viewHolder.imageView);
        }else{
            viewHolder.imageView.setImageResource(R.drawable.visited_history_image_bitmap);
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * May be set after rows exist, since each click reads this field when it fires.
     */
    public void setOnItemClickListener(ItemIdClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    class  VisitedHistoryViewHolder extends RecyclerView.ViewHolder{
        TextView houseNameText;       //房屋名称
        TextView villageText;         //小区
        TextView houseTypeText;      //房屋类别
        TextView floorText;          //楼层
        TextView rentModeFrontText;  //出租类型 1
        TextView rentModeAfterText;  //出租类型 2
        TextView metroText;         //地铁
        TextView costText;          //费用
        TextView collectionTimeText;  //收集时间
        ImageView imageView;
        public VisitedHistoryViewHolder(View itemView) {
            super(itemView);
            houseNameText = itemView.findViewById(R.id.textHouseName);
            villageText = itemView.findViewById(R.id.textVillage);
            houseTypeText = itemView.findViewById(R.id.textHouseType);
            floorText = itemView.findViewById(R.id.textFloor);
            rentModeFrontText = itemView.findViewById(R.id.textRentModeFront);
            rentModeAfterText = itemView.findViewById(R.id.textRentModeAfter);
            metroText = itemView.findViewById(R.id.textMetro);
            costText = itemView.findViewById(R.id.textCost);
            collectionTimeText = itemView.findViewById(R.id.textCollectionTime);
            imageView = itemView.findViewById(R.id.imageView);
            // Attached once per holder, so the position is read at click time with getPosition
            // rather than fixed at bind.
            itemView.setOnClickListener(view -> {
                if (  itemClickListener != null  ){
                    itemClickListener.onItemClick(view, (long) items.get(getPosition()).getId(), getPosition() );
                }
            });
        }
    }
}
