/*
 * Reads a door code from a QR scan or a typed entry and sends it to the door-open API, then moves
 * on according to the response code. Camera and spotting run while the activity is resumed and
 * stop on pause. initScanner also starts them in onCreate and installs the delegate that receives
 * scan results. A scan vibrates, then either toasts for an empty result or calls enterRoomCode,
 * the same path the manual input dialog uses. The flashlight label's selected state is the only
 * record of whether the light is on.
 */
package com.fenmedex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.chaoshensu.user.R;
import com.orhanobut.logger.Logger;
import com.fenmedex.app.api.SessionUtils;
import com.fenmedex.app.api.ApiClient;
import com.fenmedex.app.application.BaseActivity;

public class QRCodeOpenDoorActivity extends BaseActivity {


    @BindView(R.id.ZXing)
    ZXingView mZXing;
    @BindView(R.id.imageCancel)
    ImageView mImageCancel;
    @BindView(R.id.textInputCode)
    TextView mTextInputCode;
    @BindView(R.id.textFlashlight)
    TextView mTextFlashlight;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code_open_door);
        ButterKnife.bind(this);

        initScanner();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Restarts scanning each time the activity returns to the foreground, because onPause
        // stops it.
        mZXing.startCamera();
        mZXing.startSpot();
    }

    @Override
    protected void onPause() {
        super.onPause();

        mZXing.stopCamera();
        mZXing.stopSpot();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        mZXing.stopCamera();
        mZXing.onDestroy();
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // A 1500 ms vibration signals that a code was read.
        vibrator.vibrate(1500);
    }

    private void initScanner() {
        // Starts the camera here as well as in onResume, and onResume follows onCreate, so a fresh
        // launch runs both starts.
        mZXing.startCamera();
        mZXing.startSpot();
        mZXing.setDelegate(new QRCodeView.Delegate() {
            @Override
            public void onScanQRCodeSuccess(String result) {
                vibrate();
                // An empty decoded string counts as an invalid code and is never sent.
                if (TextUtils.isEmpty(result)) {
                    Toast.makeText(QRCodeOpenDoorActivity.this,
                            "无效二维码",
                            Toast.LENGTH_SHORT)
                            .show();
                } else {
                    enterRoomCode(result);
                }
            }

            @Override
            public void onScanQRCodeOpenCameraError() {
                Toast.makeText(QRCodeOpenDoorActivity.this,
                        "打开相机出错！请检查是否开启权限！",
                        Toast.LENGTH_SHORT)
                        .show();

            }
        });
    }


    /**
     * OK with blank input keeps the dialog open and marks the field with an error. Otherwise the
     * dialog closes and the trimmed code is sent.
     */
    private void showInputCodeDialog() {
        View view = View.inflate(this, R.layout.view_dialog_input_qr_code, null);
        EditText editCode = view.findViewById(R.id.editCode);
        Button buttonOk = view.findViewById(R.id.buttonOk);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        // show() returns the dialog, captured here so the OK listener can dismiss it.
        AlertDialog dialog = builder.show();
        buttonOk.setOnClickListener(v -> {
            String roomCode = editCode.getText().toString().trim();
            if (TextUtils.isEmpty(roomCode)) {
                editCode.requestFocus();
                editCode.setError("房间代码未输入");
            } else {
                dialog.dismiss();
                enterRoomCode(roomCode);
            }
        });
    }


    @OnClick(R.id.imageCancel)
    public void onImageCancelClicked() {
        finish();
    }

    @OnClick(R.id.textInputCode)
    public void onTextInputCodeClicked() {
        showInputCodeDialog();
    }

    @OnClick(R.id.textFlashlight)
    public void onTextFlashlightClicked() {
        // Flips the selected state first. updateFlashlight then sets both the label and the light
        // from that state, so the two stay in step.
        boolean isSelected = mTextFlashlight.isSelected();
        mTextFlashlight.setSelected(!isSelected);
        updateFlashlight();
    }

    private void updateFlashlight() {
        if (mTextFlashlight.isSelected()) {
            mTextFlashlight.setText("关闭手电筒");
            mZXing.openFlashlight();
        } else {
            mTextFlashlight.setText("打开手电筒");
            mZXing.closeFlashlight();
        }
    }

    /**
     * Sends the code and branches on the response's code field. 0 opens
     * OpenDoorInputPasswordActivity and 3 opens DepositPaymentActivity, each finishing this
     * screen, while 1 logs the session out. optInt yields 0 when the field is absent, which takes
     * the first branch. Any other value does nothing and leaves this screen open. A failure shows
     * the error's localized message in a toast.
     */
    private void enterRoomCode(String roomCode) {
        ApiClient.openDoor(roomCode).subscribe(
                jsonObject -> {
                    int code = jsonObject.optInt("code");
                    Logger.d("+++++++++++++++++++++++++++++++" + code);
                    switch (code) {
                        case 0: {
                            Intent intent = new Intent();
                            intent.setClass(this, OpenDoorInputPasswordActivity.class);
                            startActivity(intent);
                            finish();
                            break;
                        }
                        case 3: {
                            Intent intent = new Intent();
                            intent.setClass(this, DepositPaymentActivity.class);
                            startActivity(intent);
                            finish();
                            break;
                        }
                        case 1: {
                            SessionUtils.logout(this);
                            break;
                        }
                    }
                },
                error -> Toast.makeText(
                        this,
                        error.getLocalizedMessage()
                        , Toast.LENGTH_SHORT)
                        .show());
    }
}
