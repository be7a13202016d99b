/*
 * A phone-binding screen for the user passed in as a serialized LoginBean.DataBean. The send
 * button asks RegPresenter to send a verification code to the entered number. The login button
 * encodes the openid, phone number and code with AuthCodeUtil and calls completed, or
 * completedNoOpenId when there is no openid. Results return through onSendCodeResult, which starts
 * the send-button countdown, and completed, which on code 1 posts a BindPhotoEvent and closes the
 * screen.
 */
package com.quararen.yum.huanjiang.module.redenvelope;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.app.BaseApplication;
import com.quararen.yum.huanjiang.base.BackActivity;
import com.quararen.yum.huanjiang.config.StatusBarUtil;
import com.quararen.yum.huanjiang.event.BindPhotoEvent;
import com.quararen.yum.huanjiang.model.BaseBean;
import com.quararen.yum.huanjiang.model.entities.LoginBean;
import com.quararen.yum.huanjiang.module.share.ShareDialog;
import com.quararen.yum.huanjiang.utils.AuthCodeUtil;
import com.quararen.yum.huanjiang.utils.DialogHelper;
import com.quararen.yum.huanjiang.utils.StringUtils;
import com.quararen.yum.huanjiang.utils.TimeCounterUtil;

import org.greenrobot.eventbus.EventBus;

public class RegActivity extends BackActivity implements RegContract.View {
    protected EditText et_photo;
    protected EditText et_code;
    protected Button btn_send;
    protected ShareDialog mShareDialog;
    /**
     * Extra key shared by show(Context, DataBean) and initData.
     */
    private static final String Param_LoginInfo="mInfo";
    private  RegPresenter regPresenter;
    public static void show(Context context) {
        context.startActivity(new Intent(context, RegActivity.class));
    }
    /**
     * The bean travels as a Serializable extra and is read back in initData under the same key.
     */
    public static void show(Context context, LoginBean.DataBean mBean) {
        Intent intent = new Intent(context, RegActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(Param_LoginInfo,mBean);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
    public LoginBean.DataBean mBean;
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_enveloper, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId()==R.id.menu_more){
            String shareTitle = StringUtils.getStringForRes(RegActivity.this, R.string.envelope_share_str);
            String shareContent = StringUtils.getStringForRes(RegActivity.this, R.string.envelope_share_content_str);
            mShareDialog=new ShareDialog(this);
            mShareDialog.init(this,shareTitle,shareContent,"https://app.example/wap/my/share/appid/363");
            mShareDialog.show();
        }
        return false;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        StatusBarUtil.setLightMode(this);
    }

    @Override
    protected void initData() {
        super.initData();

        // Any failure while reading the extra, such as an intent with no extras, is printed and
        // leaves mBean null.
        try {
            mBean= (LoginBean.DataBean) getIntent().getExtras().getSerializable(Param_LoginInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        regPresenter=new RegPresenter(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_send_code;
    }
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_send:
                // The wait dialog is shown before validation, so the empty-number branch has to
                // hide it again before returning; otherwise onSendCodeResult hides it.
                DialogHelper.showWaitDialog( this, R.string.progress_submit);
                String phone=et_photo.getText().toString();
                if (TextUtils.isEmpty(phone)){
                    DialogHelper.hideWaitDialog();
                    showToast("手机号不为空");
                    return;
                }
                regPresenter.onSendCode(phone);
                break;
            case R.id.bt_login:
               // Account values are read from mBean before the inputs are checked; platform and
               // api_platform become strings through concatenation.
               String loginType=""+mBean.getUserinfo().getPlatform();
               String weChatOpenId=mBean.getUserinfo().getOpenid();
                String apiPlatform=""+mBean.getUserinfo().getApi_platform();
                String  wcToken=mBean.getUserinfo().getToken();
                String phoneNum=et_photo.getText().toString();
                String certification=et_code.getText().toString();
                // Unlike the send branch, these checks run before the wait dialog is shown, so
                // nothing needs hiding on these returns.
                if(TextUtils.isEmpty(phoneNum)) {
                    BaseApplication.showToast("手机号不能为空");
                    return;
                }
                if(TextUtils.isEmpty(certification)) {
                    BaseApplication.showToast("验证码不能为空");
                    return;
                }
                DialogHelper.showWaitDialog(this,R.string.progress_submit);
                // The openid, phone number and code are each encoded with the same key; the
                // encoded openid is used only when the openid is non-empty.
                String wcOpenIDCode = AuthCodeUtil.authcodeEncode(BaseApplication.context(),weChatOpenId, "YOUR_AUTHCODE_KEY");
                String phoneCode = AuthCodeUtil.authcodeEncode(BaseApplication.context(),phoneNum, "YOUR_AUTHCODE_KEY");
                String certificationCode = AuthCodeUtil.authcodeEncode(BaseApplication.context(),certification,"YOUR_AUTHCODE_KEY");
                // An empty openid selects completedNoOpenId, which takes the same values minus the
                // openid.
                if (TextUtils.isEmpty(weChatOpenId)){
                    regPresenter.completedNoOpenId(loginType,apiPlatform,wcToken,phoneCode,certificationCode);
                }else {
                    regPresenter.completed(loginType,wcOpenIDCode,apiPlatform,wcToken,phoneCode,certificationCode);
                }
                break;
        }
    }
    public void startCount() {
        TimeCounterUtil.StartCount(btn_send, 60, 0, 1000);
    }
        @Override
    public void onSendCodeResult(String result) {
        DialogHelper.hideWaitDialog();
        BaseApplication.showToast(""+result);
        // The countdown starts whenever a send result is reported, after the dialog is hidden and
        // the result is toasted.
        startCount();
    }

    @Override
    public void completed(BaseBean baseBean) {
        DialogHelper.hideWaitDialog();
        BaseApplication.showToast(baseBean.getMsg());
        // Only code 1 posts BindPhotoEvent, which EnvelopeActivity handles by retrying the claim;
        // with any other code this screen stays open for another try.
        if (baseBean.getCode() == 1) {
            EventBus.getDefault().post(new BindPhotoEvent());
            finish();
        }
    }
}
