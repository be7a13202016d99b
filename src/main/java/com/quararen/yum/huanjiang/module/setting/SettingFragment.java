/*
 * Drives the settings screen. initWidget creates the presenter, attaches every row to onClick and
 * stores toggle changes in shared preferences. initData restores the toggles and shows the
 * combined on-disk size of the app's files and caches. Clicks open web pages, feedback, update
 * checks, cache clearing or account removal. Refreshing channels shows a progress bar and asks
 * SettingPresenter for categories; on success getCategorySuccess finishes this activity and opens
 * the welcome screen.
 */
package com.quararen.yum.huanjiang.module.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.app.AppManager;
import com.quararen.yum.huanjiang.app.BaseApplication;
import com.quararen.yum.huanjiang.base.fragments.BaseFragment;
import com.quararen.yum.huanjiang.module.account.AccountHelper;
import com.quararen.yum.huanjiang.module.me.FeedbackActivity;
import com.quararen.yum.huanjiang.module.start.welcome.WelcomeActivity;
import com.quararen.yum.huanjiang.module.update.CheckUpdateManager;
import com.quararen.yum.huanjiang.module.web.WebActivity;
import com.quararen.yum.huanjiang.utils.DialogHelper;
import com.quararen.yum.huanjiang.utils.FileUtil;
import com.quararen.yum.huanjiang.utils.MethodsCompat;
import com.quararen.yum.huanjiang.utils.SPUtils;
import com.quararen.yum.huanjiang.utils.UIHelper;
import com.quararen.yum.huanjiang.widget.togglebutton.ToggleButton;

import java.io.File;

import okhttp3.internal.Version;

