// Stand-in for DropDownMenu (com.yyydjk.library, dongjunkun/DropDownMenu), which no registry serves.
// A vertical LinearLayout: child 0 is the tab strip (a horizontal LinearLayout of TextView tabs),
// child 1 a frame holding the content view, a dimming mask and the popup views. Tapping a tab opens
// its popup view over the content (tapping it again, or the mask, closes it).
package com.yyydjk.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Opens tab i's popup over a mask when the tab is tapped, and closes it on a second tap or a tap
 * on the mask; unlike the library, this stub reads no XML attributes, so colors and text size come
 * only from the fixed values below; it also draws no arrow icons or dividers in the tab strip, and
 * it opens and closes without animation.
 */
public class DropDownMenu extends LinearLayout {

    private static final int TEXT_SELECTED_COLOR = 0xff890c85;
    private static final int TEXT_UNSELECTED_COLOR = 0xff111111;
    private static final int MASK_COLOR = 0x88888888;

    private final LinearLayout tabMenuView;
    private final FrameLayout containerView;
    private final View maskView;
    private final FrameLayout popupMenuViews;
    private View contentView;
    private int currentTabPosition = -1;

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DropDownMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);

        tabMenuView = new LinearLayout(context);
        tabMenuView.setOrientation(HORIZONTAL);
        tabMenuView.setBackgroundColor(Color.WHITE);
        addView(tabMenuView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        containerView = new FrameLayout(context);
        addView(containerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        maskView = new View(context);
        maskView.setBackgroundColor(MASK_COLOR);
        maskView.setOnClickListener(v -> closeMenu());
        maskView.setVisibility(GONE);
        containerView.addView(maskView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        popupMenuViews = new FrameLayout(context);
        popupMenuViews.setVisibility(GONE);
        containerView.addView(popupMenuViews, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** One tab per title; popupViews.get(i) opens under tab i; contentView fills the area below. */
    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
        if (tabTexts.size() != popupViews.size()) {
            throw new IllegalArgumentException("tabTexts.size() should be equal popupViews.size()");
        }
        closeMenu();
        tabMenuView.removeAllViews();
        popupMenuViews.removeAllViews();
        if (this.contentView != null) {
            containerView.removeView(this.contentView);
        }

        for (int i = 0; i < tabTexts.size(); i++) {
            tabMenuView.addView(createTab(tabTexts.get(i), i));

            View popup = popupViews.get(i);
            popup.setVisibility(GONE);
            popupMenuViews.addView(popup, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        this.contentView = contentView;
        containerView.addView(contentView, 0);
    }

    private TextView createTab(String text, int position) {
        TextView tab = new TextView(getContext());
        tab.setSingleLine();
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tab.setTextColor(TEXT_UNSELECTED_COLOR);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        tab.setPadding(padding, padding, padding, padding);
        tab.setText(text);
        tab.setOnClickListener(v -> switchMenu(position));
        tab.setLayoutParams(new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        return tab;
    }

    /** Sets the text of the tab whose popup is open. */
    public void setTabText(String text) {
        if (currentTabPosition != -1) {
            ((TextView) tabMenuView.getChildAt(currentTabPosition)).setText(text);
        }
    }

    public boolean isShowing() {
        return currentTabPosition != -1;
    }

    public void closeMenu() {
        if (currentTabPosition == -1) {
            return;
        }
        ((TextView) tabMenuView.getChildAt(currentTabPosition)).setTextColor(TEXT_UNSELECTED_COLOR);
        popupMenuViews.getChildAt(currentTabPosition).setVisibility(GONE);
        popupMenuViews.setVisibility(GONE);
        maskView.setVisibility(GONE);
        currentTabPosition = -1;
    }

    private void switchMenu(int position) {
        if (position == currentTabPosition) {
            closeMenu();
            return;
        }
        closeMenu();
        ((TextView) tabMenuView.getChildAt(position)).setTextColor(TEXT_SELECTED_COLOR);
        popupMenuViews.getChildAt(position).setVisibility(VISIBLE);
        popupMenuViews.setVisibility(VISIBLE);
        maskView.setVisibility(VISIBLE);
        currentTabPosition = position;
    }
}
