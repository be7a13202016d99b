/*
 * Runs the forgot-password screen: it checks the phone, code and password fields, asks a
 * ReSetPasswordPresenter for a code or a reset, and shows each answer as a toast. Both requests
 * show a progress indicator that the matching callback hides. A successful reset leaves the screen
 * open, unlike a successful registration in RegActivity.
 */
package com.quararen.yum.huanjiang.module.account;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.base.BackActivity;
import com.quararen.yum.huanjiang.config.StatusBarUtil;
import com.quararen.yum.huanjiang.utils.StringUtils;
import com.quararen.yum.huanjiang.utils.TDevice;
import com.quararen.yum.huanjiang.utils.TimeCounterUtil;

public class ResetPasswordActivity extends BackActivity implements AccountContract.Reset{

	/**
	 * Filled by ResetPasswordActivity_ViewBinding and set back to null by its unbind.
	 */
	protected EditText mEtPhoneNumber;
	protected EditText mEtVerificationCode;
	protected EditText mEtPassword;
	protected Button mTvConfirm;
	protected TextView mBtnRequest;

	private ReSetPasswordPresenter reSetPasswordPresenter;
	@Override
	protected void initWidget() {
		super.initWidget();
		StatusBarUtil.setLightMode( this );
		setTitle( "忘记密码" );
		// The presenter keeps this activity as its view and calls the three AccountContract.Reset
		// methods below on the main thread.
		reSetPasswordPresenter = new ReSetPasswordPresenter( this );
	}

	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_confirm: {
				// 提交
				if ( !prepareForSubmit() ) {
					return;
				}

				// This progress indicator is hidden by onResetSuccess or onResetError, whichever
				// the presenter calls.
				showProgress( getString( R.string.progress_submit )  );
				// Arguments go in the presenter's order, phone, password, code, which differs from
				// the order the fields are checked in.
				reSetPasswordPresenter.onReset(mEtPhoneNumber.getText().toString(), mEtPassword.getText().toString(), mEtVerificationCode.getText().toString());
				break;
			}
			case R.id.btn_request_verification_code: {
				// 获取验证码
				String phoneNumber = mEtPhoneNumber.getText().toString();
				// Requesting a code checks just the phone, not connectivity or the other fields;
				// an empty phone is caught before the format check.
				if (TextUtils.isEmpty(phoneNumber)) {
					showToast("手机号不为空");
					return;
				} else if (!StringUtils.isMobileNO(phoneNumber)){
					showToast("手机号格式有误");
					return;
				}

				showProgress( getString( R.string.progress_submit )  );
				reSetPasswordPresenter.onSendCode( phoneNumber );

				break;
			}
		}
	}

	/**
	 * Stops at the first failing check, in this order: connectivity, empty phone, phone format,
	 * empty code, empty password. For example, a valid phone with code "1234" and an empty
	 * password shows the password tip, focuses that field and returns false.
	 */
	private boolean prepareForSubmit() {

		if ( !TDevice.hasInternet() ) {
			showToast( getString( R.string.tip_no_internet ) );
			return false;
		}

		String mobile = mEtPhoneNumber.getText().toString();
		if ( TextUtils.isEmpty( mobile ) ) {
			showToast( getString( R.string.tip_please_input_mobile ) );
			mEtPhoneNumber.requestFocus();
			return false;
		}

		if(!StringUtils.isMobileNO(mobile)){
			showToast( getString( R.string.tip_mobile_error ) );
			mEtPhoneNumber.requestFocus();
			return false;
		}

		String verificationCode = mEtVerificationCode.getText().toString();
		if ( TextUtils.isEmpty( verificationCode ) ) {
			showToast( getString( R.string.hint_verification_code ) );
			mEtVerificationCode.requestFocus();
			return false;
		}

		String password = mEtPassword.getText().toString();
		if ( TextUtils.isEmpty( password ) ) {
			showToast( getString( R.string.tip_please_input_password ) );
			mEtPassword.requestFocus();
			return false;
		}

		return true;
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_reset_password;
	}

	public static void show( Context context ) {
		context.startActivity( new Intent( context, ResetPasswordActivity.class ) );
	}

	@Override
	public void onResetSuccess(String msg) {
		hideProgress();
		showToast( msg );

	}

	@Override
	public void onResetError(String msg) {
		hideProgress();
		showToast( msg );
	}
	// 获取验证码按钮倒计时
	public void startCount(){
		TimeCounterUtil.StartCount(mBtnRequest,60,0,1000);
	}

	@Override
	public void onSendCodeResult(String msg) {
		// The button count starts on every send-code answer, including the fixed failure text sent
		// after an error or a null reply.
		startCount();
		hideProgress();
		showToast( msg );
	}

}
