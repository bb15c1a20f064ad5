/*
 * Shows the signed-in user's account page (name, login time, avatar, renting totals and balance)
 * plus rows that open other screens. onCreateView binds the views and then starts three loads
 * whose replies write into those bound views. onDestroyView stops the loads and cancels the
 * balance request before it unbinds, so no reply touches a cleared field. Returning from the user
 * info screen with RESULT_OK runs the loads again. NotificationFragment_ViewBinding wires the
 * rows' clicks to the @OnClick methods here.
 */
package com.fenmedex.app.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import io.reactivex.disposables.CompositeDisposable;

import com.android.volley.toolbox.JsonObjectRequest;
import com.chaoshensu.user.R;
import com.fenmedex.app.activity.AboutUsActivity;
import com.fenmedex.app.activity.MyCollectionActivity;
import com.fenmedex.app.activity.MyRentActivity;
import com.fenmedex.app.activity.MyWalletActivity;
import com.fenmedex.app.activity.RecommendActivity;
import com.fenmedex.app.activity.UserInfoActivity;
import com.fenmedex.app.activity.WebAppActivity;
import com.fenmedex.app.api.SessionUtils;
import com.fenmedex.app.api.ApiClient;
import com.fenmedex.app.api.net.AppRequest;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONObject;

public class NotificationFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    /**
     * Request code for UserInfoActivity; onActivityResult matches it to decide whether to reload.
     */
    private static final int USER_CHANGED = 18;

    @BindView(R.id.textUserName)
    TextView mTextUserName;

    @BindView(R.id.imageAvatar)
    CircleImageView mImageAvatar;

    @BindView(R.id.textLoginTime)
    TextView mTextLoginTime;
    @BindView(R.id.layoutRecommend)
    LinearLayout layoutRecommend;
    @BindView(R.id.layoutMyCollection)
    LinearLayout layoutMyCollection;

    @BindView(R.id.textRentCount)
    TextView mTextRentCount;
    @BindView(R.id.textRentDay)
    TextView mTextRentDay;
    @BindView(R.id.textRentRent)
    TextView mTextRentRent;
    @BindView(R.id.textDeposit)
    TextView mTextDeposit;

    private String mParam1;

    private OnInteractionListener mListener;

    private Unbinder mUnbinder;
    /** The loads under way, dropped when the view goes. */
    private final CompositeDisposable loads = new CompositeDisposable();
    /**
     * Kept so onDestroyView can cancel the balance request; each loadData call replaces it with
     * the newest one.
     */
    private JsonObjectRequest depositRequest;

    /**
     * Puts param1 in the arguments Bundle, so onCreate gets it back even when the system recreates
     * the fragment.
     */
    public static NotificationFragment newInstance(String param1) {
        NotificationFragment fragment = new NotificationFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
        }
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Binding must come before loadData, whose callbacks write into the bound fields.
        View view = inflater.inflate(R.layout.fragment_notification, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        initViews();
        loadData();
        return view;
    }

    @Override
    public void onDestroy() {
        AppRequest.DEFAULT_TIMEOUT.cancelAll();
        super.onDestroy();
    }

    private void initViews() {
    }

    /**
     * Starts three independent loads. Each reports its own failure as a toast, and none waits on
     * another.
     */
    private void loadData() {
        // User info fills the name and login time first. flatMap then fetches the avatar for that
        // same user, and a failure at either step goes to the one error handler.
        loads.add(SessionUtils.getUserInfo(getContext(), false)
                .doOnSuccess(userInfo -> {
                    mTextUserName.setText(userInfo.getUserName());
                    mTextLoginTime.setText(userInfo.getLoginTimeText());
                })
                .flatMap(userInfo -> {
                    return SessionUtils.getUserAvatar(getContext(), userInfo, false);
                })
                .subscribe(
                        avatar -> mImageAvatar
                                .setImageDrawable(avatar),
                        throwable -> Toast.makeText(
                                getContext(),
                                throwable.getLocalizedMessage(),
                                Toast.LENGTH_SHORT
                        ).show()
                ));
        // optInt turns a missing key into 0, so an absent count shows as "0".
        loads.add(ApiClient.getUserInfo().subscribe(response -> {
            JSONObject data = response.optJSONObject("data");
            //租房套数
            int rentingCount = data.optInt("renting_num");
            //租期天数
            int rentingDays = data.optInt("renting_day");
            //租金总额
            int rentTotal = data.optInt("renting_rent");

            mTextRentCount.setText(rentingCount + "");
            mTextRentDay.setText(rentingDays + "");
            mTextRentRent.setText(rentTotal + "");
        }, e -> {
            Toast.makeText(getActivity(), e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }));
        //获取我的余额
        depositRequest = ApiClient.getDeposit(response->{
            // The balance arrives as an integer in hundredths and is scaled by 0.01, so a sum of
            // 12345 becomes 123.45. It is formatted by format_float_two_null and joined with 元 by
            // format_string_string.
            double deposit =response.optJSONObject("data").optInt("sum") *0.01;
            mTextDeposit.setText(getString(R.string.format_string_string,getString(R.string.format_float_two_null,deposit),"元"));
        },e -> {
            Toast.makeText(getActivity(), e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
        });
    }

    @Override
    public void onDestroyView() {
        // After this the bound fields are null, so the replies still to come are dropped first.
        loads.clear();
        // Volley delivers no reply for a cancelled request, so this callback cannot write to
        // mTextDeposit after the unbind below.
        if (depositRequest != null) {
            depositRequest.cancel();
        }
        mUnbinder.unbind();
        super.onDestroyView();
    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity is stored as the listener only when it implements the interface;
        // otherwise mListener stays null.
        if (context instanceof OnInteractionListener) {
            mListener = (OnInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        mListener = null;
        super.onDetach();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to the USER_CHANGED request reloads; the reload adds fresh
        // subscriptions to loads.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == USER_CHANGED) {
                // 重新加载
                loadData();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @OnClick(R.id.buttonQuit)
    public void onButtonQuitClicked() {
        // Leaves the session handling to SessionUtils.refreshSession; this click does nothing else
        // here.
        SessionUtils.refreshSession(getContext());
    }

    @OnClick(R.id.layoutMyWallet)
    public void onLayoutMyWalletClicked() {
        // 我的钱包
        Intent intent = new Intent();
        intent.setClass(getActivity(), MyWalletActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.layoutUserInfo)
    public void onLayoutUserInfoClicked() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), UserInfoActivity.class);
        startActivityForResult(intent, USER_CHANGED);
    }

    @OnClick(R.id.layoutMessage)
    public void onLayoutMessageClicked() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), WebAppActivity.class);
        // Opens the bundled web page at its #msg section, titled through EXTRA_TITLE; the FAQ row
        // uses the same page at #faq.
        intent.setData(Uri.parse("file:///android_asset/webapp.html#msg"));
        intent.putExtra(Intent.EXTRA_TITLE, "站内消息");
        startActivity(intent);
    }

    @OnClick(R.id.layoutAbout)
    public void onAboutClicked() {
        // 关于
        Intent intent = new Intent();
        intent.setClass(getContext(), AboutUsActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.layoutProblem)
    public void onLayoutProblemClicked() {
        // 常见问题
        Intent intent = new Intent();
        intent.setClass(getActivity(), WebAppActivity.class);
        intent.setData(Uri.parse("file:///android_asset/webapp.html#faq"));
        intent.putExtra(Intent.EXTRA_TITLE, "常见问题");
        startActivity(intent);
    }

    /**
     * Bound to the same view as onViewClicked. The binding calls this one first and then
     * onViewClicked, which opens RecommendActivity.
     */
    @OnClick(R.id.layoutRecommend)
    public void onLayoutRecommendClicked() {

    }

    @OnClick(R.id.layoutMyRent)
    public void onMyRentClicked() {
        // 我的出租
        Intent intent = new Intent();
        intent.setClass(getActivity(), MyRentActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.layoutRecommend)
    public void onViewClicked() {
        //推荐租友
        Intent intent = new Intent();
        intent.setClass(getActivity(), RecommendActivity.class);
        startActivity(intent);
    }
    @OnClick(R.id.layoutMyCollection)
    public void onLayoutMyCollection() {
            //我的收藏
        Intent intent = new Intent();
        intent.setClass(getActivity(), MyCollectionActivity.class);
        startActivity(intent);
    }

    /**
     * Declares no methods, so the mListener that onAttach stores is only held as a reference.
     */
    public interface OnInteractionListener {

    }

}
