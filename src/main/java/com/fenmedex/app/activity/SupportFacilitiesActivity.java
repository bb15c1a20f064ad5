/*
 * Lists the support facilities fetched from the API as toggleable chips and returns the user's
 * selection to the caller. onCreate binds the views and calls loadFacilities. That method builds
 * the adapter over a shared list, wires taps to flip each item's selected flag and starts the
 * request, which fills the list on success. When complete is tapped, the selected items are
 * encoded as a JSON array string in the "data" extra with RESULT_OK.
 */
package com.fenmedex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.toolbox.JsonObjectRequest;
import com.chaoshensu.user.R;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.fenmedex.app.adapter.FacilityItem;
import com.fenmedex.app.adapter.FacilityAdapter;
import com.fenmedex.app.application.BaseActivity;
import com.fenmedex.app.api.ApiClient;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支持设施
 */
public class SupportFacilitiesActivity extends BaseActivity {
  @BindView(R.id.recycler)
  RecyclerView mRecycler;

  private FacilityAdapter adapter;
  /**
   * The request is kept so onDestroy can cancel it if the screen closes before the response
   * arrives.
   */
  private JsonObjectRequest request;
  /**
   * The same list is handed to the adapter and later filled by the response handler.
   */
  private ArrayList<FacilityItem> facilities;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_support_facilities);
    ButterKnife.bind(this);
    loadFacilities();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The request is null only if loadFacilities has not run yet.
    if (request != null) {
      request.cancel();
    }
  }

  private void loadFacilities() {
    facilities = new ArrayList<>();
    adapter = new FacilityAdapter(facilities);
    mRecycler.setHasFixedSize(true);
    // Each tap toggles the item's selected flag. Only that row is redrawn, so the chip's look
    // follows the flag.
    adapter.setOnItemClickListener((view, position) -> {
      FacilityItem item = adapter.getItem(position);
      item.selected = !item.selected;
      adapter.notifyItemChanged(position);
    });
    mRecycler.setAdapter(adapter);
    // Row direction with wrap lets facility chips flow left to right onto as many lines as they
    // need.
    FlexboxLayoutManager manager = new FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP);
    mRecycler.setLayoutManager(manager);

    /*请求配套设施数据*/
    request = ApiClient.getFacilities(
        object -> {
          JSONArray array = object.optJSONArray("data");
          // Each element of "data" becomes one item. A missing "id" gives 0 and a missing "name"
          // gives an empty string, following the opt defaults.
          for (int i = 0; i < array.length(); i++) {
            JSONObject facilityObject = array.optJSONObject(i);
            FacilityItem item = new FacilityItem();
            item.id = facilityObject.optInt("id");
            item.name = facilityObject.optString("name");
            facilities.add(item);
          }
          adapter.setItems(facilities);
        },
        error -> Toast.makeText(this, error.getLocalizedMessage(), Toast.LENGTH_LONG).show());
  }

  @OnClick
  public void onTextCompleteClicked() {
    Intent intent = new Intent();
    // Only the items the user toggled on are returned. If none were selected, the result is "[]".
    ArrayList<FacilityItem> items = adapter.getSelectedItems();
    JSONArray array = new JSONArray();
    for (int i = 0; i < items.size(); i++) {
      JSONObject object = new JSONObject();
      FacilityItem item = items.get(i);
      // put with a String key and an int or String value does not throw here, so the catch only
      // logs.
      try {
        object.put("id", item.id);
        object.put("name", item.name);
      } catch (JSONException e) {
        e.printStackTrace();
      }
      array.put(object);
    }

    // Passing the selection as a string, for example [{"id":2,"name":"WiFi"}], lets the caller
    // rebuild it with a JSONArray.
    intent.putExtra("data", array.toString());
    setResult(RESULT_OK, intent);
    finish();
  }
}
