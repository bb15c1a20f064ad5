/*
 * Renders a list of RecommendItem records in a RecyclerView, choosing a row layout and a status
 * label from each item's integer type. getItemViewType passes the type to onCreateViewHolder,
 * which inflates a separate layout only for type 2. onBindViewHolder then sends every row through
 * bindItem for the shared fields and adds rent time, sex and status for type 2. The item list is
 * held by reference, so callers that change it must notify the adapter themselves.
 */
package com.fenmedex.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chaoshensu.user.R;

import java.util.List;

public class RecommendAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Kept as the list passed in, and getItemCount reads its live size.
     */
    private List<RecommendItem> items;
    private LayoutInflater inflater;

    public RecommendAdapter(Context context, List<RecommendItem> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        // The item type doubles as the view type, so type 2 rows are recycled only into holders
        // built from the type 2 layout.
        return items.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecommendViewHolder viewHolder;
        switch (viewType) {
            //审核通过待完成
            case 2:
                // Inflated without a parent; the RecyclerView attaches the returned view itself.
                viewHolder = new RecommendViewHolder(inflater.inflate(R.layout.view_recycler_view_item_recommend_adopt, null));
                break;
            //其他
            default:
                // Types 0, 1 and 3, and any other value, share this default layout.
                viewHolder = new RecommendViewHolder(inflater.inflate(R.layout.view_recycler_view_item_recommend, null));
                break;
        }
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecommendViewHolder recommendViewHolder = (RecommendViewHolder) holder;

        // Every branch calls bindItem; only type 2 also fills the rent time, sex and status views.
        switch (items.get(position).getType()) {
            //等待审核
            case 0:
                bindItem(recommendViewHolder, position);
                break;
            //审核中
            case 1:
                bindItem(recommendViewHolder, position);
                break;
            //审核通过待完成
            case 2:
                bindItem(recommendViewHolder, position);
                recommendViewHolder.rentTimeText.setText(items.get(position).getRentTime());
                recommendViewHolder.sexText.setText(items.get(position).getSex());
                recommendViewHolder.statusText.setText(items.get(position).getStatus());
                break;
            //被拒绝
            case 3:
                bindItem(recommendViewHolder, position);
                break;
            //其他
            default:
                bindItem(recommendViewHolder, position);
                break;
        }
    }

    /**
     * Sets the status label by type, then the four fields shared by all rows. Types 0 and 1 share
     * one label color and type 2 uses another. Type 3 sets only the label text, and any other type
     * leaves the label as the view already had it.
     */
    private void bindItem(RecommendViewHolder holder, int position) {
        switch (items.get(position).getType()) {
            case 0:
                holder.eventText.setText("待审核");
                holder.eventText.setTextColor(context.getResources().getColor(R.color.dialog_bind_phone_button_code_color));
                break;
            case 1:
                holder.eventText.setText("审核中");
                holder.eventText.setTextColor(context.getResources().getColor(R.color.dialog_bind_phone_button_code_color));
                break;
            case 2:
                holder.eventText.setText("已通过");
                holder.eventText.setTextColor(context.getResources().getColor(R.color.main_activity_navigation_item_checked_color));
                break;
            case 3:
                holder.eventText.setText("被拒绝");
                break;
            default:
                break;
        }
        // These four fields are written for every type, so each row shows the current item's
        // address, unit, money and creation time.
        holder.addressText.setText(items.get(position).getAddress());
        holder.unitText.setText(items.get(position).getUnit());
        holder.moneyText.setText(items.get(position).getMoney());
        holder.timerText.setText(items.get(position).getCreateTime());
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * One holder class serves both layouts and looks up all eight text views whichever layout was
     * inflated.
     */
    class RecommendViewHolder extends RecyclerView.ViewHolder {
        private TextView eventText;
        private TextView addressText;
        private TextView unitText;
        private TextView moneyText;
        private TextView timerText;
        private TextView sexText;
        private TextView rentTimeText;
        private TextView statusText;

        public RecommendViewHolder(View itemView) {
            super(itemView);
            eventText = itemView.findViewById(R.id.textEvent);
            addressText = itemView.findViewById(R.id.textAddress);
            unitText = itemView.findViewById(R.id.textUnit);
            moneyText = itemView.findViewById(R.id.textMoney);
            timerText = itemView.findViewById(R.id.textTimer);
            sexText=itemView.findViewById(R.id.textSex);
            rentTimeText=itemView.findViewById(R.id.textRentTime);
            statusText=itemView.findViewById(R.id.textStatus);
        }
    }
}
