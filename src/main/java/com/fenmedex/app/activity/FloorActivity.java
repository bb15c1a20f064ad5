/*
 * Edits a listing's floor and the unit's total floor count. The caller passes both as string
 * extras and the two text fields show them. Tapping complete checks that neither is blank, then
 * hands both back as extras with RESULT_OK and closes. The result intent is the only output, so a
 * caller reads it in onActivityResult.
 */
package com.fenmedex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chaoshensu.user.R;
import com.fenmedex.app.application.BaseActivity;

public class FloorActivity extends BaseActivity {

    @BindView(R.id.editFloor)
    EditText mEditFloor;
    @BindView(R.id.editFloorCount)
    EditText mEditFloorCount;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_floor);
        ButterKnife.bind(this);
        showInitialValues();
    }

    private void showInitialValues() {
        Intent intent = getIntent();
        // A missing extra yields null, which setText shows as an empty field.
        String floor = intent.getStringExtra("floor");
        String floorCount = intent.getStringExtra("floorCount");
        mEditFloor.setText(floor);
        mEditFloorCount.setText(floorCount);
    }


    @OnClick(R.id.textComplete)
    public void onTextCompleteClicked() {

        // Trimmed, so input of only spaces counts as empty and the returned values carry no
        // surrounding whitespace.
        String floor = mEditFloor.getText().toString().trim();
        String floorCount = mEditFloorCount.getText().toString().trim();

        // Floor is checked first; when both are blank only the floor field gets focus and an
        // error, and the count error appears on the next tap.
        if (TextUtils.isEmpty(floor)) {
            mEditFloor.requestFocus();
            mEditFloor.setError("房源楼层未输入");
            return;
        }

        if (TextUtils.isEmpty(floorCount)) {
            mEditFloorCount.requestFocus();
            mEditFloorCount.setError("单元总楼层未输入");
            return;
        }

        // Uses the same extra keys as the incoming intent, so the caller reads the values back
        // with the keys it sent.
        Intent intent = new Intent();
        intent.putExtra("floor", floor);
        intent.putExtra("floorCount", floorCount);
        setResult(RESULT_OK, intent);
        finish();
    }

}
