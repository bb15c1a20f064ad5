package com.fenmedex.app.api;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import io.reactivex.Single;

import com.android.volley.toolbox.JsonObjectRequest;
import com.fenmedex.app.api.net.AppRequest;
import com.fenmedex.app.api.net.NetworkCallbacks;
import com.fenmedex.app.api.net.UrlUtils;
import com.fenmedex.app.http.exception.ParseErrorException;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers, one per server endpoint. Each builds its parameters and sends one request to a
 * path under baseUrl. Callback methods return the JsonObjectRequest they create. The others return
 * a Single value.
 */
public class ApiClient {
    /**
     * The value ends in "/", so every path below is added without a leading slash. The setting
     * backend.url, where given, points it and the WeChat API host at another server.
     */
    private static String baseUrl = System.getProperty("backend.url", "https://api.rental.example/");

    /**
     * 发送短信验证码
     *
     * @param phone           手机号
     * @param successCallback 成功回调
     * @param errorCallback   失败回调
     * @return Request
     */
    public static JsonObjectRequest requestSmsCode(String phone, @Nullable NetworkCallbacks.SuccessCallback<JSONObject> successCallback, @Nullable NetworkCallbacks.ErrorCallback errorCallback) {
        JSONObject params = new JSONObject();
        try {
            params.put("phone", phone);
        } catch (JSONException e) {
            e.printStackTrace();
            if (errorCallback != null) {
                errorCallback.onError(new ParseErrorException());
            }
        }
        return AppRequest.DEFAULT_TIMEOUT.postJson(baseUrl + "user/acquire", params, null, successCallback, errorCallback);
    }

    /**
     * 登录
     *
     * @param phone   手机号
     * @param smsCode 短信验证码
     * @return Obs
     */
    public static Single<JSONObject> login(String phone, String smsCode) {
        JSONObject params = new JSONObject();
        try {
            params.put("phone", phone);
            params.put("sms_captcha", smsCode);
        } catch (JSONException e) {
            e.printStackTrace();
            // On a JSONException, login returns an error value and sends no request.
            return Single.error(new ParseErrorException());
        }
        return AppRequest.DEFAULT_TIMEOUT.postJsonObservable(baseUrl + "user/login", params, null);
    }

    /**
     * 微信登录
     * @param code 微信code
     * @return obs
     */
    public static Single<JSONObject> wechatLogin(String code){
            JSONObject params = new JSONObject();
            try {
                params.put("code", code);
            } catch (JSONException e) {
                e.printStackTrace();
                // On a JSONException, wechatLogin returns an error value and sends no request.
                return Single.error(new ParseErrorException());
            }
            return AppRequest.DEFAULT_TIMEOUT.postJsonObservable(baseUrl + "user/wechatLogin", params, null);

    }

    /**
     * 获取用户信息
     *
     * @return Obs
     */
    public static Single<JSONObject> getUserInfo() {
        return AppRequest.DEFAULT_TIMEOUT.getJsonObservable(baseUrl + "user/user", null, null)
                .map(response -> {
                    // This assumes the response holds a "data" object. The calls below use it
                    // without a null check.
                    JSONObject data = response.optJSONObject("data");
                    //判空处理
                    String nickname = data.isNull("nickname") ? "" : data.optString("nickname");
                    String introduce = data.isNull("introduce") ? "" : data.optString("introduce");
                    String photo = data.isNull("photo") ? "" : data.optString("photo");
                    String phone = data.isNull("phone") ? "" : data.optString("phone");

                    data.put("nickname", nickname);
                    data.put("introduce", introduce);
                    data.put("photo", photo);
                    data.put("phone", phone);
                    // data was changed in place, so this puts the same object back under "data".
                    // The caller receives the whole response, not just data.
                    response.put("data", data);

                    return response;
                });
    }

    /**
     * 更新个人信息
     *
     * @param portrait        头像url
     * @param nickname        昵称
     * @param gender          性别
     * @param introduce       个性签名
     * @param successCallback 成功回调
     * @param errorCallback   失败回调
     * @return Request
     */
    public static JsonObjectRequest updateUser(String portrait, String nickname, int gender, String introduce, @NonNull NetworkCallbacks.SuccessCallback<JSONObject> successCallback, NetworkCallbacks.ErrorCallback errorCallback) {
        JSONObject params = new JSONObject();
        try {
            // The portrait URL is sent under the key "photo", the same key getUserInfo reads back.
            params.put("photo", portrait);
            params.put("nickname", nickname);
            // The gender int is sent under the key "sex".
            params.put("sex", gender);
            params.put("introduce", introduce);
        } catch (JSONException e) {
            // Here the exception is only logged. The request is still sent with whatever keys were
            // put before it.
            e.printStackTrace();
        }
        return AppRequest.DEFAULT_TIMEOUT.postJson(baseUrl + "user/user/update", params, null, successCallback, errorCallback);
    }

