/*
 * Runs a screen with an elapsed-time chronometer and a rescan button that stays disabled through a
 * 60-second countdown. onCreate binds the views and then starts both clocks. The inner
 * CountDownTimer rewrites the button label each second and re-enables the button when it finishes.
 * The chronometer's tick listener switches the display format by elapsed hours. Ending opens
 * EndVisitHouseActivity and closes this screen, and onDestroy cancels the countdown.
 */
package com.fenmedex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chaoshensu.user.R;
import com.fenmedex.app.application.BaseActivity;

public class OpenDoorInputPasswordActivity extends BaseActivity {

    @BindView(R.id.buttonRescan)
    Button mButtonRescan;
    @BindView(android.support.v4.R.id.chronometer)
    Chronometer mChronometer;
    @BindView(R.id.textTimer)
    TextView mTextTimer;
    /**
     * Created in startCountdown. onDestroy relies on it being non-null, so startCountdown must
     * keep running inside onCreate.
     */
    private RescanCountdownTimer timer;


    /************************************************************** Override **************************************************************/
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_door_input_password);
        ButterKnife.bind(this);
        // startCountdown uses mButtonRescan and mChronometer, so it has to run after
        // ButterKnife.bind.
        startCountdown();
        initExtras();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick and onFinish from reaching the button after the activity is
        // gone.
        timer.cancel();
        super.onDestroy();
    }
    /************************************************************** Override **************************************************************/



    /************************************************************** Function **************************************************************/
    private void startCountdown() {
        // The button is disabled before the timer starts, so it cannot be tapped before the first
        // tick.
        mButtonRescan.setEnabled(false);
        // 60000 ms in total, ticking every 1000 ms.
        timer = new RescanCountdownTimer(1000 * 60, 1000);
        timer.start();

        // Setting the base to now makes the elapsed time start at zero.
        mChronometer.setBase(SystemClock.elapsedRealtime());
        // This is computed right after the base is set, so all three are 0 and the initial
        // format is "00:%s".
        long startSeconds = (SystemClock.elapsedRealtime() - mChronometer.getBase()) / 1000;
        long startMinutes = startSeconds / 60;
        long startHours = startMinutes / 60;
        mChronometer.setFormat("0" + String.valueOf(startHours) + ":%s");
        // Chronometer's %s gives MM:SS under one hour and H:MM:SS after that. The prefix pads both
        // to HH:MM:SS. For example, 3725 seconds gives hours = 1, so "0%s" produces 01:02:05, and
        // 45 minutes gives "00:%s", which produces 00:45:00.
        mChronometer.setOnChronometerTickListener((Chronometer chronometer) -> {
            long seconds = (SystemClock.elapsedRealtime() - mChronometer.getBase()) / 1000;
            long minutes = seconds / 60;
            long hours = minutes / 60;
            if (hours == 0) {
                mChronometer.setFormat("00:%s");
            } else if(hours > 0 && hours < 10) {
                mChronometer.setFormat("0%s");
            } else {
                mChronometer.setFormat("%s");
            }
        });

        mChronometer.start();
    }

    private void initExtras() {

    }
    /************************************************************** Function **************************************************************/



    /************************************************************** Listener **************************************************************/
    @OnClick(R.id.buttonRescan)
    public void onButtonRescanClicked() {

    }

    @OnClick(R.id.buttonEnd)
    public void onButtonEndClicked() {
        Intent intent = new Intent();
        intent.setClass(OpenDoorInputPasswordActivity.this, EndVisitHouseActivity.class);
        startActivity(intent);
        // finish removes this screen from the back stack, so Back from the end screen does not
        // return here.
        finish();
    }
    /************************************************************** Listener **************************************************************/




    /************************************************************** Timer **************************************************************/
    private class RescanCountdownTimer extends CountDownTimer {

        public RescanCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mButtonRescan.setEnabled(false);
            // Integer division truncates the time left, so 59400 ms left shows as 59s.
            mButtonRescan.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            // When the countdown finishes, the button is enabled again and its label goes back to
            // the rescan text.
            mButtonRescan.setEnabled(true);
            mButtonRescan.setText("重新扫码");
        }
    }

    /************************************************************** Timer **************************************************************/
}
