/*
 * Supplies ListView rows that each show one VillageItem name, reusing recycled row views through a
 * holder kept in the view tag. getItemId returns the village's own id rather than the position.
 */
package com.fenmedex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chaoshensu.user.R;

import java.util.List;

public class VillageListAdapter extends BaseAdapter{
    private List<VillageItem> villages;
    /**
     * Shared across getView calls; it holds only the row most recently built or reused and is
     * overwritten on each call.
     */
    private LinearLayout currentView;
    private Context context;


    public VillageListAdapter(Context context,List<VillageItem> villages){
        super();
        this.context=context;
        this.villages=villages;

    }


    @Override
    public int getCount() {
        return villages.size();
    }

    @Override
    public Object getItem(int position) {
        return villages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return villages.get(position).getId();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        // A null view means no recycled row is available, so a new row is inflated without a
        // parent and given a holder tag.
        if(view==null){
            //进入方法只加载一遍
            VillageViewHolder villageViewHolder= new VillageViewHolder();
            currentView= (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_list_view_property_select_village,null);
            villageViewHolder.nameText=currentView.findViewById(R.id.textVillageName);
            villageViewHolder.nameText.setText(villages.get(position).getName());
            currentView.setTag(villageViewHolder);
        }
        else {
            //使用历史加载过的view
            currentView = (LinearLayout) view;
            // A recycled row comes back with the holder set at first inflation; the name view is
            // looked up again before being rewritten with this position's name.
            VillageViewHolder villageViewHolder = (VillageViewHolder) currentView.getTag();
            villageViewHolder.nameText = currentView.findViewById(R.id.textVillageName);
            villageViewHolder.nameText.setText(villages.get(position).getName());
        }

        return currentView;
    }


    class VillageViewHolder {
        private TextView nameText;
    }
}
