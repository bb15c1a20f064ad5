/*
 * Shows a paged list of houses the user has viewed and opens a house's detail page on tap.
 * ApiClient.getHistoryPage supplies the pages, twenty rows at a time. parseHouses turns each reply
 * into VisitedHistoryItem entries and appends them to items, which the adapter displays.
 * Pull-to-refresh clears the list and restarts at page 1, and load-more asks for the current page.
 * finishRefresh closes whichever gesture is running and shows or hides the empty-list text.
 */
package com.fenmedex.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.volley.toolbox.JsonObjectRequest;
import com.chaoshensu.user.R;
import com.fenmedex.app.activity.WebHouseDetailActivity;
import com.fenmedex.app.adapter.VisitedHistoryAdapter;
import com.fenmedex.app.adapter.VisitedHistoryItem;
import com.fenmedex.app.api.ApiClient;
import com.fenmedex.app.listener.ItemIdClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VisitedHistoryFragment extends Fragment implements ItemIdClickListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.textNoData)
    TextView mTextNoData;

    private OnHistoryInteractionListener mListener;

    private Unbinder mUnbinder;
    private VisitedHistoryAdapter adapter;
    /**
     * Passed to the adapter; onItemClick reads entries from it by the clicked position.
     */
    private List<VisitedHistoryItem> items;
    /**
     * Only the latest request is held, so cancel reaches just that one.
     */
    private JsonObjectRequest request;
    //下一页
    private int page = 1;
    /**
     * Scratch field, overwritten for each row inside parseHouses.
     */
    private int rentMode;

    public static VisitedHistoryFragment newInstance() {
        VisitedHistoryFragment fragment = new VisitedHistoryFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_visited_history, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        setupRecyclerView();
        setupRefresh();
        return view;
    }

    private void setupRefresh() {
        // Load-more appends the next page; refresh restarts from page 1.
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            loadData();
        });
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            mTextNoData.setVisibility(View.GONE);
            page = 1;
            // The list is emptied and the adapter told before the request, so the old rows vanish
            // at once and page 1 is not appended after them.
            items.clear();
            adapter.notifyDataSetChanged();
            loadData();
        });
    }

    private void setupRecyclerView() {
        items = new ArrayList<>();
        // Only starts the request; the rows reach the list through parseHouses when the reply is
        // delivered.
        loadData();
        adapter = new VisitedHistoryAdapter(getActivity(), items);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
    }


    private void loadData() {
        // Asks for the current page with 20 rows. Success and failure both call finishRefresh, so
        // a running gesture always stops.
        request = ApiClient.getHistoryPage(page, 20, response -> {
            parseHouses(response);
            finishRefresh(true);
        }, error -> {
            finishRefresh(false);
            Toast.makeText(getActivity(), "" + error.getLocalizedMessage(), Toast.LENGTH_LONG).show();
        });
    }

    private void parseHouses(JSONObject response) {
        JSONArray jsonArray = response.optJSONObject("data").optJSONArray("data");
        // An empty page leaves page unchanged, so a later load-more asks for the same page again.
        if (jsonArray.length() > 0) {
            page++;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            VisitedHistoryItem item = new VisitedHistoryItem();
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            item.setId(jsonObject.optInt("h_i_id"));
            long unixTime = jsonObject.optLong("create_time");
            // create_time is in seconds; formatTime scales it to milliseconds before formatting.
            item.setCollectionTime(formatTime("yyyy/MM/dd HH:mm", unixTime) + " 浏览该房源");
            // The remaining fields come from the nested house object, not from the history row.
            jsonObject = jsonObject.optJSONObject("house");
            item.setHouseName(jsonObject.optString("h_name"));
            item.setVillage(jsonObject.optString("h_community"));
            item.setHouseType(jsonObject.optString("h_type"));
            item.setFloor(jsonObject.optString("h_floor"));
            //得到房源图片
            JSONArray picArray = jsonObject.optJSONArray("h_img");
            if (picArray != null) {
                for (int j = 0; j < picArray.length(); j++) {
                    // Takes the first entry that is a JSON object and stops; an entry that is not
                    // an object is skipped with a stack trace.
                    try {
                        JSONObject picJsonObject = picArray.getJSONObject(j);
                        item.setImageUrl(picJsonObject.optString("path"));
                        break;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                item.setImageUrl(null);
            }

            //查看房源信息
            rentMode = jsonObject.optInt("r_mode");
            item.setRentMode(rentMode);
            // Codes 0 to 5 map to a duration label (短租, 长租 or 长短租) and a sharing label (合租 or 整租);
            // any other code sets neither label.
            switch (rentMode) {
                case 0:
                    item.setRentModeFront("短租");
                    item.setRentModeAfter("合租");
                    break;
                case 1:
                    item.setRentModeFront("短租");
                    item.setRentModeAfter("整租");
                    break;
                case 2:
                    item.setRentModeFront("长租");
                    item.setRentModeAfter("整租");
                    break;
                case 3:
                    item.setRentModeFront("长租");
                    item.setRentModeAfter("合租");
                    break;
                case 4:
                    item.setRentModeFront("长短租");
                    item.setRentModeAfter("合租");
                    break;
                case 5:
                    item.setRentModeFront("长短租");
                    item.setRentModeAfter("整租");
                    break;
            }
            //房源单价
            switch (rentMode) {
                // Every mode except 2 and 3 is priced by day. Each entry's rent is in hundredths
                // and is divided by its day count, and the last entry's price is the one kept. For
                // example, rent 30000 over day 3 gives 300.0 / 3 = 100.0, shown as 100.0元/天.
                default:
                    JSONArray priceArray = jsonObject.optJSONArray("h_s_p_m");
                    if (priceArray != null) {
                        for (int j = 0; j < priceArray.length(); j++) {
                            try {
                                JSONObject json = priceArray.getJSONObject(j);
                                Double day = Double.valueOf(json.optInt("day"));
                                Double rentPrice = Double.valueOf(json.optInt("rent")) / 100.0;
                                Double totalPrice = rentPrice / day;
                                String price = totalPrice + "元/天";
                                item.setCost(price);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                case 2:
                case 3:
                    // Long-term modes 2 and 3 are priced by month, so an h_l_rent of 250000
                    // becomes 2500.0元/月.
                    String price = Double.valueOf(jsonObject.optInt("h_l_rent")) / 100.0 + "元/月";
                    item.setCost(price);
                    break;
            }
            //		得到地铁信息
            item.setMetro(jsonObject.optString("h_metro") + "号地铁");
            items.add(item);
            // The adapter is notified after each appended row, not once per page.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Closes the refresh or the load-more spinner, whichever is running, with the success flag. It
     * then shows the empty text only when no items are held.
     */
    private void finishRefresh(boolean isSuccess) {
        if (smartRefreshLayout.isRefreshing()) {
            smartRefreshLayout.finishRefresh(isSuccess);//传入false表示刷新失败
        }
        if (smartRefreshLayout.isLoading()) {
            smartRefreshLayout.finishLoadMore(isSuccess);
        }
        if (items.size() < 1) {
            mTextNoData.setVisibility(View.VISIBLE);
        } else {
            mTextNoData.setVisibility(View.GONE);
        }
    }

    /**
     * seconds *= 1000 converts to milliseconds inside the call, so 1500000000 becomes
     * 1500000000000. SimpleDateFormat formats with the device's default time zone and locale.
     */
    public static String formatTime(String pattern, long seconds) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        return simpleDateFormat.format(new Date(seconds *= 1000));
    }

    @Override
    public void onDestroyView() {
        // A reply after this would find the views unbound; a new view loads again.
        if (request != null) {
            request.cancel();
        }
        mUnbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnHistoryInteractionListener) {
            mListener = (OnHistoryInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        mListener = null;
        super.onDetach();
        // Cancels again when the fragment detaches, in case a request is still held at that point.
        if (request != null) {
            request.cancel();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }


    @Override
    public void onItemClick(View view, Long id, int position) {
        // The house id is taken from the item at the clicked position.
        int houseId = items.get(position).getId();
        //房源详情
        Intent intent = new Intent();
        intent.setClass(getActivity(), WebHouseDetailActivity.class);
        // The query flags come from the labels: changzu is 0 for 整租 and 1 otherwise, and zhengzu
        // is 1 only for 短租. Mode 2 (长租, 整租) gives changzu=0&zhengzu=0; mode 0 (短租, 合租) gives
        // changzu=1&zhengzu=1.
        intent.setData(Uri.parse("file:///android_asset/webapp.html#houseDetail/" + houseId +
                "?changzu=" + (items.get(position).getRentModeAfter().equals("整租") ? 0 : 1) +
                "&zhengzu=" + (!items.get(position).getRentModeFront().equals("短租") ? 0 : 1)));
        intent.putExtra(Intent.EXTRA_TITLE, "房源详情");
        intent.putExtra("id", houseId);
        intent.putExtra("rentValue1",getRentCategory(items.get(position).getRentMode()));
        intent.putExtra("rentMode", items.get(position).getRentMode());
        startActivity(intent);
    }

    /**
     * Folds the six modes into three categories by duration: 0 and 1 give 0, 2 and 3 give 1, and 4
     * and 5 give 2. Any other code falls back to 0.
     */
    private int getRentCategory(int rentMode) {
        int rentCategory=0;
        switch (rentMode) {
            case 0://短租合租
            case 1://短租整租
                rentCategory = 0;
                break;
            case 2://长租整租
            case 3://长租合租
                rentCategory = 1;
                break;
            case 4://长短租合租
            case 5://长短租整租
                rentCategory = 2;
                break;
        }
        return rentCategory;
    }


    /**
     * Declares no methods; onAttach stores the activity as mListener only when it implements this.
     */
    public interface OnHistoryInteractionListener {

    }
}