public class SettingFragment extends BaseFragment

        implements View.OnClickListener, SettingContract.View {

    private static final int RC_EXTERNAL_STORAGE = 4;

    private Version mVersion;


    FrameLayout mRlCheck_version;
    TextView mTvCacheSize;
    ToggleButton mTbSllms;
    ToggleButton mTbNotifyCheck;
    View mSettingLineBottom;
    ProgressBar mUpdatecolumnProgressBar;
    FrameLayout mRlDelAccount;

    public static SettingFragment newInstance() {
        return new SettingFragment();
    }



    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        // The presenter keeps this context and view; updateChannels later casts mPresenter back to
        // SettingPresenter to call getCategory.
        mPresenter = new SettingPresenter(getContext(), this);


        mTbSllms.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                // Each toggle writes its boolean under its own preference key, and initData reads
                // the same keys back.
                SPUtils.put(getContext(),"省流量模式",on);
            }
        });

        //推送消息
        mTbNotifyCheck.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                SPUtils.put(getContext(),"消息推送",on);
            }
        });

        // Each row id registered here has a matching case in onClick; a row added without a case
        // would do nothing when clicked.
        root.findViewById(R.id.rl_clean_cache).setOnClickListener(this);
        root.findViewById(R.id.rl_sllms).setOnClickListener(this);
        root.findViewById(R.id.rl_notifycheck).setOnClickListener(this);
        root.findViewById(R.id.rl_about).setOnClickListener(this);
        //检查升级
        root.findViewById(R.id.rl_check_version).setOnClickListener(this);
        // 更新频道
        root.findViewById(R.id.ll_updatecolumn).setOnClickListener(this);
        // 反馈
        root.findViewById(R.id.rl_feedback).setOnClickListener(this);
        //隐私协议
        root.findViewById(R.id.rl_privacy).setOnClickListener(this);

        root.findViewById(R.id.rl_agreement).setOnClickListener(this);

        // The delete-account row is shown and clickable only for a logged-in user; otherwise GONE
        // removes it from the layout.
        if (AccountHelper.isLogin()) {
            mRlDelAccount.setVisibility(View.VISIBLE);
            root.findViewById(R.id.rl_del_account).setOnClickListener(this);
        } else {
            mRlDelAccount.setVisibility(View.GONE);
        }

    }


    @Override
    protected void initData() {
        super.initData();

        // When nothing has been stored yet, the first toggle starts off and the notification
        // toggle starts on.
        if ((boolean)SPUtils.get(getContext(),"省流量模式",false)){
            mTbSllms.setToggleOn();
        }else {
            mTbSllms.setToggleOff();
        }

        if ((boolean)SPUtils.get(getContext(),"消息推送",true)){
            mTbNotifyCheck.setToggleOn();
        }else {
            mTbNotifyCheck.setToggleOff();
        }

        // 计算缓存大小
        calculateCacheSize();

    }

    /**
     * 计算缓存大小
     */
    private void calculateCacheSize() {

        // 缓存目录
        File filesDir = getActivity().getFilesDir();
        File cacheDir = getActivity().getCacheDir();

        long fileSize = 0;
        long cacheSize = 0;
        // 应用内部文件目录
        fileSize += FileUtil.getDirSize(filesDir);
        // 应用内部缓存目录
        cacheSize += FileUtil.getDirSize(cacheDir);
        // 2.2版本才有将应用缓存转移到sd卡的功能
        if (UIHelper.isMethodsCompat(android.os.Build.VERSION_CODES.FROYO)) {
            // The external cache size is added only when the platform check passes; MethodsCompat
            // supplies that directory.
            File externalCacheDir = MethodsCompat
                    .getExternalCacheDir(getActivity());
            // 外部的缓存目录
            cacheSize += FileUtil.getDirSize(externalCacheDir);
        }

        // A total of zero shows the literal 0KB instead of formatter output; any positive sum,
        // such as 0 + 2048 bytes, goes through FileUtil.formatFileSize.
        String text = "0KB";
        if (fileSize + cacheSize > 0) {
            text = FileUtil.formatFileSize(fileSize + cacheSize);
        }
        mTvCacheSize.setText(text);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    public void onClick(View view) {
        // Ids with no case fall to default and are ignored.
        switch (view.getId()) {
            // 频道更新
            case R.id.ll_updatecolumn:
                // 更新频道
                mUpdatecolumnProgressBar.setVisibility(View.VISIBLE);
                // The progress bar is hidden again only in getCategorySuccess, so it stays visible
                // until a refresh succeeds.
                updateChannels();
                break;
            // 关于我们
            case R.id.rl_about:
                // The about, privacy and agreement rows each open a fixed page in WebActivity.
                WebActivity.show(getContext(),"https://app.example/wap/my/about/appid/363");
                break;
            // 检查更新
            case R.id.rl_check_version:
                onClickUpdate();
                break;
            case R.id.rl_del_account:
                // Logout runs only after the user confirms; its callback shows the success toast
                // and finishes the current activity through AppManager. The delete-account row is
                // passed to logout as the view argument.
                DialogHelper.getConfirmDialog(getActivity(), "是否要注销帐号?", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AccountHelper.logout(mRlDelAccount, new Runnable() {
                            @Override
                            public void run() {
                                BaseApplication.showToast(getString(R.string.tip_logout_success));
                                AppManager.getAppManager().finishActivity();
                            }
                        });

                    }
                }).show();
                break;
            // 清除缓存
            case R.id.rl_clean_cache:
                onClickCleanCache();
                break;
            // 意见反馈
            case R.id.rl_feedback:
                startActivity(new Intent(getContext(), FeedbackActivity.class));
                break;
            case R.id.rl_sllms:
                // A click anywhere on the row flips the toggle widget.
                mTbSllms.toggle();
                break;
            case R.id.rl_notifycheck:
                mTbNotifyCheck.toggle();
                break;
            //隐私协议
            case R.id.rl_privacy:
                WebActivity.show(getContext(),"https://app.example/wap/my/privacy/appid/363");
                break;
            case R.id.rl_agreement:
                WebActivity.show(getContext(),"https://app.example/wap/my/service/appid/363");
                break;
            default:
                break;
        }

    }


    /**
     * 更新栏目数据
     */
    private void updateChannels() {
        ((SettingPresenter) mPresenter).getCategory();
    }


    /**
     * 检查更新
     */
    private void onClickUpdate() {
        new CheckUpdateManager(getActivity(), true).checkUpdate(true);
    }


    /**
     * 清理缓存
     */
    private void onClickCleanCache() {

        // 提示是否清除缓存
        DialogHelper
                .getConfirmDialog(getActivity(), "是否清空缓存?",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {

                                UIHelper.clearAppCache(true);

                                // The label is set to 0KB directly instead of being recomputed
                                // from disk.
                                mTvCacheSize.setText("0KB");
                            }

                        }).show();

    }


    @Override
    public void getCategorySuccess() {
        mUpdatecolumnProgressBar.setVisibility(View.GONE);
        BaseApplication.showToast("更新成功");
        // finish() only schedules the end of the activity, so getContext() still returns the host
        // on the next line when the welcome screen opens.
        getActivity().finish();
        WelcomeActivity.show(getContext());
    }
}
