/*
 * Looks up the village screen's views by id, assigns them to its fields, and sends clicks on the
 * search icon to onViewClicked; unbind nulls the fields and removes that listener.
 */
package com.fenmedex.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chaoshensu.user.R;

public class PropertyOpenSelectVillageActivity_ViewBinding implements Unbinder {
  private PropertyOpenSelectVillageActivity target;

  /**
   * Kept so unbind can still remove the listener after target.imageSearch is nulled.
   */
  private View viewImageSearch;

  @UiThread
  public PropertyOpenSelectVillageActivity_ViewBinding(
      final PropertyOpenSelectVillageActivity target, View source) {
    this.target = target;

    View view;
    // Looked up untyped first because this one view receives both the field and the click
    // listener.
    view = Utils.findRequiredView(source, R.id.imageSearch, "field 'imageSearch' and method 'onViewClicked'");
    target.imageSearch = Utils.castView(view, R.id.imageSearch, "field 'imageSearch'", ImageView.class);
    viewImageSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
    target.mEditSearch = Utils.findRequiredViewAsType(source, R.id.editSearch, "field 'mEditSearch'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PropertyOpenSelectVillageActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageSearch = null;
    target.mListView = null;
    target.mEditSearch = null;

    // Removes the anonymous listener's reference to the activity.
    viewImageSearch.setOnClickListener(null);
    viewImageSearch = null;
  }
}
