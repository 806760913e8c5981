/*
 * A transient activity that hands its launching intent to the WeChat SDK and finishes once the
 * callback is handled. Requests of type 3 and 4 are logged and close the activity, while other
 * request types leave it open. Every response is forwarded to the share helper, and the activity
 * finishes even if that call throws.
 */
package com.obvovan.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.c.logging.Logs;
import com.obvovan.share.WechatShareBase;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.sdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    // The activity itself is passed as the event handler, so handleIntent calls back into onReq or
    // onResp.
    WXAPIFactory.createWXAPI(getApplicationContext(), "", true).handleIntent(getIntent(), this);
  }

  @Override
  public void onReq(BaseReq req) {
    switch (req.getType()) {
      // get message from WeChat
      case 3:
        GetMessageFromWX.Req getMessageReq = (GetMessageFromWX.Req) req;
        String reqMessage = getMessageReq.toString();

        Logs.tag("").debugObject("Get message from WX: " + reqMessage);
        finish();
        break;
      // show message from WeChat
      case 4:
        ShowMessageFromWX.Req showMessageReq = (ShowMessageFromWX.Req) req;
        String message = showMessageReq.toString();

        Logs.tag("").debugObject("Show message from WX: " + message);
        finish();
        break;
      default:
        break;
    }
  }

  @Override
  public void onResp(BaseResp baseResp) {
    try {
      WechatShareBase.onResponse(baseResp);
    } catch (Throwable t) {
    } finally {
      finish();
    }
  }
}
