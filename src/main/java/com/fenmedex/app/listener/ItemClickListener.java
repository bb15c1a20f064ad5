/*
 * Callback for a click on a list item, given the clicked view and its position.
 */
package com.fenmedex.app.listener;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View view, int position);
}
