/*
 * Item click callback that passes a Long id along with the view and position.
 */
package com.fenmedex.app.listener;

import android.view.View;

public interface ItemIdClickListener {
    void onItemClick(View view, Long id, int position);
}