    /**
     * 更新手机号
     *
     * @param phone 新手机号
     * @param smsCode 验证码
     * @param successCallback 成功回调
     * @param errorCallback   失败回调
     * @return Request
     */
    public static JsonObjectRequest updatePhone(String phone, String smsCode, @NonNull NetworkCallbacks.SuccessCallback<JSONObject> successCallback, @NonNull NetworkCallbacks.ErrorCallback errorCallback) {
        JSONObject params = new JSONObject();
        try {
            params.put("phone", phone);
            params.put("sms_captcha", smsCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return AppRequest.DEFAULT_TIMEOUT.postJson(baseUrl + "user/user/phone", params, null, successCallback, errorCallback);
    }

    /**
     * 测试支付宝支付
     *
     * @param successCallback 成功回调
     * @param errorCallback   失败回调
     * @return Request
     */
    public static JsonObjectRequest testAliPay(@Nullable NetworkCallbacks.SuccessCallback<JSONObject> successCallback, @Nullable NetworkCallbacks.ErrorCallback errorCallback) {
        return AppRequest.DEFAULT_TIMEOUT.getJson(baseUrl + "test/AliPay", null, null, successCallback, errorCallback);
    }

    /**
     * 获取省列表
     * @param successCallback Success 回调
     * @param errorCallback Error 回调
     * @return request
     */
    public static JsonObjectRequest getProvinces(@NonNull NetworkCallbacks.SuccessCallback<JSONObject> successCallback, @NonNull NetworkCallbacks.ErrorCallback errorCallback) {
        return AppRequest.DEFAULT_TIMEOUT.getJson(baseUrl + "user/getProvince", null, null, successCallback, errorCallback);
    }

    /**
     * 获取市列表
     * @param id 省id
     * @param successCallback Success 回调
     * @param errCallback Error 回调
     * @return request
     */
    public static JsonObjectRequest getCities(String id, @NonNull NetworkCallbacks.SuccessCallback<JSONObject> successCallback, NetworkCallbacks.ErrorCallback errCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        // The query string is built into the URL here, so getJson receives null parameters.
        String url = UrlUtils.buildUrl(baseUrl + "user/getCity", params);

        return AppRequest.DEFAULT_TIMEOUT.getJson(url, null, null, successCallback, errCallback);
    }

    /**
     * 获取区县列表
     * @param id 市id
     * @param successCallback Success 回调
     * @param errCallback Error 回调
     * @return request
     */
    public static JsonObjectRequest getCounties(String id, @NonNull NetworkCallbacks.SuccessCallback<JSONObject> successCallback, NetworkCallbacks.ErrorCallback errCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        // The query string is built into the URL here, so getJson receives null parameters.
        String url = UrlUtils.buildUrl(baseUrl + "user/getCounty", params);

        return AppRequest.DEFAULT_TIMEOUT.getJson(url, null, null, successCallback, errCallback);
    }

    /**
     * 获取地标列表
     * @param id 区县id
     * @param successCallback Success 回调
     * @param errCallback Error 回调
     * @return request
     */
    public static JsonObjectRequest getLandmarks(String id, @NonNull NetworkCallbacks.SuccessCallback<JSONObject> successCallback, NetworkCallbacks.ErrorCallback errCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        // The query string is built into the URL here, so getJson receives null parameters.
        String url = UrlUtils.buildUrl(baseUrl + "user/getLandmark", params);

        return AppRequest.DEFAULT_TIMEOUT.getJson(url, null, null, successCallback, errCallback);
    }

    /**
     * 获取小区列表
     * @param id 上级id
     * @param successCallback Success 回调
     * @param errCallback Error 回调
     * @return request
     */
    public static JsonObjectRequest getCommunities(int id, @NonNull NetworkCallbacks.SuccessCallback<JSONObject> successCallback, @NonNull NetworkCallbacks.ErrorCallback errCallback){
        Map<String, String> params = new HashMap<>();
        // The int id becomes a string because the query map holds only strings.
        params.put("id", String.valueOf(id));
        String url = UrlUtils.buildUrl(baseUrl + "user/getCommunity", params);

        return AppRequest.DEFAULT_TIMEOUT.getJson(url, null, null, successCallback, errCallback);
    }

    /**
     * 获取地铁线路列表
     * @param id 城市id
     * @param successCallback Success 回调
     * @param errCallback Error 回调
     * @return request
     */
    public static JsonObjectRequest getMetros(String id, @NonNull NetworkCallbacks.SuccessCallback<JSONObject> successCallback, NetworkCallbacks.ErrorCallback errCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        // The query string is built into the URL here, so getJson receives null parameters.
        String url = UrlUtils.buildUrl(baseUrl + "user/getMetro", params);

        return AppRequest.DEFAULT_TIMEOUT.getJson(url, null, null, successCallback, errCallback);
    }

    /**
     * 获取地铁站列表
     * @param id 地铁线路id
     * @param successCallback Success 回调
     * @param errCallback Error 回调
     * @return request
     */
    public static JsonObjectRequest getMetroSites(String id, @NonNull NetworkCallbacks.SuccessCallback<JSONObject> successCallback, NetworkCallbacks.ErrorCallback errCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        // The query string is built into the URL here, so getJson receives null parameters.
        String url = UrlUtils.buildUrl(baseUrl + "user/getMetroSite", params);

        return AppRequest.DEFAULT_TIMEOUT.getJson(url, null, null, successCallback, errCallback);
    }

    /**
     * 获取房屋配置信息
     * @param successCallback Success 回调
     * @param errCallback Error 回调
     * @return request
     */
    public static JsonObjectRequest getFacilities(@NonNull NetworkCallbacks.SuccessCallback<JSONObject> successCallback, @NonNull NetworkCallbacks.ErrorCallback errCallback) {
        return AppRequest.DEFAULT_TIMEOUT.getJson(baseUrl + "user/getFacility", null, null, successCallback, errCallback);
    }

    /**
     * 保存房源委托
     * @param params 参数
     * @param successCallback Success 回调
     * @param errCallback Error 回调
     * @return request
     */
    public static JsonObjectRequest saveEntrust(JSONObject params, @NonNull NetworkCallbacks.SuccessCallback<JSONObject> successCallback, @NonNull NetworkCallbacks.ErrorCallback errCallback){
        return AppRequest.DEFAULT_TIMEOUT.postJson(baseUrl + "user/house_entrust/save", params, null, successCallback, errCallback);
    }

    /**
     * 房源委托列表
     * @param currentPage 当前页
     * @param pageNumber 每页数量
     * @param successCallback Success 回调
     * @param errCallback Error 回调
     * @return request
     */
    public static JsonObjectRequest getEntrustPage(int currentPage, int pageNumber, @NonNull NetworkCallbacks.SuccessCallback<JSONObject> successCallback, NetworkCallbacks.ErrorCallback errCallback){
        Map<String, String> params = new HashMap<>();
        // Paging values go as strings in the query. The server decides how they count.
        params.put("currentPage", String.valueOf(currentPage));
        params.put("pageNumber", String.valueOf(pageNumber));
        String url = UrlUtils.buildUrl(baseUrl + "user/house_entrust/pag", params);

        return AppRequest.DEFAULT_TIMEOUT.getJson(url, null, null, successCallback, errCallback);
    }

    /**
     * 获取余额
     * @param successCallback Success 回调
     * @param errCallback Error 回调
     * @return request
     */
    public static JsonObjectRequest getBalance(@NonNull NetworkCallbacks.SuccessCallback<JSONObject> successCallback, @NonNull NetworkCallbacks.ErrorCallback errCallback){
        return AppRequest.DEFAULT_TIMEOUT.getJson(baseUrl + "user/funds/getBalance", null, null, successCallback, errCallback);
    }

    /**
     * 获取押金
     * @param successCallback Success 回调
     * @param errCallback Error 回调
     * @return request
     */
    public static JsonObjectRequest getDeposit(@NonNull NetworkCallbacks.SuccessCallback<JSONObject> successCallback, @NonNull NetworkCallbacks.ErrorCallback errCallback){
        return AppRequest.DEFAULT_TIMEOUT.getJson(baseUrl + "user/funds/getDeposit", null, null, successCallback, errCallback);
    }

    /**
     * 保存提现信息
     * @param sum 金额
     * @param successCallback Success 回调
     * @param errCallback Error 回调
     * @return request
     */
    public static JsonObjectRequest saveFunds(int sum, @NonNull NetworkCallbacks.SuccessCallback<JSONObject> successCallback, @NonNull NetworkCallbacks.ErrorCallback errCallback){
        JSONObject params = new JSONObject();
        try {
            params.put("sum", sum);
            // Putting a null value removes the key from a JSONObject. The body therefore carries
            // only "sum", with no a_type or account entries.
            params.put("a_type", null);
            params.put("account", null);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return AppRequest.DEFAULT_TIMEOUT.postJson(baseUrl + "user/funds/save", params, null, successCallback, errCallback);
    }

    /**
     * 支付押金
     * @return obs
     */
    public static Single<JSONObject> saveDeposit(){
        // No body is sent.
        return AppRequest.DEFAULT_TIMEOUT.postJsonObservable(baseUrl + "user/funds/saveDeposit", null, null);
    }

    /**
     * 提现列表
     * @param currentPage 当前起始页
     * @param pageNumber 每页数量
     * @param successCallback Success 回调
     * @param errCallback Error 回调
     * @return request
     */
    public static JsonObjectRequest getCashPage(int currentPage, int pageNumber, @NonNull NetworkCallbacks.SuccessCallback<JSONObject> successCallback, NetworkCallbacks.ErrorCallback errCallback){
        Map<String, String> params = new HashMap<>();
        // Paging values go as strings in the query, as in getEntrustPage.
        params.put("currentPage", String.valueOf(currentPage));
        params.put("pageNumber", String.valueOf(pageNumber));
        String url = UrlUtils.buildUrl(baseUrl + "user/funds/cashPag", params);

        return AppRequest.DEFAULT_TIMEOUT.getJson(url, null, null, successCallback, errCallback);
    }

    /**
     * 首页获取地标以及上班地点列表
     * @param city 城市名
     * @param mode 模式
     * @param successCallback Success 回调
     * @param errCallback Error 回调
     * @return request
     */
    public static JsonObjectRequest getAllRegions(String city, int mode, @NonNull NetworkCallbacks.SuccessCallback<JSONObject> successCallback, NetworkCallbacks.ErrorCallback errCallback){
        Map<String, String> params = new HashMap<>();
        params.put("city", city);
        // The mode int is sent as a string in the query.
        params.put("mode", String.valueOf(mode));
        String url = UrlUtils.buildUrl(baseUrl + "user/getAllRegions", params);

        return AppRequest.DEFAULT_TIMEOUT.getJson(url, null, null, successCallback, errCallback);
    }

    /**
     * 房源列表获取
     * @param params 查询参数
     * @param successCallback Success 回调
     * @param errCallback Error 回调
     * @return request
     */
    public static JsonObjectRequest getHouseList(HashMap<String, ?> params, @NonNull NetworkCallbacks.SuccessCallback<JSONObject> successCallback, NetworkCallbacks.ErrorCallback errCallback){
        // The values are Objects and are added to the query by UrlUtils.buildUrl. getJson gets
        // no separate parameters.
        String url = UrlUtils.buildUrl(baseUrl + "user/house_info/list", params);

        return AppRequest.DEFAULT_TIMEOUT.getJson(url, null, null, successCallback, errCallback);
    }

    /**
     * 房源列表筛选
     * @param params 筛选参数
     */
    public static Single<JSONObject> filterHouses(HashMap<String, ?> params){
        // Unlike getHouseList, the map goes straight to getJsonObservable instead of being built
        // into the URL first.
        return AppRequest.DEFAULT_TIMEOUT.getJsonObservable(baseUrl + "user/house_info/filter", params, null);
    }


    /**
     * 房源列表搜索
     * @param search 搜索内容
     * @param mode 模式
     * @param id id  搜索结果id, 为-1时不传
     */
    public static Single<JSONObject> searchHouses(String search, int mode, int id){
        Map<String, String> params = new HashMap<>();
        params.put("search", search);
        params.put("mode", String.valueOf(mode));
        // Only -1 leaves out "special". Any other value, 0 included, is sent.
        if(id != -1)
            params.put("special", String.valueOf(id));
        String url = UrlUtils.buildUrl(baseUrl + "user/house_info/search", params);

        return AppRequest.DEFAULT_TIMEOUT.getJsonObservable(url, null, null);
    }

    /**
     * 房源预约看房
     * @param hId 房源id
     * @param rId 房间id
     * @param successCallback Success 回调
     * @param errCallback Error 回调
     * @return request
     */
    public static JsonObjectRequest lookHouse(int hId, int rId, @NonNull NetworkCallbacks.SuccessCallback<JSONObject> successCallback, @NonNull NetworkCallbacks.ErrorCallback errCallback){
        JSONObject params = new JSONObject();
        try {
            params.put("id", hId);
            // Only a positive room id is sent, so 0 and every negative value leave out r_id. This
            // differs from the -1 check used by the query methods.
            if(rId > 0)
            params.put("r_id", rId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return AppRequest.DEFAULT_TIMEOUT.postJson(baseUrl + "user/house_info/look", params, null, successCallback, errCallback);
    }


    /**
     * 读取合同信息
     * @param id id
     * @param successCallback Success 回调
     * @param errCallback Error 回调
     * @return Request
     */
    public static JsonObjectRequest getContract(int id, @NonNull NetworkCallbacks.SuccessCallback<JSONObject> successCallback, NetworkCallbacks.ErrorCallback errCallback){
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(id));
        String url = UrlUtils.buildUrl(baseUrl + "user/user_contract/read", params);

        return AppRequest.DEFAULT_TIMEOUT.getJson(url, null, null, successCallback, errCallback);
    }

    /**
     * 保存/更新合同信息
     * @param params 参数
     * @param successCallback Success 回调
     * @param errCallback Error 回调
     * @return Request
     */
    public static JsonObjectRequest saveContract(JSONObject params, @NonNull NetworkCallbacks.SuccessCallback<JSONObject> successCallback, @NonNull NetworkCallbacks.ErrorCallback errCallback){
        return AppRequest.DEFAULT_TIMEOUT.postJson(baseUrl + "user/user_contract/save", params, null, successCallback, errCallback);
    }

    /**
     * 获取月份数
     * @param successCallback Success 回调
     * @param errCallback Error 回调
     * @return Request
     */
    public static JsonObjectRequest getMonth(@NonNull NetworkCallbacks.SuccessCallback<JSONObject> successCallback, NetworkCallbacks.ErrorCallback errCallback){
        return AppRequest.DEFAULT_TIMEOUT.getJson(baseUrl + "user/getMonth", null, null, successCallback, errCallback);
    }

    /**
     * 长租直接购买
     * @param hId 房源id
     * @param mode 支付方式
     * @param deposit 是否支付押金
     * @param month 租赁月数
     * @return Obs
     */
    public static Single<PayReq> longPay(int hId, int mode, int deposit, int month){
        JSONObject params = new JSONObject();
        try {
            params.put("id", hId);
            params.put("payment_method", mode);
            // The deposit int is sent as is_d_deposit and the month value as u_p_id.
            params.put("is_d_deposit", deposit);
            params.put("u_p_id", month);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return AppRequest.DEFAULT_TIMEOUT.postJsonObservable(baseUrl + "user/user_order/longPay", params, null)
                .map(response -> {
                    JSONObject data = response.optJSONObject("data");
                    // Without a "data" object no payment request can be built, so this fails with
                    // PayError. Missing fields inside data do not fail. optString turns each one
                    // into "", so the PayReq may carry empty strings.
                    if (data == null) {
                        throw new WechatPayManager.PayError();
                    }
                    PayReq req = new PayReq();
                    // The response keys are lower-case and map one to one onto PayReq fields.
                    // "partnerid" goes to partnerId and "package" goes to packageValue.
                    req.appId = data.optString("appid");
                    req.partnerId = data.optString("partnerid");
                    req.prepayId = data.optString("prepayid");
                    req.packageValue = data.optString("package");
                    req.nonceStr = data.optString("noncestr");
                    req.timeStamp = data.optString("timestamp");
                    req.sign = data.optString("sign");
                    return req;
                });
    }

    /**
     * 短租购买
     * @param hId 房源id
     * @param mode 交易类型
     * @param deposit 是否支付押金
     * @return Obs
     */
    public static Single<PayReq> shortPay(int hId, int mode, int deposit){
        JSONObject params = new JSONObject();
        try {
            params.put("id", hId);
            params.put("payment_method", mode);
            // shortPay sends no u_p_id, unlike longPay and booking.
            params.put("is_d_deposit", deposit);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return AppRequest.DEFAULT_TIMEOUT.postJsonObservable(baseUrl + "user/user_order/shortPay", params, null)
                .map(response -> {
                    JSONObject data = response.optJSONObject("data");
                    if (data == null) {
                        throw new WechatPayManager.PayError();
                    }
                    PayReq req = new PayReq();
                    // Same mapping as longPay: a missing data object throws PayError, and each
                    // missing field becomes "".
                    req.appId = data.optString("appid");
                    req.partnerId = data.optString("partnerid");
                    req.prepayId = data.optString("prepayid");
                    req.packageValue = data.optString("package");
                    req.nonceStr = data.optString("noncestr");
                    req.timeStamp = data.optString("timestamp");
                    req.sign = data.optString("sign");
                    return req;
                });
    }

    /**
     * 长租租赁
     * @param hId 房源id
     * @param mode 交易类型
     * @param deposit 是否支付押金
     * @param month 租赁月数
     * @return Obs
     */
    public static Single<PayReq> booking(int hId, int mode, int deposit, int month){
        JSONObject params = new JSONObject();
        try {
            params.put("id", hId);
            params.put("payment_method", mode);
            params.put("is_d_deposit", deposit);
            // The body has the same keys as longPay. Only the endpoint differs.
            params.put("u_p_id", month);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return AppRequest.DEFAULT_TIMEOUT.postJsonObservable(baseUrl + "user/user_order/booking", params, null)
                .map(response -> {
                    JSONObject data = response.optJSONObject("data");
                    if (data == null) {
                        throw new WechatPayManager.PayError();
                    }
                    PayReq req = new PayReq();
                    // Same mapping as longPay: a missing data object throws PayError, and each
                    // missing field becomes "".
                    req.appId = data.optString("appid");
                    req.partnerId = data.optString("partnerid");
                    req.prepayId = data.optString("prepayid");
                    req.packageValue = data.optString("package");
                    req.nonceStr = data.optString("noncestr");
                    req.timeStamp = data.optString("timestamp");
                    req.sign = data.optString("sign");
                    return req;
                });
    }

    /**
     * 房源资产信息
     * @param id id
     * @param houseId 房源id, 为-1时不传
     * @param successCallback Success 回调
     * @param errCallback Error 回调
     * @return request
     */
    public static JsonObjectRequest getPropertyList(int id, int houseId,  @NonNull NetworkCallbacks.SuccessCallback<JSONObject> successCallback, NetworkCallbacks.ErrorCallback errCallback){
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(id));
        // -1 leaves out houseId. Any other value, 0 included, is sent.
        if(houseId != -1)
        params.put("houseId", String.valueOf(houseId));
        String url = UrlUtils.buildUrl(baseUrl + "user/house_info/property", params);
        return AppRequest.DEFAULT_TIMEOUT.getJson(url, null, null, successCallback, errCallback);
    }

    /**
     * 资产详情
     * @param houseId 房源id
     */
    public static Single<JSONObject> getProperty(int houseId){
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(houseId));
        // The house id goes under the key "id". The map is passed to getJsonObservable rather
        // than built into the URL.
        return AppRequest.DEFAULT_TIMEOUT.getJsonObservable(baseUrl + "user/property/property", params, null);
    }

    /**
     * 收藏列表
     */
    public static JsonObjectRequest getCollectPage(int currentPage, int pageNumber, @NonNull NetworkCallbacks.SuccessCallback<JSONObject> successCallback, NetworkCallbacks.ErrorCallback errCallback){
        Map<String, String> params = new HashMap<>();
        params.put("currentPage", String.valueOf(currentPage));
        params.put("pageNumber", String.valueOf(pageNumber));
        String url = UrlUtils.buildUrl(baseUrl + "user/collect/pag", params);
        return AppRequest.DEFAULT_TIMEOUT.getJson(url, null, null, successCallback, errCallback);
    }

    /**
     * 获取各租赁方式id
     * @param successCallback Success 回调
     * @param errCallback Error 回调
     * @return Request
     */
    public static JsonObjectRequest getRent(@NonNull NetworkCallbacks.SuccessCallback<JSONObject> successCallback, NetworkCallbacks.ErrorCallback errCallback){
        return AppRequest.DEFAULT_TIMEOUT.getJson(baseUrl + "user/getRent", null, null, successCallback, errCallback);
    }

    /**
     * 获取面积范围
     * @param successCallback Success 回调
     * @param errCallback Error 回调
     * @return Request
     */
    public static JsonObjectRequest getArea(@NonNull NetworkCallbacks.SuccessCallback<JSONObject> successCallback, NetworkCallbacks.ErrorCallback errCallback){
        return AppRequest.DEFAULT_TIMEOUT.getJson(baseUrl + "user/getArea", null, null, successCallback, errCallback);
    }

    /**
     * 获取房源户型
     * @param successCallback Success 回调
     * @param errCallback Error 回调
     * @return Request
     */
    public static JsonObjectRequest getType(@NonNull NetworkCallbacks.SuccessCallback<JSONObject> successCallback, NetworkCallbacks.ErrorCallback errCallback){
        return AppRequest.DEFAULT_TIMEOUT.getJson(baseUrl + "user/getType", null, null, successCallback, errCallback);
    }

    /**
     * 获取所有地标及地铁信息
     * @param cityId 城市id
     * @param successCallback Success 回调
     * @param errCallback Error 回调
     * @return request
     */
    public static JsonObjectRequest getMetroAll(int cityId, @NonNull NetworkCallbacks.SuccessCallback<JSONObject> successCallback, NetworkCallbacks.ErrorCallback errCallback){
        Map<String, String> params = new HashMap<>();
        // The city id is sent under the plain key "id".
        params.put("id", String.valueOf(cityId));
        String url = UrlUtils.buildUrl(baseUrl + "user/getMetroAll", params);
        return AppRequest.DEFAULT_TIMEOUT.getJson(url, null, null, successCallback, errCallback);

    }

    /**
     * 查询订单状态（定时查询）
     * @param id 订单id
     * @return obs
     */
    public static Single<Boolean> waitOrderPaid(int id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(id));
        // The same params map is reused by every poll. It is never changed after these two lines,
        // so each poll asks about the same order id.
        return io.reactivex.Observable.intervalRange(0L, 10L, 2000L, 1000L, TimeUnit.MILLISECONDS)
                .flatMap(l -> AppRequest.DEFAULT_TIMEOUT.getJsonObservable(baseUrl + "user/user_order/read", params, null)
                        .map(response -> {
                            // Only status 0 counts as paid. A response without "status" reads as
                            // -1 and counts as not paid.
                            return response.optInt("status", -1) == 0;
                        })
                        .retry(3L)
                        .toObservable())
                .filter(b -> b)
                .first(false)
                .map(b -> {
                    // A false result becomes an exception carrying this message. The caller never
                    // receives false, only true or an error.
                    if (!b) {
                        throw new Exception("查询订单状态失败");
                    }
                    return true;
                });
    }

    /**
     * 历史委托列表或历史已租赁列表
     * @param currentPage 当前起始页
     * @param pageNumber 每页数量
     */
    public static JsonObjectRequest getHistoryPage(int currentPage, int pageNumber,  @NonNull NetworkCallbacks.SuccessCallback<JSONObject> successCallback, NetworkCallbacks.ErrorCallback errCallback){
        Map<String, String> params = new HashMap<>();
        params.put("currentPage", String.valueOf(currentPage));
        params.put("pageNumber", String.valueOf(pageNumber));
        String url = UrlUtils.buildUrl(baseUrl + "user/history/pag", params);
        return AppRequest.DEFAULT_TIMEOUT.getJson(url, null, null, successCallback, errCallback);

    }

    /**
     * 获取所有城市信息列表
     */
    public static Single<JSONObject> getAllCities() {
        return AppRequest.DEFAULT_TIMEOUT.getJsonObservable(baseUrl + "user/getCityAll", null, null);
    }


    /**
     * 寻找房源时连跳
     * @param id 房源id
     * @param successCallback Success 回调
     * @param errCallback Error 回调
     * @return request
     */
    public static JsonObjectRequest jumpHouse(int id, @NonNull NetworkCallbacks.SuccessCallback<JSONObject> successCallback, NetworkCallbacks.ErrorCallback errCallback){
        JSONObject params = new JSONObject();
        try {
            params.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return AppRequest.DEFAULT_TIMEOUT.postJson(baseUrl + "user/house_info/jump", params, null, successCallback, errCallback);

    }

    /**
     * 订单列表
     * @param currentPage 当前起始页
     * @param pageNumber 每页数量
     */
    public static Single<JSONObject> getOrderPage(int currentPage, int pageNumber){
        Map<String, String> params = new HashMap<>();
        params.put("currentPage", String.valueOf(currentPage));
        params.put("pageNumber", String.valueOf(pageNumber));
        // Paging values go as strings, passed as the query map to getJsonObservable.
        return AppRequest.DEFAULT_TIMEOUT.getJsonObservable(baseUrl + "user/user_order/pag", params, null);

    }

    /**
     * 生活缴费信息
     */
    public static Single<JSONObject> getLifePay() {
        return AppRequest.DEFAULT_TIMEOUT.getJsonObservable(baseUrl + "user/getLifePay", null, null);
    }

    /**
     * 获取订单详情
     */
    public static Single<JSONObject> getOrderDetail(int id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(id));
        return AppRequest.DEFAULT_TIMEOUT.getJsonObservable(baseUrl + "user/user_order/detail", params, null);
    }


    /**
     * 生活缴费保存缴费记录
     * @param hId 房源id
     * @param rId 房间id, 大于0时才传
     * @param sum 金额
     * @param name 名称
     * @return obs
     */
    public static Single<JSONObject> savePayLog(int hId, int rId, int sum, String name){
        JSONObject params = new JSONObject();
        try {
            params.put("h_i_id", String.valueOf(hId));
            // As in lookHouse, r_id goes only when rId is above 0. Every value here is sent as a
            // string, so hId 12 becomes "12", unlike the numbers lookHouse sends.
            if(rId > 0)
                params.put("r_id", String.valueOf(rId));
            params.put("sum", String.valueOf(sum));
            params.put("name", name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return AppRequest.DEFAULT_TIMEOUT.postJsonObservable(baseUrl + "user/user_pay_log/save", params, null);
    }

    /**
     * 租赁者查询每日租金
     * @param id 房源id
     * @param rId 房间id, 为-1时不传
     * @return obs
     */
    public static Single<JSONObject> getOrderDay(int id, int rId) {
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(id));
        // -1 leaves out r_id. Any other value, 0 included, is sent.
        if(rId != -1)
            params.put("r_id", String.valueOf(rId));
        return AppRequest.DEFAULT_TIMEOUT.getJsonObservable(baseUrl + "user/user_order/getDay", params, null);
    }

    /**
     * 租赁者查询租金日历
     * @param id 房源id
     * @param rId 房间id, 为-1时不传
     * @return obs
     */
    public static Single<JSONObject> getOrderCalendar(int id, int rId) {
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(id));
        // -1 leaves out r_id. Any other value, 0 included, is sent.
        if(rId != -1)
            params.put("r_id", String.valueOf(rId));
        return AppRequest.DEFAULT_TIMEOUT.getJsonObservable(baseUrl + "user/user_order/calendar", params, null);
    }

    /**
     * 保存短租订单
     * @param hId 房源id
     * @param mode 模式
     * @return OBS
     */
    public static Single<JSONObject> shortOrder(int hId, int pId, String start, String end, int mode, int num, String identify, String people, String phone) {
        JSONObject params = new JSONObject();
        try {
            // Dates and identity fields are passed on as given, with no checks here.
            params.put("h_i_id", hId);
            params.put("mode", mode);
            // pId goes under the key r_id, and only when it is not -1.
            if(pId != -1)
            params.put("r_id", pId);
            params.put("into_time", start);
            params.put("out_time", end);
            params.put("people_num", num);
            params.put("license_number", identify);
            params.put("name", people);
            params.put("phone", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return AppRequest.DEFAULT_TIMEOUT.postJsonObservable(baseUrl + "user/user_order/short", params, null);
    }

    /**
     * 缴费支付
     * @param pId 订单id
     * @param mode 支付方式
     * @param deposit 是否支付押金
     * @return OBS
     */
    public static Single<PayReq> payAmount(int pId, int mode, int deposit) {
        JSONObject params = new JSONObject();
        try {
            // The order id goes under "id". The payment method and deposit flag use the same keys
            // as longPay.
            params.put("id", pId);
            params.put("payment_method", mode);
            params.put("is_d_deposit", deposit);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return AppRequest.DEFAULT_TIMEOUT.postJsonObservable(baseUrl + "user/user_pay_log/payAmount", params, null)
                .map(response -> {
                    JSONObject data = response.optJSONObject("data");
                    if (data == null) {
                        throw new WechatPayManager.PayError();
                    }
                    PayReq req = new PayReq();
                    // Same mapping as longPay: a missing data object throws PayError, and each
                    // missing field becomes "".
                    req.appId = data.optString("appid");
                    req.partnerId = data.optString("partnerid");
                    req.prepayId = data.optString("prepayid");
                    req.packageValue = data.optString("package");
                    req.nonceStr = data.optString("noncestr");
                    req.timeStamp = data.optString("timestamp");
                    req.sign = data.optString("sign");
                    return req;
                });

    }

    /**
     * 查询缴费记录
     * @param currentPage 当前起始页
     * @param pageNumber 每页数量
     * @return obs
     */
    public static Single<JSONObject> getPayLogPage(int currentPage, int pageNumber){
        Map<String, String> params = new HashMap<>();
        params.put("currentPage", String.valueOf(currentPage));
        // Paging values go as strings, passed as the query map to getJsonObservable.
        params.put("pageNumber", String.valueOf(pageNumber));

        return AppRequest.DEFAULT_TIMEOUT.getJsonObservable(baseUrl + "user/user_pay_log", params, null);

    }


    /**
     * 充值支付
     * @param type 充值类型
     * @param mode 支付方式
     * @return obs
     */
    public static Single<PayReq> topup(int type, int mode) {
        JSONObject params = new JSONObject();
        try {
            // Both values are sent as numbers, under "type" and "mode".
            params.put("type", type);
            params.put("mode", mode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return AppRequest.DEFAULT_TIMEOUT.postJsonObservable(baseUrl + "user/user_topup/save", params, null)
                .map(response -> {
                    JSONObject data = response.optJSONObject("data");
                    if (data == null) {
                        throw new WechatPayManager.PayError();
                    }
                    PayReq req = new PayReq();
                    // Same mapping as longPay: a missing data object throws PayError, and each
                    // missing field becomes "".
                    req.appId = data.optString("appid");
                    req.partnerId = data.optString("partnerid");
                    req.prepayId = data.optString("prepayid");
                    req.packageValue = data.optString("package");
                    req.nonceStr = data.optString("noncestr");
                    req.timeStamp = data.optString("timestamp");
                    req.sign = data.optString("sign");
                    // The top-up's order id rides along, and WeChat hands it back in the PayResp.
                    req.extData = data.optString("id");
                    return req;
                });

    }

    /**
     * 精准搜索获取房源列表
     * @param cityId 城市id
     * @param search 搜索口令
     * @return obs
     */
    public static Single<JSONObject> searchProperty(String cityId, String search) {
        Map<String, String> params = new HashMap<>();
        // cityId is sent under the key "city".
        params.put("city", cityId);
        params.put("search", search);
        return AppRequest.DEFAULT_TIMEOUT.getJsonObservable(baseUrl + "user/property/search", params, null);
    }

    /**
     * 获取最近查看的房源信息
     * @return obs
     */
    public static Single<JSONObject> getRecentlyProperty() {
        return AppRequest.DEFAULT_TIMEOUT.getJsonObservable(baseUrl + "user/property/recently", null, null);
    }

    /**
     * 获取押金配置
     * @return obs
     */
    public static Single<JSONObject> getDepositConfig() {
        return AppRequest.DEFAULT_TIMEOUT.getJsonObservable(baseUrl + "user/config/getDeposit", null, null);
    }

    /**
     * 获取app轮播图
     * @return obs
     */
    public static Single<JSONObject> getBanners() {
        return AppRequest.DEFAULT_TIMEOUT.getJsonObservable(baseUrl + "user/config/banner", null, null);
    }

    /**
     * 扫码开锁
     * @param code 门锁sn
     * @return obs
     */
    public static Single<JSONObject> openDoor(String code) {
        JSONObject params = new JSONObject();
        try {
            // The scanned code is sent as the lock's "sn".
            params.put("sn", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return AppRequest.DEFAULT_TIMEOUT.postJsonObservable(baseUrl + "user/scan_code/open_door", params, null);
    }

    /**
     * 获取上传凭证后上传文件
     * @param file 文件
     * @param progressListener 进度回调
     * @return obs
     */
    public static Single<JSONObject> uploadFile(File file, NetworkCallbacks.ProgressListener progressListener) {
        // Upload needs host, oss_id, policy and signature, which only this first response
        // supplies. The credentials request must therefore come before AppRequest.uploadFile.
        return AppRequest.DEFAULT_TIMEOUT.getJsonObservable(baseUrl + "user/user/getUpdatePath", null, null)
                .flatMap(response -> {
                    String host = response.optString("host");
                    String ossId = response.optString("oss_id");
                    String policy = response.optString("policy");
                    String signature = response.optString("signature");
                    // The default "" makes a missing key take the fallback below rather than the
                    // literal text "null".
                    String key = response.optString("key", "");
                    // An empty or missing "key" falls back to dir plus "/" plus the file name. For
                    // example, dir "avatar" and file "a.jpg" give "avatar/a.jpg". A missing dir
                    // gives "" and so "/a.jpg".
                    String cleanKey = !TextUtils.isEmpty(key) ? key : response.optString("dir") + "/" + file.getName();
                    return AppRequest.DEFAULT_TIMEOUT.uploadFile(host, ossId, policy, signature, cleanKey, file, progressListener);
                });
    }
}
