/*
 * Lists the houses the user has collected, page by page, with pull-to-refresh and load-more, and
 * opens a house detail web page when a row is tapped. loadPage requests the current page. On
 * success, parseHouses turns each JSON entry into a CollectionItem appended to the shared items
 * list that the adapter displays, then finishLoading ends the refresh or load gesture and toggles
 * the no-data text. Refresh resets page to 1 and empties the list before loading; load more just
 * requests the next page. Each item's rent mode drives its labels, its cost text and the extras
 * sent on tap.
 */
package com.fenmedex.app.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.toolbox.JsonObjectRequest;
import com.chaoshensu.user.R;
import com.fenmedex.app.adapter.CollectionAdapter;
import com.fenmedex.app.adapter.CollectionItem;
import com.fenmedex.app.api.ApiClient;
import com.fenmedex.app.application.BaseActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCollectionActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Holds only the latest page request; onDestroy cancels that one.
     */
    private JsonObjectRequest request;
    private CollectionAdapter adapter;
    //收藏房源信息集合
    private List<CollectionItem> items;
    /**
     * Next page to request, starting at 1. It advances only when a page returns entries, so an
     * empty page is requested again on the next load more.
     */
    private int page = 1;
    private int pageSize = 20;

    /**
     * Overwritten by each parsed entry, so after a page it holds the last entry's mode; rows use
     * the copy stored on each item.
     */
    private int rentMode;


    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.textNoData)
    TextView mTextNoData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);
        ButterKnife.bind(this);
        initList();
        initRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (request != null) {
            request.cancel();
        }
    }

    /**
     * 初始化list
     */
    private void initList() {
        items = new ArrayList<>();
        // The response handler calls adapter.notifyDataSetChanged, so it must not run until the
        // adapter below has been assigned.
        loadPage();
        adapter = new CollectionAdapter(this, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * 初始化refresh
     */
    private void initRefresh() {
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> loadPage());
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            mTextNoData.setVisibility(View.GONE);
            // Page and list are reset together so the reload starts from page 1 without old rows;
            // the notify empties the visible list while waiting.
            page = 1;
            items.clear();
            adapter.notifyDataSetChanged();
            loadPage();
        });
    }


    /**
     * Runs after both success and failure. It ends whichever gesture is active, passing the result
     * so the layout shows success or failure, then shows the no-data text only when items is
     * empty.
     */
    private void finishLoading(boolean success) {
        if (smartRefreshLayout.isRefreshing()) {// 是否在刷新
            smartRefreshLayout.finishRefresh(success);// 传入false表示刷新失败
        }
        if (smartRefreshLayout.isLoading()) {// 是否在加载
            smartRefreshLayout.finishLoadMore(success);// 传入false表示加载失败
        }
        if (items.size() < 1) {
            mTextNoData.setVisibility(View.VISIBLE);
        } else {
            mTextNoData.setVisibility(View.GONE);
        }

    }

    /**
     * 请求list接口并添加到list中
     */
    private void loadPage() {
        request = ApiClient.getCollectPage(page, pageSize, (response) -> {
            parseHouses(response);
            finishLoading(true);
        }, (error) -> {
            finishLoading(false);
            Toast.makeText(this, error.getLocalizedMessage(), Toast.LENGTH_LONG).show();
        });
    }

    private void parseHouses(JSONObject response) {
        // Entries are read from response.data.data.
        JSONObject object = response.optJSONObject("data");
        JSONArray itemsArray = object.optJSONArray("data");
        if (itemsArray.length() > 0) {
            page++;
        }
        for (int i = 0; i < itemsArray.length(); i++) {
            CollectionItem item = new CollectionItem();
            JSONObject collectObject = itemsArray.optJSONObject(i);
            item.setId(collectObject.optInt("h_i_id"));
            // create_time is in seconds; formatTime scales it to milliseconds.
            String time = formatTime("yyyy/MM/dd HH:mm", collectObject.optLong("create_time"));
            item.setCollectionTime(time + " 收藏该房源");
            JSONObject houseObject = collectObject.optJSONObject("house");
            item.setHouseName(houseObject.optString("h_name"));
            item.setVillage(houseObject.optString("h_community"));
            item.setHouseType(houseObject.optString("h_type"));
            item.setFloor(houseObject.optString("h_floor"));
            // The first h_img entry that parses as an object supplies the image, and the loop then
            // stops; entries that fail to parse are skipped. An empty array leaves the image
            // unset, while a missing one sets it to null.
            JSONArray imageArray = houseObject.optJSONArray("h_img");
            if (imageArray!=null){
                for (int j = 0; j < imageArray.length(); j++) {
                    try {
                        String str = imageArray.getJSONObject(j).optString("path");
                        item.setImageUrl(str);
                        break;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }else {
                item.setImageUrl(null);
            }

            rentMode = houseObject.optInt("r_mode");
            item.setRentMode(rentMode);
            // 0 gives 短租/合租, 1 gives 短租/整租, 2 gives 长租/整租, 3 gives 长租/合租, 4 gives 长短租/合租 and
            // 5 gives 长短租/整租. Any other value leaves both labels unset.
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

            // Modes 2 and 3 show the monthly rent h_l_rent / 100, so 350000 gives "3500.0元/月".
            if (rentMode == 2 || rentMode == 3) {
                int rent = houseObject.optInt("h_l_rent");
                Double rentYuan = rent / 100.0;
                item.setCost(rentYuan + "元/月");
            } else {
                // Other modes show a per-day price for each h_s_p_m entry. Each entry overwrites
                // the cost, so the last one shown wins; rent 30000 over 3 days gives "100.0元/天".
                // Without h_s_p_m no cost is set.
                JSONArray priceArray = houseObject.optJSONArray("h_s_p_m");
                for (int j = 0; priceArray != null && j < priceArray.length(); j++) {
                    try {
                        JSONObject obj = priceArray.getJSONObject(j);
                        Double days = (double) obj.optInt("day");
                        int rawPrice = obj.optInt("rent");
                        Double price = rawPrice / 100.0;
                        Double rentPerDay = price / days;
                        item.setCost(rentPerDay + "元/天");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // optString yields an empty string when h_metro is missing, so the text is then just
            // 号地铁.
            item.setMetro(houseObject.optString("h_metro") + "号地铁");
            items.add(item);
        }
        // One notify after the whole page is appended.
        adapter.notifyDataSetChanged();
    }

    /**
     * 时间戳转String类型
     *
     * @param seconds         时间戳
     * @param style           格式化风格
     */
    public static String formatTime(String style, long seconds) {
        // Seconds times 1000 gives the milliseconds Date expects. Locale.CHINA only affects
        // locale-dependent text; the time zone is the device default.
        SimpleDateFormat format = new SimpleDateFormat(style, Locale.CHINA);
        Long timestamp = seconds * 1000;
        //时间戳单位是毫秒，如果是10位的，请*1000让它变成13位
        String date = format.format(new Date(timestamp));
        return date;
    }

    /**
     * 点击条目跳转房源详情
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The adapter's row id is used as the house id.
        int houseId = (int) id;

        Intent intent = new Intent();
        intent.setClass(this, WebHouseDetailActivity.class);
        // changzu is 0 when the second label is 整租 and 1 otherwise; zhengzu is 0 unless the first
        // label is 短租. Mode 2 (长租/整租) gives changzu=0&zhengzu=0, and mode 0 (短租/合租) gives
        // changzu=1&zhengzu=1.
        intent.setData(Uri.parse("file:///android_asset/webapp.html#houseDetail/" + houseId
                + "?changzu=" + ((items.get(position).getRentModeAfter().equals("整租")) ? 0 : 1)
                + "&zhengzu=" + ((!items.get(position).getRentModeFront().equals("短租")) ? 0 : 1)));
        intent.putExtra(Intent.EXTRA_TITLE, "房源详情");
        intent.putExtra("id", houseId);
        intent.putExtra("rentValue1", mapRentModeToCode(items.get(position).getRentMode()));
        intent.putExtra("rentMode", items.get(position).getRentMode());
        startActivity(intent);
    }

    /**
     * Maps modes 0 and 1 to 0, 2 and 3 to 1, and 4 and 5 to 2; any other mode keeps the default 0.
     */
    private int mapRentModeToCode(int rentMode) {
        int rentValue = 0;

        switch (rentMode) {
            case 0:
            case 1:
                rentValue = 0;
                break;
            case 2:
            case 3:
                rentValue = 1;
                break;
            case 4:
            case 5:
                rentValue = 2;
                break;
        }
        return rentValue;
    }
}
