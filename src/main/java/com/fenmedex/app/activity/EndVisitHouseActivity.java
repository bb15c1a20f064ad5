/*
 * Shows the end-of-viewing screen, whose complete button closes the activity; onCreate inflates
 * the layout, binds the button through ButterKnife and then runs an empty initViews hook.
 */
package com.fenmedex.app.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chaoshensu.user.R;
import com.fenmedex.app.application.BaseActivity;

//看房结束
public class EndVisitHouseActivity extends BaseActivity {

    @BindView(R.id.buttonComplete)
    Button buttonComplete;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_end_visit_house);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {

    }


    /**
     * Reached through the ButterKnife click binding; finish returns to the previous screen without
     * setting a result, so a caller waiting for one receives RESULT_CANCELED.
     */
    @OnClick(R.id.buttonComplete)
    public void onViewClicked() {
        finish();
    }
}
