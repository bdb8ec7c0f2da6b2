// Stand-in for the WeChat SDK's IWXAPI: the calls the app makes to check for the WeChat app.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();
}
