/*
 * Builds a grid of payment-type buttons, two per row, from the server's list of fee names, and
 * opens PaymentActivity for the tapped one. loadPaymentItems fills names and enabledFlags together
 * and pads them to an even length with a hidden entry. addRows then walks them in pairs, and
 * addRow adds one horizontal row per pair to layoutFather. houseId and roomId come from the
 * starting intent and are passed on unchanged with each tap.
 */
package com.fenmedex.app.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chaoshensu.user.R;
import com.fenmedex.app.api.ApiClient;
import com.fenmedex.app.application.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 生活缴费界面
 */

public class LivingPaymentActivity extends BaseActivity {
    @BindView(R.id.layoutFather)
    LinearLayout layoutFather;
    //图片的id
    int[] icons = {
            R.drawable.living_payment_icon_water_rate,
            R.drawable.living_payment_icon_power_rate,
            R.drawable.living_payment_icon_natural_gas_cost,
            R.drawable.living_payment_icon_wifi_rate,
            R.drawable.living_payment_icon_property_rate
    };

    private List<String> names;
    /**
     * Matches names by index and holds the strings true or false; false marks the padding entry,
     * which is laid out but made invisible.
     */
    private List<String> enabledFlags;

    /**
     * Both default to -1 when the starting intent lacks them, and -1 is then forwarded to
     * PaymentActivity.
     */
    private int houseId;
    private int roomId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_living_payment);
        ButterKnife.bind(this);
        names = new ArrayList<>();
        enabledFlags = new ArrayList<>();
        houseId = getIntent().getIntExtra("houseId", -1);
        roomId = getIntent().getIntExtra("roomId", -1);
        loadPaymentItems();
    }

    private void loadPaymentItems() {
        ApiClient.getLifePay()
                .subscribe(
                        response -> {
                            JSONArray jData = response.optJSONArray("data");
                            if (jData != null) {
                                for (int i = 0; i < jData.length(); i++) {
                                    JSONObject object = jData.optJSONObject(i);
                                    String cName = object.getString("c_name");
                                    // Each c_name becomes both the button text and the key that
                                    // iconForName looks up.
                                    names.add(cName);
                                    enabledFlags.add("true");
                                }
                                // 个数为奇数时补一个隐藏的占位项，使每行两个
                                if (jData.length() % 2 == 1) {
                                    names.add("隐藏");
                                    enabledFlags.add("false");
                                }
                                // Rows are added only when data is an array; a response without
                                // it, or an error, leaves layoutFather empty.
                                addRows();
                            }
                        },
                        error -> {
                        }
                );
    }

    //添加行
    private void addRows() {
        int i;
        // Steps by two, so each pass takes entries i and i + 1; the inner loop acts only when j is
        // 1, so each pair produces exactly one addRow call.
        for (i = 0; i < names.size(); i += 2) {
            for (int j = 0; j < 2; j++) {
                if (j == 1) {
                    String[] row = new String[2];
                    row[0] = names.get(i);
                    row[1] = names.get(i + 1);

                    String[] enabledFlag = new String[2];
                    enabledFlag[0] = enabledFlags.get(i);
                    enabledFlag[1] = enabledFlags.get(i + 1);
                    addRow(row, enabledFlag);
                }
            }
        }
    }

    //添加控件
    //参数为按钮上的字符
    private void addRow(String[] labels, String[] enabledFlags) {
        //每一行的容器
        LinearLayout linearLayout = new LinearLayout(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // Margins are raw pixel values, not dp: 40 above each row and 40 on its right.
        layoutParams.setMargins(0, 40, 40, 0);
        //设置当前线性布局的参数
        linearLayout.setLayoutParams(layoutParams);
        //设置当前行的布局方向
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

        for (int i = 0; i < labels.length; i++) {
            Button button = new Button(this);
            button.setText(labels[i]);
            button.setTextSize(18f);

            button.setTextColor(getResources().getColor(R.color.activity_living_payment_button_text_color));
            button.setBackgroundColor(getResources().getColor(R.color.common_color_white));
            // The click reads the button's text rather than the names list, so PaymentActivity
            // receives the fee name exactly as shown.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("buttonName", button.getText().toString());
                    intent.putExtra("houseId", houseId);
                    intent.putExtra("roomId", roomId);
                    intent.setClass(LivingPaymentActivity.this, PaymentActivity.class);
                    startActivity(intent);
                }
            });


            // setCompoundDrawables needs explicit bounds; these start 15 pixels down and add 20 to
            // the height, e.g. a 100 by 100 icon gets bounds 0,15 to 100,120.
            Drawable drawable = getResources().getDrawable(iconForName(labels[i]));
            drawable.setBounds(0, 15, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight() + 20);
            button.setCompoundDrawables(null, drawable, null, null);

            // Width 0 with weight 1 splits the row evenly between its two buttons; the height is a
            // fixed 450 pixels.
            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                    0,
                    450
            );
            buttonParams.weight = 1;
            buttonParams.setMargins(40, 0, 0, 0);
            linearLayout.addView(button, buttonParams);

            //判断是否可点击
            if (enabledFlags[i].equals("false")) {
                //实现不可点击但是占位的效果
                button.setVisibility(View.INVISIBLE);
            }

        }
        //添加一行
        layoutFather.addView(linearLayout);
    }

    /**
     * Maps a fee name to its drawable; any name not listed, including the hidden padding name,
     * falls back to the first icon, so getDrawable always receives an id from icons.
     */
    private int iconForName(String name) {
        int icon = 0;
        switch (name) {
            case "水费":
                icon = icons[0];
                break;
            case "电费":
                icon = icons[1];
                break;
            case "燃气费":
                icon = icons[2];
                break;
            case "宽带费":
                icon = icons[3];
                break;
            case "物业费":
                icon = icons[4];
                break;
            default:
                icon = icons[0];
        }

        return icon;
    }
}
