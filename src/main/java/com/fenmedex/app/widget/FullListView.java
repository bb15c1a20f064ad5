/*
 * A ListView that always measures its height as AT_MOST with a very large bound. Because of this
 * it reports the full height of all its rows rather than a scrolling viewport.
 */
package com.fenmedex.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 填充式ListView <br/>
 * 该类的目的就是通过替换onMeasure中MeasureSpec的参数
 * 使列表填充父布局，以达到显示所有列表条目的目的
 */
public class FullListView extends ListView {

    public FullListView(Context context) {
        super(context);
    }

    public FullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The bound is Integer.MAX_VALUE >> 2 because a MeasureSpec stores its mode in the top two
        // bits, so the size has to fit in the lower 30.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
