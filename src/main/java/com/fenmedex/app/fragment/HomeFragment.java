/*
 * Home screen. It fills a banner carousel from ApiClient.getBanners, and each time its view is
 * created it shows a dialog asking to determine the location. Accepting the dialog starts a
 * LocationClient whose listener copies the first non-empty city into the city field and the
 * location label, then stops the client. The city field starts with a fixed default and is shared
 * with the city picker and the short-rent and property-open screens. The picker's result, received
 * in onActivityResult, also replaces it. Other buttons open rental, entrustment and QR-scan
 * activities. onDestroyView unbinds the views, disposes the banner request and stops any running
 * location client.
 */
package com.fenmedex.app.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import io.reactivex.disposables.Disposable;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.chaoshensu.user.R;
import com.orhanobut.logger.Logger;
import com.fenmedex.app.activity.HouseEntrustmentInputActivity;
import com.fenmedex.app.activity.PropertyOpenSelectVillageActivity;
import com.fenmedex.app.activity.QRCodeOpenDoorActivity;
import com.fenmedex.app.activity.RentHouseActivity;
import com.fenmedex.app.activity.SelectCityActivity;
import com.fenmedex.app.activity.ShortRentHouseResourceActivity;
import com.fenmedex.app.api.ApiClient;
import com.fenmedex.app.api.BannerImageLoader;
import com.youth.banner.Banner;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeFragment extends Fragment {


    /**
     * Key written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";

    private String param;

    private Unbinder unbinder;

    /**
     * Replaced by a new list on every loadBanners call; the response callback fills it in the
     * order of the "data" array.
     */
    private ArrayList<String> bannerUrls;

    /**
     * Assigned by loadBanners in each onCreateView, so it is non-null when onDestroyView disposes
     * it.
     */
    private Disposable bannerRequest;

    @BindView(R.id.banner)
    Banner mBanner;
    @BindView(R.id.textLocation)
    TextView mTextLocation;
    @BindView(R.id.buttonLongRent)
    Button mButtonLongRent;
    @BindView(R.id.buttonShortRent)
    Button mButtonShortRent;
    @BindView(R.id.buttonPropertyOpen)
    Button mButtonPropertyOpen;
    @BindView(R.id.buttonHouseEntrust)
    Button mButtonHouseEntrust;


    /**
     * Keeps the default value until either the location listener or the city picker supplies a
     * city; that value is what later intents carry.
     */
    private String city = "成都市";
    /**
     * Stays null unless the user accepts the location dialog; startLocation creates a new client
     * each time it runs.
     */
    private LocationClient locationClient;
    BDLocationListener locationListener = new BDLocationListener() {

        // May be called repeatedly while the client runs. It ignores null locations and empty city
        // names, so the client keeps running until a usable city arrives.
        @Override
        public void onReceiveLocation(BDLocation location) {

            if (location != null) {
                Logger.d("location city:" + location.getAddrStr());

                String city = location.getAddress().city;

                if (!TextUtils.isEmpty(city)) {
                    // The local city shadows the field, so the field must be named through
                    // HomeFragment.this.
                    HomeFragment.this.city = city;
                    mTextLocation.setText(HomeFragment.this.city);
                    // Stopping after the first usable city ends the periodic updates, so the label
                    // is not rewritten again.
                    locationClient.stop();
                }
            }
        }
    };

    private FragmentListener listener;

    public interface FragmentListener {

    }

    public HomeFragment() {
        // Required empty public constructor
    }

    /**
     * Arguments set here are kept by the framework and are available again in onCreate when the
     * fragment is recreated.
     */
    public static HomeFragment newInstance(String param) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            param = getArguments().getString(ARG_PARAM1);
        }
        //启用Fragment的menu，否则回调onCreateMenu()函数无响应
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Binding first gives mBanner and mTextLocation values before the banner callback and the
        // location listener use them.
        unbinder = ButterKnife.bind(this, view);

        loadBanners();
        // Runs on every view creation, so a view rebuilt from the back stack asks about the
        // location again.
        showLocationDialog();

        return view;

    }

    @Override
    public void onDestroyView() {
        unbinder.unbind();
        // A banner reply after this would find the banner unbound; the next view loads its own.
        bannerRequest.dispose();

        // Stops the client only if it exists and is still running; the listener may already have
        // stopped it, and it is null if the dialog was cancelled.
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.stop();
        }

        super.onDestroyView();
    }

    private void loadBanners() {

        // A new list means a recreated view does not append to the URLs of an earlier load.
        bannerUrls = new ArrayList<>();
        bannerRequest = ApiClient.getBanners().subscribe((response) -> {

            // Each element of "data" adds its "img" string, for example [{"img":"a"},{"img":"b"}]
            // gives ["a","b"]. A missing "img" adds an empty string, because optString falls back
            // to that.
            JSONArray data = response.optJSONArray("data");
            for (int i = 0; i < data.length(); i++) {

                JSONObject bannerData = data.optJSONObject(i);
                String img = bannerData.optString("img");

                bannerUrls.add(img);
            }

            //设置图片加载器
            mBanner.setImageLoader(new BannerImageLoader());
            //设置图片网址或地址的集合
            mBanner.setImages(bannerUrls);
            //banner设置方法全部调用完毕时最后调用
            mBanner.start();
        }, (error -> {

            // A failed banner request only shows its localized message, and the carousel is never
            // started.
            Toast.makeText(getActivity(), error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }));
    }

    private void showLocationDialog() {
        // No parent is passed because the AlertDialog supplies the container for this view.
        View rootView = View.inflate(getActivity(), R.layout.view_dialog_location_query, null);

        TextView textCancel = rootView.findViewById(R.id.textCancel);
        TextView textOk = rootView.findViewById(R.id.textOk);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(rootView);

        // show() both builds and displays the dialog; the returned instance is what both button
        // lambdas dismiss.
        AlertDialog dialog = builder.show();

        // Cancelling only closes the dialog, so no location client is created.
        textCancel.setOnClickListener((v -> {

            dialog.dismiss();
        }));

        textOk.setOnClickListener((v -> {

            dialog.dismiss();
            startLocation();

        }));
    }

    private void startLocation() {

        locationClient = new LocationClient(getActivity());
        //声明LocationClient类
        locationClient.registerLocationListener(locationListener);
        //注册监听函数

        //LocationClientOption为配置项
        LocationClientOption option = new LocationClientOption();

        //设置是否使用gps
        option.setOpenGps(true);
        //设置返回的定位结果坐标系
        option.setCoorType("bd09ll");
        //设置发起连续定位请求的间隔
        option.setScanSpan(10000);
        option.setIgnoreKillProcess(false);
        //设置是否需要地址信息
        option.setIsNeedAddress(true);

        locationClient.setLocOption(option); //配置项完成，传递option
        // From here the listener receives results until it stops the client or onDestroyView does.
        locationClient.start(); //开始定位
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentListener) {
            listener = (FragmentListener) context;
        }
    }

    @Override
    public void onDetach() {
        listener = null;
        super.onDetach();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @OnClick
    public void onTextLocationClicked() {

        Intent intent = new Intent();
        intent.setClass(getActivity(), SelectCityActivity.class);
        intent.putExtra("locationCity", this.city);
        // 0x31 is the request code that onActivityResult checks; the locationCity extra gives the
        // picker the current city.
        startActivityForResult(intent, 0x31);

    }

    @OnClick
    public void onImageButtonScanClicked() {

        openQRCodeScanner();

    }

    @OnClick
    public void onButtonLongRentClicked() {

        Intent intent = new Intent();
        intent.setClass(getActivity(), RentHouseActivity.class);
        intent.putExtra("rentModeValue1", 1);
        startActivity(intent);
    }

    @OnClick
    public void onButtonShortRentClicked() {

        Intent intent = new Intent();
        intent.setClass(getActivity(), ShortRentHouseResourceActivity.class);
        // Sends the city as it stands at click time: the default, the located city or the picked
        // one.
        intent.putExtra("city", city);
        startActivity(intent);
    }

    @OnClick
    public void onButtonPropertyOpenClicked() {
        Intent intent = new Intent();
        intent.putExtra("city", city);
        intent.setClass(getActivity(), PropertyOpenSelectVillageActivity.class);
        startActivity(intent);
    }

    @OnClick
    public void onButtonHouseEntrustClicked() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), HouseEntrustmentInputActivity.class);
        startActivity(intent);
    }

    private void openQRCodeScanner() {

        Intent intent = new Intent();
        intent.setClass(getActivity(), QRCodeOpenDoorActivity.class);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // A cancelled picker or one that returns no intent leaves the city and the label as they
        // were.
        if (resultCode == Activity.RESULT_OK && intent != null) {
            if (requestCode == 0x31) {

                String city = intent.getStringExtra("city");

                // The label and the city field that other screens receive both take the chosen city.
                this.city = city;
                mTextLocation.setText(city);
            }

        }
    }
}
