/*
 * Shows PayTime records in a ListView, one row per record with its date, amount and status. Rows
 * are recycled by keeping a ViewHolder in the view tag, and ButterKnife fills the holder's fields
 * from the ids in its annotations.
 */
package com.fenmedex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chaoshensu.user.R;

import java.util.List;

/**
 * 充值记录(适配器)
 */
public class PayTimeAdapter extends BaseAdapter {
    private Context context;
    private List<PayTime> items;
    /**
     * Holds only the row most recently returned by getView and is overwritten on each call; inside
     * getView the parameter of the same name shadows it.
     */
    private LinearLayout convertView;

    public PayTimeAdapter(Context context, List<PayTime> items) {
        super();
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // Inflating with no parent drops the root's layout params, and the cast requires that
            // root to be a LinearLayout.
            this.convertView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_list_view_pay_time, null);
            viewHolder = new ViewHolder(this.convertView);
            this.convertView.setTag(viewHolder);
        } else {
            this.convertView = (LinearLayout) convertView;
            viewHolder = (ViewHolder) this.convertView.getTag();
        }
        viewHolder.textPayTime.setText(items.get(position).getDate());
        viewHolder.textPayMoney.setText(items.get(position).getAmount() );
        viewHolder.textPayStatus.setText(items.get(position).getStatus());
        return this.convertView;
    }

    static class ViewHolder {
        @BindView(R.id.textPayTime)
        TextView textPayTime;
        @BindView(R.id.textPayMoney)
        TextView textPayMoney;
        @BindView(R.id.textPayStatus)
        TextView textPayStatus;

        ViewHolder(View view) {
            // Needs the matching ViewHolder_ViewBinding class, and throws here if a bound view is
            // missing.
            ButterKnife.bind(this,view);
        }
    }

}
