package com.chaoshensu.user.wxapi;

/**
 * The entry the WeChat SDK answers sign-in requests to; WechatAccount looks it up by this name.
 */
public class WXEntryActivity extends com.fenmedex.app.WeChatLoginActivity {
}
