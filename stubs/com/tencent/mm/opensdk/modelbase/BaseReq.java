// Stand-in for the WeChat open SDK's BaseReq (com.tencent.mm.opensdk.modelbase): a request the app
// sends to the messenger app.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}
