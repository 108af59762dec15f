// Stand-in for the WeChat SDK's API object. WeChat is not installed on this host: nothing
// registers or sends; the last request is kept for tests.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXApiImpl implements IWXAPI {
    /** Test hook: the last request given to sendReq. */
    public static BaseReq lastRequest;

    @Override
    public boolean registerApp(String appId) {
        return false;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        lastRequest = req;
        return false;
    }
}
