package com.fenmedex.app.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chaoshensu.user.R;
import com.fenmedex.app.application.MyApplication;
import com.roomorama.caldroid.CaldroidGridAdapter;

import java.util.Map;

/**
 * Calendar cell: tv1 shows the day number and tv2 a status label. Later checks override earlier
 * ones.
 */
public class CalendarGridAdapter extends CaldroidGridAdapter {

    /** tv2's colours as inflated, put back on each bind of a recycled cell. */
    private ColorStateList tv2Colors;

    public CalendarGridAdapter(Context context, int month, int year, Map<String, Object> caldroidData, Map<String, Object> extraData) {
        super(context, month, year, caldroidData, extraData);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // show turns true when the date is not selected, and returnColor when it is not disabled.
        // The default background is applied only when both hold.
        boolean show = false;
        boolean returnColor = false;

        LayoutInflater layoutInflater =
                (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.custom_calendar_date_item, null);
            tv2Colors = ((TextView) convertView.findViewById(R.id.tv2)).getTextColors();
        }
        // Padding is read before any background change and restored at the end, because setting a
        // background resource can replace the view's padding.
        int paddingLeft = convertView.getPaddingLeft();
        int paddingTop = convertView.getPaddingTop();
        int paddingBottom = convertView.getPaddingBottom();
        int paddingRight = convertView.getPaddingRight();
        TextView tv1 =convertView.findViewById(R.id.tv1);
        TextView tv2=convertView.findViewById(R.id.tv2);
        // A recycled cell arrives with the previous date's styling, so tv1 starts from black on
        // every bind, and tv2 from its inflated colour without the 已租 strike-through.
        tv1.setTextColor(Color.BLACK);
        tv2.setTextColor(tv2Colors);
        tv2.setPaintFlags(tv2.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        hirondelle.date4j.DateTime date = datetimeList.get(position);
        Resources resources = context.getResources();
        if ( date.getMonth().intValue() != month){
            tv1.setTextColor(resources.getColor( R.color.caldroid_darker_gray));
        }
        /**
         * 入住时间，离开时间，已租
         */
        if(selectedDates != null && selectedDates.indexOf(date)!= -1){
            // Selected dates get the theme background. The last one is labelled 离开 and the first 入住;
            // with a single date, index 0 is also the last, so 入住 wins.
            convertView.setBackgroundColor(resources.getColor(R.color.theme_color_primary));
            tv1.setTextColor(MyApplication.getAppContext().getResources().getColor(R.color.theme_color_toolbar_title_color));
            int index =selectedDates.indexOf(date);
            if ( index ==  selectedDates.size()-1 ){
                tv2.setText("离开");
            }
            if ( index ==  0 ){
                tv2.setText("入住");
            }
        }else{
            show = true;
            tv2.setText("");
        }
        // Dates before minDateTime or after maxDateTime are drawn disabled. A
        // disabledBackgroundDrawable of -1 falls back to the disable_cell drawable.
        if (   (this.minDateTime != null && date.lt(this.minDateTime)) ||( maxDateTime != null && date.gt(maxDateTime))){
            tv1.setTextColor(com.roomorama.caldroid.CaldroidFragment.disabledTextColor);
            tv2.setText("");
            if (com.roomorama.caldroid.CaldroidFragment.disabledBackgroundDrawable == -1) {
                convertView.setBackgroundResource(R.drawable.disable_cell);
            }
            else {
                convertView.setBackgroundResource(com.roomorama.caldroid.CaldroidFragment.disabledBackgroundDrawable);
            }
        }
        // This runs after the disabled check, so a date in disableDates always ends up labelled 已租.
        if(  (disableDates != null && disableDates.indexOf(date) != -1 )){
            tv1.setTextColor( MyApplication.getAppContext().getResources().getColor(R.color.theme_color_toolbar_title_color) );
            tv2.setTextColor(com.roomorama.caldroid.CaldroidFragment.disabledTextColor);
            tv2.setText("已租");
            // setFlags replaces every paint flag, so anti-aliasing is set again along with
            // strike-through.
            TextPaint paint=tv2.getPaint();
            paint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
            if (com.roomorama.caldroid.CaldroidFragment.disabledBackgroundDrawable == -1) {
                convertView.setBackgroundResource(R.drawable.disable_cell);
            }
            else {
                convertView.setBackgroundResource(com.roomorama.caldroid.CaldroidFragment.disabledBackgroundDrawable);
            }
        }else{
            returnColor = true;
        }
        if ( show && returnColor ){
            // Both branches set the same background.
            if (  date.equals( getToday() ) ){
                convertView.setBackgroundResource(R.drawable.calendar_item_background);
            }else{
                convertView.setBackgroundResource(R.drawable.calendar_item_background);
            }
        }
        tv1.setText(date.getDay() + "");
        // Restores the padding read before the background changes.
        convertView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        setCustomResources(date, convertView, tv1);
        return convertView;
    }

}
