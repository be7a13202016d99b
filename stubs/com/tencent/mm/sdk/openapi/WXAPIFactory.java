// Stand-in for the WeChat open SDK (com.tencent.mm.sdk, not served). There is no WeChat app
// here: sendReq answers as WeChat does once the user agrees. The answer starts the app's
// <package>.wxapi.WXEntryActivity with the response in its extras; a sign-in answer carries a
// fresh authorisation code and the request's state. The code's part before the '.' stands for the
// WeChat user on this device (stable for this device and app id, as QQ's openid is), so the news
// server's WeChat stand-in gives the same openid each time that user signs in.
package com.tencent.mm.sdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import java.util.UUID;

public final class WXAPIFactory {
    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, final String appId, boolean checkSignature) {
        final Context app = context.getApplicationContext();
        return new IWXAPI() {
            private String mRegistered;

            @Override
            public boolean registerApp(String id) {
                mRegistered = id;
                return !TextUtils.isEmpty(id);
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (TextUtils.isEmpty(mRegistered)) return false;
                BaseResp resp;
                if (req instanceof SendAuth.Req) {
                    if (TextUtils.isEmpty(((SendAuth.Req) req).scope)) return false;
                    SendAuth.Resp auth = new SendAuth.Resp();
                    String user = UUID.nameUUIDFromBytes((appId + ":" + Settings.Secure.getString(
                            app.getContentResolver(), Settings.Secure.ANDROID_ID)).getBytes()).toString();
                    auth.code = user.replace("-", "") + "." + UUID.randomUUID().toString().replace("-", "");
                    auth.state = ((SendAuth.Req) req).state;
                    resp = auth;
                } else if (req instanceof SendMessageToWX.Req) {
                    SendMessageToWX.Req message = (SendMessageToWX.Req) req;
                    if (message.message == null || message.message.mediaObject == null) return false;
                    resp = new BaseResp();
                } else {
                    return false;
                }
                resp.errCode = BaseResp.ErrCode.ERR_OK;
                resp.transaction = req.transaction;
                Bundle extras = new Bundle();
                resp.toBundle(extras);
                Intent intent = new Intent().setClassName(app, app.getPackageName() + ".wxapi.WXEntryActivity")
                        .putExtras(extras).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                try {
                    app.startActivity(intent);
                    return true;
                } catch (ActivityNotFoundException e) {
                    return false;
                }
            }
        };
    }
}
