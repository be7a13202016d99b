/*
 * Lets web pages drive app-level UI: closing the current screen, sharing, opening URLs in an
 * in-app WebActivity or the system browser, launching another app, and opening a home page. Each
 * branch reads its string parameters, then acts on the activity AppManager reports as current. No
 * branch sends a callback reply; recognized actions return true and others false.
 */
package com.quararen.yum.huanjiang.module.jsbridge;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.quararen.yum.huanjiang.app.AppManager;
import com.quararen.yum.huanjiang.module.share.ShareDialog;
import com.quararen.yum.huanjiang.module.web.WebActivity;
import com.quararen.yum.huanjiang.utils.StringUtils;
import com.quararen.yum.huanjiang.utils.TDevice;
import com.quararen.yum.huanjiang.utils.UIHelper;
import com.netease.JSBridge.LDJSCallbackContext;
import com.netease.JSBridge.LDJSParams;
import com.netease.JSBridge.LDJSPlugin;

import org.json.JSONException;

public class LDPUIGlobalCtrl extends LDJSPlugin {

    public static final String TAG = "LDPUIGlobalCtrl";

    @Override
    public boolean execute(String action, LDJSParams params, LDJSCallbackContext callbackContext) throws JSONException {
        if (action.equals("closeWindow")) {
            // Closes whichever activity AppManager tracks as current, without replying to the
            // page.
            AppManager.getAppManager().finishActivity();
        }else if (action.equals("share")) {
            String title = params.jsonParamForkey("title").toString();
            String desc = params.jsonParamForkey("desc").toString();
            String sharelink = params.jsonParamForkey("sharelink").toString();
            String imgsrc= params.jsonParamForkey("imgsrc").toString();
            Activity activity = AppManager.getAppManager().currentActivity();
            ShareDialog dialog = new ShareDialog(activity);
            // The dialog is constructed before this check but only initialized and shown when both
            // title and sharelink are non-empty; desc may be empty.
            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(sharelink)) {
                dialog.init(activity, title, desc, sharelink);
                dialog.show();
            }
        }  else if (action.equals("openWindow")) {
            String title = params.jsonParamForkey("title").toString();
            String url = params.jsonParamForkey("url").toString();
            WebActivity.show(AppManager.getAppManager().currentActivity(),url);
        } else if (action.equals("openBrowser")) {
            String url= params.jsonParamForkey("url").toString();
            Intent intent= new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // An ACTION_VIEW intent lets the system pick an app for the URI, typically a browser
            // for http links.
            intent.setData(Uri.parse(url));
            AppManager.getAppManager().currentActivity().startActivity(intent);
        } else if (action.equals("openApp")) {
            String packageStr = params.jsonParamForkey("package").toString();
            String url = params.jsonParamForkey("url").toString();
            Activity activity = AppManager.getAppManager().currentActivity();
            // Launches the package when it is installed; otherwise opens url in an external
            // browser, so the page can supply a download or store link as the fallback.
            if(TDevice.isAvilible(activity,packageStr)){
                //打开应用
                TDevice.doStartApplicationWithPackageName(activity,packageStr);
            }else{
                //如果未安装，打开应用地址
                UIHelper.openExternalBrowser(activity,url);
            }
        } else if (action.equals("openHomePage")) {
            String url = params.jsonParamForkey("url").toString();
            String title = params.jsonParamForkey("title").toString();
            String type = params.jsonParamForkey("type").toString();
            String mediaId = params.jsonParamForkey("mediaId").toString();
            String face = params.jsonParamForkey("face").toString();
            Activity activity = AppManager.getAppManager().currentActivity();
            // mediaId is converted to an int by StringUtils.toInt and passed to
            // UIHelper.showYmhHome together with the current activity.
            UIHelper.showYmhHome(activity, StringUtils.toInt(mediaId));
        } else {
            return false;
        }
        return true;
    }

}
