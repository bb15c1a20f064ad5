/*
 * Shows withdrawal records in a ListView, one row per record with its title, time and money. A new
 * row is inflated and its three TextViews cached in a holder set as the view tag; a recycled row
 * reuses that holder. Both paths write the same three texts from the record at the given position.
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

public class WithdrawalsRecordAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, and nothing here calls notifyDataSetChanged, so a caller that changes the
     * list must do so.
     */
    private List<WithdrawalsRecord> records;
    /**
     * Only the row from the latest getView call; getView sets and returns it, so nothing carries
     * between rows.
     */
    private LinearLayout rootView;
    public WithdrawalsRecordAdapter(Context context, List<WithdrawalsRecord> records) {
        super();
        this.context = context;
        this.records = records;
    }
    @Override
    public int getCount() {
        return records.size();
    }
    @Override
    public Object getItem(int position) {
        return records.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WithdrawalsViewHolder withdrawalsViewHolder = null;
        if (convertView == null) {
            // A null parent drops the root's layout params, and the cast requires the root to be a
            // LinearLayout.
            this.rootView =(LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_list_view_item_withdrawals_record, null);
            withdrawalsViewHolder = new WithdrawalsViewHolder();
            withdrawalsViewHolder.titleText = this.rootView.findViewById(R.id.textTitle);
            withdrawalsViewHolder.timeText = this.rootView.findViewById(R.id.textTimer);
            withdrawalsViewHolder.moneyText = this.rootView.findViewById(R.id.textMoney);
            withdrawalsViewHolder.titleText.setText( this.records.get(position).getTitle() );
            withdrawalsViewHolder.timeText.setText( this.records.get(position).getTime() );
            withdrawalsViewHolder.moneyText.setText( this.records.get(position).getMoney() );
            this.rootView.setTag(withdrawalsViewHolder);
        }
        else {
            // A recycled view must come from this adapter, since its tag is cast to
            // WithdrawalsViewHolder.
            this.rootView = (LinearLayout) convertView;
            withdrawalsViewHolder = (WithdrawalsViewHolder) this.rootView.getTag();
            withdrawalsViewHolder.titleText.setText( this.records.get(position).getTitle() );
            withdrawalsViewHolder.timeText.setText( this.records.get(position).getTime() );
            withdrawalsViewHolder.moneyText.setText( this.records.get(position).getMoney() );
        }
        return this.rootView;
    }
    static class WithdrawalsViewHolder {
        TextView titleText;
        TextView timeText;
        TextView moneyText;
    }
}
