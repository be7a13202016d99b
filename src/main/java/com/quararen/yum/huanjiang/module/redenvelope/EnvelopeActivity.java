/*
 * A screen for claiming a red envelope. Tapping the claim button requires login, then fetches the
 * user's info. If the account has a phone number, EnveloperPresenter posts an order; a successful
 * order is broadcast as a PostOrderEvent carrying the price, and the screen closes. Without a
 * phone number the user goes to RegActivity, and the BindPhotoEvent posted from there restarts the
 * claim through the EventBus subscription. On destroy the request is cancelled, the bus
 * registration is dropped, and the main screen is opened if MainsActivity.IS_SHOW is false.
 */
package com.quararen.yum.huanjiang.module.redenvelope;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.app.BaseApplication;
import com.quararen.yum.huanjiang.base.BackActivity;
import com.quararen.yum.huanjiang.config.StatusBarUtil;
import com.quararen.yum.huanjiang.event.BaseEvent;
import com.quararen.yum.huanjiang.event.BindPhotoEvent;
import com.quararen.yum.huanjiang.event.PostOrderEvent;
import com.quararen.yum.huanjiang.model.entities.LoginBean;
import com.quararen.yum.huanjiang.model.entities.PostOrderBean;
import com.quararen.yum.huanjiang.module.account.AccountHelper;
import com.quararen.yum.huanjiang.module.account.LoginActivity;
import com.quararen.yum.huanjiang.module.mains.MainsActivity;
import com.quararen.yum.huanjiang.module.share.ShareDialog;
import com.quararen.yum.huanjiang.utils.AnylayerUtil;
import com.quararen.yum.huanjiang.utils.DialogHelper;
import com.quararen.yum.huanjiang.utils.StringUtils;
import com.quararen.yum.huanjiang.utils.UIHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EnvelopeActivity extends BackActivity implements EnveloperContract.View{


    /**
     * Created in initData and used by DealGetEnevlop and onDestroy.
     */
    EnveloperPresenter  enveloperPresenter;


    /**
     * User data from the latest getUserInfo reply; it is assigned right before checkLoginInfo
     * reads it.
     */
    protected LoginBean.DataBean mBean;
    protected ShareDialog mShareDialog;
    public static void show(Context context) {
        context.startActivity(new Intent(context, EnvelopeActivity.class));
    }

    protected TextView tv_rule;
    @Override
    protected void initWidget() {
        super.initWidget();
        // Registered here and unregistered in onDestroy; without it, onEvent never receives
        // BindPhotoEvent.
        EventBus.getDefault().register(this);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_enveloper, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId()==R.id.menu_more){
            String shareTitle = StringUtils.getStringForRes(EnvelopeActivity.this, R.string.envelope_share_str);
            String shareContent = StringUtils.getStringForRes(EnvelopeActivity.this, R.string.envelope_share_content_str);
            mShareDialog=new ShareDialog(this);
            mShareDialog.init(this,shareTitle,shareContent,"https://app.example/wap/my/share/appid/363");
            mShareDialog.show();
        }
        // Returning false lets normal menu processing continue after the share dialog is shown.
        return false;
    }
    @Override
    protected void initData() {
        super.initData();
        enveloperPresenter=new EnveloperPresenter(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_envelope;
    }



    /**
     * Click target for the rule text, bound in EnvelopeActivity_ViewBinding; shows the rules
     * layout in a dialog layer.
     */
    public void tv_rule() {
        AnylayerUtil.show(this,R.layout.dialog_enevlop_rule);
    }

    /**
     * Bound to the claim button and called again from onEvent after a phone number has been bound.
     */
    public void get_envelope() {
        if (AccountHelper.isLogin()){
            DealGetEnevlop();
        }else {
            LoginActivity.show(this);
        }

    }
    /**
     * Returns true only when the user has a mobile number. If the platform is not 1 or the openid
     * is empty, it also sets BaseApplication's WeChat login-and-bind flag, stores the bean there
     * and starts wechatLogin, then still goes on to the phone check.
     */
    private boolean checkLoginInfo(){
        String phone_num=mBean.getUserinfo().getMobile();
        if (mBean.getUserinfo().getPlatform()!=1||TextUtils.isEmpty(mBean.getUserinfo().getOpenid())){
            BaseApplication.isLoginWeChatAndBind=true;
            BaseApplication.mBean=mBean;
            wechatLogin();
        }
        // Without a phone number, RegActivity is opened with the bean and no order is posted.
        if (TextUtils.isEmpty(phone_num)){
            RegActivity.show(this,mBean);
            return false;
        }
        //当用户没有绑定手机号时，跳转到注册页面
        return true;
    }
    private void DealGetEnevlop() {
        showProgress();
        // The reply carries a LoginBean in msg.obj; the progress indicator shown above is hidden
        // before anything else happens.
        AccountHelper.getUserInfo(new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                hideProgress();
                mBean=((LoginBean)msg.obj).getData();
                if (checkLoginInfo()){
                    enveloperPresenter.postOrder();
                }
            }
        });

    }
    @Override
    protected void onResume() {
        super.onResume();
    }


    private void wechatLogin() {
        DialogHelper.showWaitDialog( this, R.string.progress_submit);
        AccountHelper.wechatLogin(this, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // msg.obj holds an int that is compared with AccountHelper.LoginFail and
                // LoginSuccess; on success, a broadcast asks for the user info to be updated.
                int res=(int) msg.obj;
                if (res==AccountHelper.LoginFail){
                    DialogHelper.hideWaitDialog();
                    BaseApplication.showToast(R.string.login_hint);
                }else if (res==AccountHelper.LoginSuccess){
                    DialogHelper.hideWaitDialog();
                    UIHelper.sendBroCastUpdataUserInfo(EnvelopeActivity.this);
                }
            }
        });

    }

    @Override
    public void postOrder(PostOrderBean postOrderBean) {
        // getData is non-null here, because EnveloperPresenter only calls this method when it is.
        double price=postOrderBean.getData().getPrice();

        PostOrderEvent postOrderEvent=new PostOrderEvent();
        postOrderEvent.setPrice(price);
        EventBus.getDefault().post(postOrderEvent);

        // The screen closes right after posting, so the price is delivered only through
        // PostOrderEvent subscribers.
        finish();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent e) {
        // Other BaseEvent types are ignored.
        if (e instanceof BindPhotoEvent) {

            //绑定手机号成功后重新领取

            get_envelope();

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        enveloperPresenter.unsubscribe();
        EventBus.getDefault().unregister(this);
        // When MainsActivity.IS_SHOW is false, the main screen is opened as this one closes.
        if (!MainsActivity.IS_SHOW){
            MainsActivity.show(this);
        }
    }
}
