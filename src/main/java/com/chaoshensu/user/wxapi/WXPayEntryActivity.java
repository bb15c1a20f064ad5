package com.chaoshensu.user.wxapi;

/**
 * The entry the WeChat SDK answers pay requests to; WechatPayManager looks it up by this name.
 */
public class WXPayEntryActivity extends com.fenmedex.app.WeChatPayActivity {
}
