/*
 * Shows the chosen house's details and lets the user pick a rental cycle and accept two agreements
 * before moving to ReadContractInformationActivity. House data and the pay way name arrive as
 * intent extras. loadData then requests month and pay options from the server, fills monthItems
 * and payItems, and attaches the two-column cycle list. A row click stores its position in
 * selectedIndex and rebinds the list, and binding the selected row calls updateOkButton, which
 * enables OK only when both agreement views are selected and a cycle is chosen. OK forwards the
 * house extras plus the chosen month and the pay way id.
 */
package com.fenmedex.app.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chaoshensu.user.R;
import com.fenmedex.app.api.ChineseNumberUtils;
import com.fenmedex.app.api.ApiClient;
import com.fenmedex.app.application.BaseActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LongRentSelectCycleAndWayActivity extends BaseActivity {

    /**
     * Both lists are filled from the server response in loadData. monthItems backs the cycle list,
     * while payItems is only searched by name when OK is clicked.
     */
    private ArrayList<MonthItem> monthItems;
    private ArrayList<PayItem> payItems;

    /**
     * Integer ids default to -1 when the extra is missing; string extras are null in that case.
     */
    private int houseId;
    private int roomId;
    private int rentMode;
    private String payWay;
    private String villageName;
    private String floor;
    private String unit;
    private String area;
    private String houseName;

    @BindView(R.id.textProtocol)
    TextView textProtocol;

    @BindView(R.id.textProtocolInfo)
    TextView textProtocolInfo;

    @BindView(R.id.textCheckInKnowledge)
    TextView textCheckInKnowledge;

    @BindView(R.id.textContractParticulars)
    TextView textContractParticulars;

    @BindView(R.id.buttonOk)
    Button buttonOk;

    @BindView(R.id.textVillageName)
    TextView textVillageName;

    @BindView(R.id.textHome)
    TextView textHome;

    @BindView(R.id.textArea)
    TextView textArea;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.recycler)
    RecyclerView mRecycler;

    @BindView(R.id.textPayWay)
    TextView mTextPayWay;

    /**
     * Each holds the selection state read just before its toggle, not the state after it.
     */
    Boolean protocolChecked;
    Boolean protocolInfoChecked;

    //按钮(默认未选中)
    private int pendingIndex = -1;
    /**
     * -1 means no cycle is chosen; otherwise it holds the adapter position of the picked row,
     * which also indexes monthItems.
     */
    private int selectedIndex = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_long_rent_select_cycle_and_way);
        ButterKnife.bind(this);
        initToolbar();
        loadData();
    }

    private void initToolbar() {
        toolbar.setNavigationIcon(R.drawable.app_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void loadData() {

        monthItems = new ArrayList<>();
        payItems = new ArrayList<>();

        Intent intent = getIntent();
        payWay = intent.getStringExtra("payWay");
        houseId = intent.getIntExtra("houseId", -1);
        roomId = intent.getIntExtra("roomId", -1);
        rentMode = intent.getIntExtra("rentMode", -1);
        villageName = intent.getStringExtra("villageName");
        floor = intent.getStringExtra("floor");
        unit = intent.getStringExtra("unit");
        area = intent.getStringExtra("area");
        houseName = intent.getStringExtra("name");

        textVillageName.setText(villageName);
        textHome.setText(houseName);
        textArea.setText(area);
        // OK starts disabled, and only updateOkButton can enable it.
        buttonOk.setSelected(false);
        buttonOk.setEnabled(false);
        mTextPayWay.setText(payWay);


        // The adapter is created before the request but attached only in the success callback,
        // after monthItems is filled, so the list first lays out with the loaded months.
        LongRentAdapter longRentAdapter = new LongRentAdapter();
        ApiClient.getMonth(response -> {


            JSONObject data = response.optJSONObject("data");

            JSONArray month = data.optJSONArray("month");

            JSONArray pay = data.optJSONArray("pay");

            for (int i = 0; i < month.length(); i++) {
                JSONObject object = month.optJSONObject(i);
                MonthItem monthItem = new MonthItem();
                monthItem.month = object.optInt("month");
                // ChineseNumberUtils turns the month count into the row label.
                monthItem.label = ChineseNumberUtils.toChineseDuration(monthItem.month);
                monthItems.add(monthItem);
            }

            mRecycler.setHasFixedSize(true);
            mRecycler.setItemAnimator(new DefaultItemAnimator());
            // Two columns, scrolling vertically.
            mRecycler.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
            mRecycler.setAdapter(longRentAdapter);


            // A response without a pay array leaves payItems empty, so OK then sends no payWayId.
            if (pay!=null){
                for (int i = 0; i < pay.length(); i++) {
                    JSONObject object = pay.optJSONObject(i);
                    PayItem payItem = new PayItem();
                    payItem.id = object.optInt("id");
                    payItem.name = object.optString("name");
                    payItems.add(payItem);

                }
            }

        }, e -> {
            // On failure both lists stay empty and the cycle list is never attached.
            Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
        });
    }

    @OnClick({R.id.textCheckInKnowledge, R.id.textContractParticulars})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.textCheckInKnowledge:
                Intent intent = new Intent(this, WebContractActivity.class);
                intent.setData(Uri.parse("file:///android_asset/webapp.html#TenancyNotice/"));
                startActivity(intent);
                break;
            case R.id.textContractParticulars:
                Intent intentContract = new Intent(this, WebContractActivity.class);
                // The house id is appended to the fragment; for example, houseId 12 gives
                // "#contract/12".
                intentContract.setData(Uri.parse("file:///android_asset/webapp.html#contract/" + houseId));
                startActivity(intentContract);
                break;
        }
    }

    private void updateOkButton() {
        // Both agreement views must be selected and a row picked. For example, with both
        // agreements ticked but selectedIndex still -1, OK stays disabled.
        boolean protocolsAccepted = textProtocol.isSelected() && textProtocolInfo.isSelected();
        boolean cycleSelected = selectedIndex != -1;
        buttonOk.setEnabled(protocolsAccepted && cycleSelected);
    }

    @OnClick({R.id.textProtocol, R.id.textProtocolInfo, R.id.buttonOk})
    public void onClicked(View view) {

        switch (view.getId()) {
            case R.id.textProtocol:
                // Reads the state before flipping it, so protocolChecked holds the previous value;
                // updateOkButton checks the view's own selected state.
                protocolChecked = textProtocol.isSelected();
                textProtocol.setSelected(!protocolChecked);
                updateOkButton();
                break;
            case R.id.textProtocolInfo:
                protocolInfoChecked = textProtocolInfo.isSelected();
                textProtocolInfo.setSelected(!protocolInfoChecked);
                updateOkButton();
                break;
            case R.id.buttonOk:
                // Guards the month lookup below against index -1.
                if (selectedIndex == -1) {
                    Toast.makeText(this, "租房周期未选择", Toast.LENGTH_LONG).show();
                    return;
                }
                Intent intent = new Intent(this, ReadContractInformationActivity.class);
                intent.putExtra("villageName", villageName);
                intent.putExtra("floor", floor);
                intent.putExtra("unit", unit);
                intent.putExtra("houseId", houseId);
                intent.putExtra("roomId", roomId);
                intent.putExtra("rentMode", rentMode);
                intent.putExtra("payWay", payWay);
                // The page names the pay way; the contract takes the id of the same name in the pay list.
                for (PayItem payItem : payItems) {
                    // If several items share the name, the last match wins because each putExtra
                    // overwrites the one before. With no match, no payWayId is sent.
                    if (payItem.name.equals(payWay)) {
                        intent.putExtra("payWayId", payItem.id);
                    }
                }
                intent.putExtra("month", monthItems.get(selectedIndex).month);
                startActivity(intent);
                break;
        }
    }


    private class LongRentAdapter extends RecyclerView.Adapter<LongRentAdapter.CycleViewHolder> {

        @Override
        public CycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_list_view_long_rent_rent_cycle, parent, false);
            CycleViewHolder holder = new CycleViewHolder(view);
            //当前点击的那个按钮
            holder.nameText.setOnClickListener(v -> {
                // getAdapterPosition gives the holder's current position. notifyDataSetChanged
                // then rebinds every row, so only the new choice shows as selected.
                selectedIndex = holder.getAdapterPosition();
                notifyDataSetChanged();
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(CycleViewHolder holder, int position) {

            holder.bind(monthItems.get(position), position);
        }

        @Override
        public int getItemCount() {
            return monthItems.size();
        }

        class CycleViewHolder extends RecyclerView.ViewHolder {

            private TextView nameText;

            public CycleViewHolder(View itemView) {
                super(itemView);

                nameText = itemView.findViewById(R.id.textName);

            }

            public void bind(MonthItem monthItem, int position) {

                nameText.setText(monthItem.label);

                //有选中
                if (selectedIndex != -1) {

                    //点击中才呈现不同颜色
                    if (selectedIndex == position) {

                        nameText.setSelected(true);
                        // Runs on every bind of the selected row; this is how a cycle pick reaches
                        // the OK button state.
                        updateOkButton();
                    } else {

                        nameText.setSelected(false);
                    }

                } else {
                    // With no choice made, every row is shown unselected.
                    nameText.setSelected(false);
                }
            }
        }
    }

    /**
     * One cycle option: the month count sent on OK and its display label.
     */
    private class MonthItem {

        private int month;
        private String label;
    }

    /**
     * One pay option: its id is sent as payWayId, and its name is matched against payWay.
     */
    private class PayItem {

        private int id;
        private String name;
    }


}
