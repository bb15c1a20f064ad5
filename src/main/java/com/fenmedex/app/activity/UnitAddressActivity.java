/*
 * Collects a building number, unit number and house number, and returns them to the caller with
 * RESULT_OK. The two checkboxes make the unit number and the house number optional. A checked box
 * skips validation of that field and leaves it out of the result. Validation stops at the first
 * failure, which gets focus and an error message, so only one error shows at a time.
 */
package com.fenmedex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chaoshensu.user.R;
import com.fenmedex.app.application.BaseActivity;

/**
 * 选择楼栋单元
 */
public class UnitAddressActivity extends BaseActivity {
  @BindView(R.id.checkbox1)
  CheckBox mCheckbox1;
  @BindView(R.id.checkbox2)
  CheckBox mCheckbox2;
  @BindView(R.id.editBuildNumber)
  EditText mEditBuildNumber;
  @BindView(R.id.editUnitNumber)
  EditText mEditUnitNumber;
  @BindView(R.id.editHouseNumber)
  EditText mEditHouseNumber;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_unit_address);
    ButterKnife.bind(this);
  }

  @OnClick
  public void onTextCompleteClicked() {
    // The values are trimmed, so input made only of spaces counts as empty.
    String buildNumber = mEditBuildNumber.getText().toString().trim();
    String unitNumber = mEditUnitNumber.getText().toString().trim();
    String houseNumber = mEditHouseNumber.getText().toString().trim();
    // The building number is always required. The checks run in order building, unit, house.
    if (TextUtils.isEmpty(buildNumber)) {
      mEditBuildNumber.requestFocus();
      mEditBuildNumber.setError("楼栋号未输入");
    } else if (!mCheckbox1.isChecked() && TextUtils.isEmpty(unitNumber)) {
      mEditUnitNumber.requestFocus();
      mEditUnitNumber.setError("单元号未输入");
    } else if (!mCheckbox2.isChecked() && TextUtils.isEmpty(houseNumber)) {
      mEditHouseNumber.requestFocus();
      mEditHouseNumber.setError("门牌号未输入");
    } else {
      // Reaching here means every required field is non-empty. Only the building number is always
      // included.
      Intent intent = new Intent();
      intent.putExtra("BuildNumber", buildNumber);
      // When checkbox1 is checked, the "UnitNumber" extra is absent rather than empty, so the
      // caller must test for the key.
      if (!mCheckbox1.isChecked()) {
        intent.putExtra("UnitNumber", unitNumber);
      }
      if (!mCheckbox2.isChecked()) {
        intent.putExtra("HouseNumber", houseNumber);
      }
      setResult(RESULT_OK, intent);
      finish();
    }
  }
}
