/*
 * A vertical index that draws a fixed list of labels in equal bands and reports which label the
 * finger is over. onDraw divides the height into one band per entry of indexItems and marks
 * selectedIndex. dispatchTouchEvent maps the touch y to a band; when the band changes, it notifies
 * the listener, shows the label in the optional TextView and redraws. Lifting the finger clears
 * the selection and hides the TextView.
 */
package com.fenmedex.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.chaoshensu.user.R;
import com.fenmedex.app.application.MyApplication;

public class SideBar extends View {
    /**
     * This array is public and static, so a change affects every SideBar. Drawing and hit testing
     * both use its length as the number of bands.
     */
    public static String[] indexItems = new String[]{
            "热门", "定位", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    /**
     * -1 means no selection. Touch sets it, and ACTION_UP resets it.
     */
    private int selectedIndex = -1;
    private Paint paint = new Paint();
    private SideBar.OnTouchingLetterChangedListener listener;
    /**
     * An optional popup that shows the current label while touching; it may stay null.
     */
    private TextView textView;

    public SideBar(final Context context) {
        super(context);
    }

    public SideBar(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTextView(final TextView textView) {
        this.textView = textView;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        final int height = this.getHeight();
        final int width = this.getWidth();

        // Integer division: a height of 560 with 28 items gives bands of 20 px, and any remainder
        // at the bottom is left blank.
        final int singleHeight = height / indexItems.length;

        for (int i = 0; i < indexItems.length; ++i) {
            // The paint is reset at the end of each pass, so colour, typeface and size are set
            // again for every label.
            this.paint.setColor(MyApplication.getAppContext().getResources().getColor(R.color.theme_color_primary));
            this.paint.setTypeface(Typeface.DEFAULT);
            this.paint.setAntiAlias(true);
            this.paint.setTextSize(36.0F);

            // The selected label is drawn in fake bold with the same colour as the other labels.
            if (i == this.selectedIndex) {
                this.paint.setColor(MyApplication.getAppContext().getResources().getColor(R.color.theme_color_primary));
                this.paint.setFakeBoldText(true);
            }

            // Centres the label by subtracting half its measured width from the horizontal
            // midpoint.
            final float xPos = (float) (width / 2) - this.paint.measureText(indexItems[i]) / 2.0F;
            // The baseline sits at the bottom of the band: label i is drawn at singleHeight * (i +
            // 1), for example 20 * 3 = 60 for i = 2.
            final float yPos = (float) (singleHeight * i) + (float) singleHeight;
            canvas.drawText(indexItems[i], xPos, yPos, this.paint);
            this.paint.reset();
        }

    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldSelected = this.selectedIndex;
        final SideBar.OnTouchingLetterChangedListener listener = this.listener;
        // Scales y to the band count: y = 300 in a 560 px view gives 300 / 560 * 28 = 15, which is
        // "N".
        final int index = (int) (y / (float) this.getHeight() * (float) indexItems.length);
        switch (action) {
            // ACTION_UP clears the background, the selection and the popup text.
            case MotionEvent.ACTION_UP:
                this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                this.selectedIndex = -1;
                this.invalidate();
                if (this.textView != null) {
                    this.textView.setVisibility(INVISIBLE);
                }
                break;
            default:
                // Acts only when the band changes and lies within the array. Moving inside one
                // band does not resend the label, and touches below the last band are ignored.
                if (oldSelected != index && index >= 0 && index < indexItems.length) {
                    if (listener != null) {

                        listener.onLetterChanged(indexItems[index]);
                    }

                    if (this.textView != null) {
                        this.textView.setText(indexItems[index]);
                        this.textView.setVisibility(VISIBLE);
                    }

                    this.selectedIndex = index;
                    this.invalidate();
                }
        }

        // Every event is consumed so the view keeps receiving the rest of the gesture.
        return true;
    }


    /**
     * Passing null stops the notifications.
     */
    public void setOnTouchingLetterChangedListener(final SideBar.OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    /**
     * 自定义监听接口，将触摸到的字母回传给父类
     */
    public interface OnTouchingLetterChangedListener {

        void onLetterChanged(final String letter);
    }
}
