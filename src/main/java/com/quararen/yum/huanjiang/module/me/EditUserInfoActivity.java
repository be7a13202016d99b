/*
 * Shows the logged-in user's avatar, nickname and gender from the "mInfo" extra and lets each one
 * be changed separately. Tapping a row opens a picker: SelectImageActivity for the avatar, whose
 * result comes back in onActivityResult under REQUEST_FACE; a text dialog for the nickname; or a
 * two-item list for the gender. Each of the three changes goes through edit. edit shows a wait
 * dialog, runs the request on the io scheduler, and runs the UI update it was given only when the
 * reply code is 1. The screen therefore shows a new value only after the server has accepted it.
 */
package com.quararen.yum.huanjiang.module.me;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.base.BackActivity;
import com.quararen.yum.huanjiang.model.BaseBean;
import com.quararen.yum.huanjiang.model.entities.LoginBean;
import com.quararen.yum.huanjiang.module.media.SelectImageActivity;
import com.quararen.yum.huanjiang.network.Network;
import com.quararen.yum.huanjiang.utils.StringUtils;
import com.quararen.yum.huanjiang.utils.UIHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 个人资料: avatar, nickname and gender of the logged-in user ("mInfo", may be null before the
 * first load). Each change is sent at once; on success the "me" page is told to reload.
 */
public class EditUserInfoActivity extends BackActivity implements View.OnClickListener {
    /**
     * Passed to SelectImageActivity and matched in onActivityResult; a result with any other
     * request code is ignored there.
     */
    private static final int REQUEST_FACE = 1;
    /**
     * Serves as both the dialog labels and the value sent to the server, so the tapped index picks
     * the same string for the request and for mTvSex.
     */
    private static final String[] GENDERS = {"男", "女"};

    /**
     * Read once from the intent and only read by fillUi; successful edits update the TextViews and
     * the avatar view, never this bean.
     */
    private LoginBean.DataBean mInfo;
    private CircleImageView mIvAvatar;
    private TextView mTvNickname;
    private TextView mTvSex;

    @Override
    protected int getContentView() {
        return R.layout.activity_edit_user_info;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        setTitle("");
        ((TextView) findViewById(R.id.title)).setText(R.string.edit_user_info);
        // Without a Serializable extra under "mInfo" this is null, and fillUi leaves the views as
        // the layout defines them.
        mInfo = (LoginBean.DataBean) getIntent().getSerializableExtra("mInfo");
        mIvAvatar = (CircleImageView) findViewById(R.id.iv_avatar);
        mTvNickname = (TextView) findViewById(R.id.tv_nickname);
        mTvSex = (TextView) findViewById(R.id.tv_sex);
        findViewById(R.id.ll_avatar).setOnClickListener(this);
        findViewById(R.id.ll_nickname).setOnClickListener(this);
        findViewById(R.id.ll_sex).setOnClickListener(this);
        // fillUi is reached through the dispatcher rather than called directly, as handleEditFace
        // is in onClick; onRequestPermissionsResult forwards results to the same dispatcher.
        EditUserInfoActivityPermissionsDispatcher.fillUiWithCheck(this);
    }

    void fillUi() {
        // Nothing is shown unless both the bean and its userinfo exist.
        if (mInfo == null || mInfo.getUserinfo() == null) {
            return;
        }
        LoginBean.DataBean.UserinfoBean user = mInfo.getUserinfo();
        // An empty avatar path skips Glide, so the layout's image stays; otherwise the stored path
        // is passed through StringUtils.fullUrl before loading.
        if (!TextUtils.isEmpty(user.getAvatar())) {
            Glide.with(this).load(StringUtils.fullUrl(user.getAvatar())).into(mIvAvatar);
        }
        mTvNickname.setText(user.getNickname());
        mTvSex.setText(user.getGender());
    }

    void handleEditFace() {
        // Asks for one image; the chosen path arrives in onActivityResult under REQUEST_FACE.
        SelectImageActivity.show(this, REQUEST_FACE, 1, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_avatar:
                EditUserInfoActivityPermissionsDispatcher.handleEditFaceWithCheck(this);
                break;
            case R.id.ll_nickname:
                final EditText input = new EditText(this);
                // Starts from the name currently on screen, which after an earlier accepted edit
                // is the new name, not the one in mInfo.
                input.setText(mTvNickname.getText());
                new AlertDialog.Builder(this).setTitle(R.string.edit_nickname).setView(input)
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Trimmed so that a name of only spaces counts as empty and is
                                // rejected before any request; for example "  abc " is sent as
                                // "abc".
                                final String name = input.getText().toString().trim();
                                if (TextUtils.isEmpty(name)) {
                                    showToast(getString(R.string.edit_nickname_empty));
                                    return;
                                }
                                // The label changes only inside the success callback, so a
                                // rejected or failed request leaves the old name on screen.
                                edit(Network.getAccountApi().onEditNickName(name, "363"), new Runnable() {
                                    @Override
                                    public void run() {
                                        mTvNickname.setText(name);
                                    }
                                });
                            }
                        }).show();
                break;
            case R.id.ll_sex:
                new AlertDialog.Builder(this).setTitle(R.string.edit_sex)
                        .setItems(GENDERS, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, final int which) {
                                // which is the tapped index, 0 or 1, and is final so both the
                                // request and the later label use it; for example, tapping the
                                // second item both sends and shows 女.
                                edit(Network.getAccountApi().onEditSex(GENDERS[which], "363"), new Runnable() {
                                    @Override
                                    public void run() {
                                        mTvSex.setText(GENDERS[which]);
                                    }
                                });
                            }
                        }).show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or a missing intent ends here and nothing is
        // uploaded.
        if (requestCode != REQUEST_FACE || resultCode != RESULT_OK || data == null) {
            return;
        }
        List<String> paths = data.getStringArrayListExtra(SelectImageActivity.KEY_RESULT);
        if (paths == null || paths.isEmpty()) {
            return;
        }
        // Only the first returned path is uploaded.
        final File file = new File(paths.get(0));
        // The image goes up as the multipart part "file" under the file's own name; the map's
        // entries are sent as separate text parts.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.create(MediaType.parse("image/*"), file));
        Map<String, RequestBody> map = new HashMap<>();
        map.put("appid", StringUtils.toRequestBody("363"));
        edit(Network.getAccountApi().onEditFace(part, map), new Runnable() {
            @Override
            public void run() {
                // Shows the local file instead of reloading from the server, and only once the
                // upload was accepted.
                Glide.with(EditUserInfoActivity.this).load(file).into(mIvAvatar);
            }
        });
    }

    /**
     * Sends one change; onSuccess shows it once the server accepted it.
     */
    private void edit(Observable<BaseBean> call, final Runnable onSuccess) {
        // The wait dialog is hidden in both the success and the error consumer, so each outcome of
        // the request closes it.
        showWaitDialog(R.string.progress_submit);
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean bean) throws Exception {
                        hideWaitDialog();
                        // Only code 1 counts as accepted; any other code shows the server's msg
                        // and leaves the views unchanged.
                        if (bean.getCode() == 1) {
                            onSuccess.run();
                            // Sent only on acceptance, after onSuccess has already updated this
                            // screen.
                            UIHelper.sendBroCastUpdataUserInfo(EditUserInfoActivity.this);
                            showToast(getString(R.string.edit_success));
                        } else {
                            showToast(bean.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideWaitDialog();
                        // Network or parsing errors show a generic message, and the screen keeps
                        // its old values.
                        showToast(getString(R.string.edit_failed));
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the permission answer to the same dispatcher that wraps fillUi and handleEditFace.
        EditUserInfoActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
