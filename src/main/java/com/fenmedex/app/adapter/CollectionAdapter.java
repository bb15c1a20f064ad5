/*
 * Turns a list of CollectionItem records into ListView rows, one per entry, showing the house's
 * name, estate, type, floor, two-part rent mode, metro, cost, collection time and a picture.
 * getView either inflates a new row and keeps its child views in a CollectionHolder stored as the
 * row's tag, or takes a recycled row and reads that holder back from the tag. Either way it then
 * writes the item at the given position into the views. Pictures load through Glide with disk
 * caching off, and an item with no image URL shows a fixed placeholder drawable. The caller's list
 * is kept, not copied.
 */
package com.fenmedex.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chaoshensu.user.R;

import java.util.List;

public class CollectionAdapter extends BaseAdapter {

    private Context context;

    /**
     * Holds the row that the current getView call builds or reuses; every call overwrites it.
     */
    private LinearLayout rootView;

    /**
     * getCount, getItem and getItemId all index straight into this list, so a position outside
     * 0..size-1 throws IndexOutOfBoundsException.
     */
    private List<CollectionItem> collections;

    public CollectionAdapter(Context context, List<CollectionItem> collections) {
        this.context = context;
        this.collections = collections;
    }

    @Override
    public int getCount() {
        return collections.size();
    }

    @Override
    public Object getItem(int position) {
        return collections.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the house id rather than the position, so two entries for the same house
        // report the same id.
        return collections.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CollectionHolder mHolder;

        if (convertView == null) {
            mHolder = new CollectionHolder();

            // The cast needs the layout's root element to be a LinearLayout, or it throws
            // ClassCastException; inflating with a null parent means no parent layout params are
            // applied.
            rootView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_list_view_item_my_collection, null);
            mHolder.houseNameView = rootView.findViewById(R.id.textHouseName);
            mHolder.villageView = rootView.findViewById(R.id.textVillage);
            mHolder.houseTypeView = rootView.findViewById(R.id.textHouseType);
            mHolder.floorView = rootView.findViewById(R.id.textFloor);
            mHolder.rentModeFrontView = rootView.findViewById(R.id.textRentModeFront);
            mHolder.rentModeAfterView = rootView.findViewById(R.id.textRentModeAfter);
            mHolder.metroView = rootView.findViewById(R.id.textMetro);
            mHolder.costView = rootView.findViewById(R.id.textCost);
            mHolder.collectionTimeView = rootView.findViewById(R.id.textCollectionTime);
            mHolder.imageView = rootView.findViewById(R.id.imageView);

            mHolder.houseNameView.setText(collections.get(position).getHouseName());
            mHolder.villageView.setText(collections.get(position).getVillage());
            mHolder.houseTypeView.setText(collections.get(position).getHouseType());
            mHolder.floorView.setText(collections.get(position).getFloor());
            mHolder.rentModeFrontView.setText(collections.get(position).getRentModeFront());
            mHolder.rentModeAfterView.setText(collections.get(position).getRentModeAfter());
            mHolder.metroView.setText(collections.get(position).getMetro());
            mHolder.costView.setText(collections.get(position).getCost());
            mHolder.collectionTimeView.setText(collections.get(position).getCollectionTime());
            // TextUtils.isEmpty is true for both null and "", so either one skips Glide and sets
            // the placeholder directly.
            if (!TextUtils.isEmpty(collections.get(position).getImageUrl())) {
                // DiskCacheStrategy.NONE stores nothing on disk, so the image is fetched again
                // rather than read from a disk cache; the placeholder shows until the load
                // finishes.
                com.bumptech.glide.Glide.with(context).load(collections.get(position).getImageUrl()).placeholder(R.drawable.visited_history_image_bitmap).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE).into(mHolder.imageView);
            } else {
                mHolder.imageView.setImageResource(R.drawable.visited_history_image_bitmap);
            }
            // The else branch depends on this tag to get the views back when the row is recycled.
            rootView.setTag(mHolder);
        } else {
            // A recycled row must be one this adapter produced, since its tag is cast straight to
            // CollectionHolder.
            rootView = (LinearLayout) convertView;

            mHolder = (CollectionHolder) rootView.getTag();
            mHolder.houseNameView = rootView.findViewById(R.id.textHouseName);
            mHolder.villageView = rootView.findViewById(R.id.textVillage);
            mHolder.houseTypeView = rootView.findViewById(R.id.textHouseType);
            mHolder.floorView = rootView.findViewById(R.id.textFloor);
            mHolder.rentModeFrontView = rootView.findViewById(R.id.textRentModeFront);
            mHolder.rentModeAfterView = rootView.findViewById(R.id.textRentModeAfter);
            mHolder.metroView = rootView.findViewById(R.id.textMetro);
            mHolder.costView = rootView.findViewById(R.id.textCost);
            mHolder.collectionTimeView = rootView.findViewById(R.id.textCollectionTime);
            mHolder.imageView = rootView.findViewById(R.id.imageView);

            // Every text is rewritten on reuse, so nothing from the row's previous item is left
            // showing.
            mHolder.houseNameView.setText(collections.get(position).getHouseName());
            mHolder.villageView.setText(collections.get(position).getVillage());
            mHolder.houseTypeView.setText(collections.get(position).getHouseType());
            mHolder.floorView.setText(collections.get(position).getFloor());
            mHolder.rentModeFrontView.setText(collections.get(position).getRentModeFront());
            mHolder.rentModeAfterView.setText(collections.get(position).getRentModeAfter());
            mHolder.metroView.setText(collections.get(position).getMetro());
            mHolder.costView.setText(collections.get(position).getCost());
            mHolder.collectionTimeView.setText(collections.get(position).getCollectionTime());

            if (!TextUtils.isEmpty(collections.get(position).getImageUrl())) {
                com.bumptech.glide.Glide.with(context).load(collections.get(position).getImageUrl()).placeholder(R.drawable.visited_history_image_bitmap).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE).into(mHolder.imageView);
            } else {
                // Also stops a load still under way for the row's earlier house.
                com.bumptech.glide.Glide.clear(mHolder.imageView);
                mHolder.imageView.setImageResource(R.drawable.visited_history_image_bitmap);
            }
        }
        return rootView;
    }


    /**
     * Caches one row's child views; each row's tag holds its own instance.
     */
    static class CollectionHolder {
        TextView houseNameView;//房间名称
        TextView villageView;//小区
        TextView houseTypeView;//户型
        TextView floorView;//楼层

        TextView rentModeFrontView;//租住方式前缀
        TextView rentModeAfterView;//租住方式后缀

        TextView metroView;//地铁站
        TextView costView;//价格
        TextView collectionTimeView;//收藏时间

        ImageView imageView;//图片
    }

}
