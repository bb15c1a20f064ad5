/*
 * Builds ListView rows from LivingPayRecord entries and inflates the withdrawal-record row layout
 * only when no recycled row is given. Each row keeps its three TextViews in a RecordHolder stored
 * as the row tag. On reuse, getView reads the holder back and overwrites the title, time and
 * amount for the new position without another findViewById. Row ids are simply positions.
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

/**
 * List adapter for living-bill payment records; title, time and amount are shown exactly as
 * stored, with no formatting.
 */
public class LivingPayRecordAdapter extends BaseAdapter {

    private Context context; // 上下文对象

    /**
     * Overwritten on every getView call with the row being returned.
     */
    private LinearLayout rootView;

    /**
     * getCount and getItem index this list directly; the caller's list is kept, not copied.
     */
    private List<LivingPayRecord> records; // 提现记录列表

    public LivingPayRecordAdapter(Context context, List<LivingPayRecord> records) {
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

        RecordHolder mHolder;
        if (convertView == null) {
            // The layout's root must be a LinearLayout for this cast to succeed; it is inflated
            // with no parent.
            rootView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_list_view_item_withdrawals_record, null);

            mHolder = new RecordHolder();
            mHolder.titleView = rootView.findViewById(R.id.textTitle);
            mHolder.timeView = rootView.findViewById(R.id.textTimer);
            mHolder.moneyView = rootView.findViewById(R.id.textMoney);

            mHolder.titleView.setText(records.get(position).getTitle());
            mHolder.timeView.setText(records.get(position).getTime());
            mHolder.moneyView.setText(records.get(position).getMoney());

            // The else branch reads this tag back when the row is recycled.
            rootView.setTag(mHolder);
        } else {
            // convertView must be a row made by this adapter, because its tag is cast to
            // RecordHolder.
            rootView = (LinearLayout) convertView;

            mHolder = (RecordHolder) rootView.getTag();
            mHolder.titleView.setText(records.get(position).getTitle());
            mHolder.timeView.setText(records.get(position).getTime());
            mHolder.moneyView.setText(records.get(position).getMoney());
        }
        return rootView;
    }

    static class RecordHolder {
        TextView titleView;
        TextView timeView;
        TextView moneyView;
    }
}
