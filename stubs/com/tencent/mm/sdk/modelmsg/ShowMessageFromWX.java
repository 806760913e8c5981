/*
 * Stand-in for the WeChat open SDK: WeChat asks the app to show a message that it shared earlier
 * (request type 4).
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class ShowMessageFromWX {

    private ShowMessageFromWX() {
    }

    public static class Req extends BaseReq {

        @Override
        public int getType() {
            return 4;
        }
    }
}
