/*
 * Shows a list of property staff in one of two modes chosen by the "tag" extra. With tag 0 it
 * loads people for a villageId through ApiClient.getProperty, hides the finish button, and a tap
 * on a row opens PropertyPeopleInfoActivity with that person's name, phone and landline. With any
 * other tag it loads the house's list through getPropertyList, stores the returned property id,
 * and opens PropertyPeopleInfoActivity once, for the first parsed entry, with personId, houseId
 * and rentValue. The finish button either closes the screen or reopens that detail screen. Both
 * loaders append to the people list that backs the adapter, then notify it.
 */
package com.fenmedex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.toolbox.JsonObjectRequest;
import com.chaoshensu.user.R;
import com.fenmedex.app.adapter.OpenDoorAdapter;
import com.fenmedex.app.adapter.OpenDoorItem;
import com.fenmedex.app.api.ApiClient;
import com.fenmedex.app.application.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 物业中选择人员Activity
 * 与服务人员单独看房共用 extra 0物业 1单独看房
 * <p>
 * packageName com.fenmedex.app.activity
 */

public class PropertyOpenSelectPersonnelActivity extends BaseActivity {

    @BindView(R.id.listView)
    ListView mListView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.textStepOne1)
    TextView textStepOne1;
    @BindView(R.id.textStepTwo1)
    TextView textStepTwo1;
    @BindView(R.id.textStepThree1)
    TextView textStepThree1;
    @BindView(R.id.textStepOne2)
    TextView textStepOne2;
    @BindView(R.id.textStepTwo2)
    TextView textStepTwo2;
    @BindView(R.id.textStpThree2)
    TextView textStpThree2;
    @BindView(R.id.card)
    CardView card;
    @BindView(R.id.imagePhone)
    ImageView imagePhone;
    @BindView(R.id.buttonFinish)
    Button buttonFinish;
    /**
     * -1 when the extra is missing; only 0 selects village mode, and every other value, -1
     * included, selects house mode.
     */
    private int tag = -1;
    // 物业人员列表
    private List<OpenDoorItem> people;
    private OpenDoorAdapter adapter;
    // 网络请求调用监听
    private JsonObjectRequest personRequest;
    // 物业Id,houseId
    private int houseId;
    private int propertyId;
    /**
     * Not read here; it is passed on unchanged as "rentValue1", and the detail screen hides its
     * independent viewing button when it is 0.
     */
    private int rentValue;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_property_open_select_personnel);
        // initData reads mListView and buttonFinish, so it has to run after ButterKnife has set
        // those fields.
        ButterKnife.bind(this);
        initData();

    }

    private void initData() {

        Intent intent = getIntent();
        // Missing extras default to -1, so a missing villageId or id is sent to the API as -1.
        rentValue = intent.getIntExtra("rentValue1", -1);
        // 存储从上个activity传过来的tag
        tag = intent.getIntExtra("tag", -1);
        // 小区id
        int villageId = intent.getIntExtra("villageId", -1);
        houseId = intent.getIntExtra("id", -1);

        people = new ArrayList<>();
        // The adapter is given the same list the loaders fill, so added rows appear once
        // notifyDataSetChanged is called.
        adapter = new OpenDoorAdapter(this, people);
        mListView.setAdapter(adapter);

        if (tag == 0) {
            // INVISIBLE hides the button but keeps its space in the layout.
            buttonFinish.setVisibility(View.INVISIBLE);

            loadPeopleByVillage(villageId);
            // ListView item 单击事件
            mListView.setOnItemClickListener((parent, view, position, id) -> {
                Intent infoIntent = new Intent();
                infoIntent.putExtra("rentValue1", rentValue);
                // The position indexes people directly, because the adapter shows that list in the
                // same order.
                infoIntent.putExtra("propertyPeopleName", people.get(position).getName());
                infoIntent.putExtra("propertyPeoplePhone", people.get(position).getPhone());
                infoIntent.putExtra("propertyPeopleLandLine", people.get(position).getLandLine());
                // 传回tag
                infoIntent.putExtra("tag", tag);
                infoIntent.setClass(this, PropertyPeopleInfoActivity.class);
                startActivity(infoIntent);
            });
        } else {
            loadPersonDetail(houseId);
        }
    }

    private void loadPeopleByVillage(int villageId) {
        ApiClient.getProperty(villageId).subscribe(jsonObject -> {
            JSONArray jsonArray = jsonObject.optJSONArray("data");

            // Rows are appended and the list is never cleared first, so each call adds to the rows
            // already shown.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject entry = jsonArray.getJSONObject(i);
                OpenDoorItem person = new OpenDoorItem();
                // id and name use getInt and getString, which throw JSONException when the key is
                // absent; phone and landline use optString, which yields an empty string instead.
                person.setId(entry.getInt("id"));
                person.setName(entry.getString("name"));
                person.setPhone(entry.optString("phone"));

                person.setLandLine(entry.optString("landline"));
                people.add(person);
            }
            // 显示数据
            adapter.notifyDataSetChanged();

        }, error -> {
            Toast.makeText(this, error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        });
    }

    /**
     * 独立看房
     */
    private void loadPersonDetail(int houseId) {

        // -1 leaves the second id out of the request.
        personRequest = ApiClient.getPropertyList(houseId, -1,
                this::parsePersonDetail, error -> {
            Toast.makeText(this, error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        });
    }

    /**
     * Expects data.property as an int and data.data as an array of people; propertyId is read
     * before the array check, so it is set even when the array is missing.
     */
    private void parsePersonDetail(JSONObject jsonObject) {

        JSONObject data = jsonObject.optJSONObject("data");
        // optInt gives 0 when "property" is absent.
        propertyId = data.optInt("property");

        JSONArray jsonArray = data.optJSONArray("data");
        if (jsonArray == null) {
            // With no array it returns without notifying the adapter, and the list stays as it
            // was.
            return;
        }

        for (int i = 0; i < jsonArray.length(); i++) {
            // 将json转成java对象
            OpenDoorItem person = new OpenDoorItem();

            JSONObject entry = null;
            // The try covers one entry only, so a malformed entry is printed and skipped while the
            // loop goes on with the next.
            try {
                entry = jsonArray.getJSONObject(i);
                person.setId(entry.getInt("id"));
                person.setName(entry.getString("name"));
                person.setPhone(entry.optString("phone"));
                person.setLandLine(entry.optString("landline"));
                people.add(person);
                // The details are of the house, not of an entry, so they open once, for the first.
                if (people.size() > 1) {
                    // Starting from an empty list with three entries, the first makes the size 1
                    // and opens the details, while the second and third (size 2 and 3) are only
                    // added.
                    continue;
                }

                Intent intent = new Intent();
                intent.putExtra("personId", propertyId);
                intent.putExtra("houseId", houseId);
                intent.putExtra("rentValue1", rentValue);

                intent.setClass(this, PropertyPeopleInfoActivity.class);
                // The detail screen starts from inside the loop, before the adapter is notified
                // below.
                startActivity(intent);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // 显示数据
        adapter.notifyDataSetChanged();
    }

    @OnClick
    public void onViewClicked() {
        // 退出
        if (tag == 0) {
            finish();
        }
        // 跳转
        else {
            // propertyId is still 0, the int field default, if this runs before the house response
            // has been parsed.
            Intent intent = new Intent();
            intent.putExtra("personId", propertyId);
            intent.putExtra("houseId", houseId);
            intent.putExtra("rentValue1", rentValue);
            intent.setClass(this, PropertyPeopleInfoActivity.class);
            startActivity(intent);
        }

    }
}
