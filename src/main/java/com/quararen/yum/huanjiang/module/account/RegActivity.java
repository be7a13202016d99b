/*
 * Runs the registration screen: it checks the phone, code and password fields, then hands them to
 * a RegPresenter and shows its answers as toasts. Each request shows a progress indicator that one
 * of the three view callbacks hides. A successful registration closes the screen; errors leave it
 * open for another try.
 */
package com.quararen.yum.huanjiang.module.account;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.base.BackActivity;
import com.quararen.yum.huanjiang.config.StatusBarUtil;
import com.quararen.yum.huanjiang.utils.StringUtils;
import com.quararen.yum.huanjiang.utils.TDevice;
import com.quararen.yum.huanjiang.utils.TimeCounterUtil;

public class RegActivity extends BackActivity implements AccountContract.Reg {

	/**
	 * Filled by RegActivity_ViewBinding and set to null when that binding unbinds.
	 */
	protected EditText et_mobile;
	protected EditText et_verification_code;
	protected EditText et_password;
	protected TextView btn_request_verification_code;

	@Override
	public void initWidget() {
		super.initWidget();
		StatusBarUtil.setLightMode( this );
		setTitle( "注册" );
		regPresenter = new RegPresenter( this );
	}

	public void onClick(View view) {
		switch (view.getId()) {
			// Only the phone is needed for a code; the empty check runs first, so isMobileNO is
			// never given an empty string.
			case R.id.btn_request_verification_code: {
				String phoneNumber = et_mobile.getText().toString();
				if (TextUtils.isEmpty(phoneNumber)) {
					showToast("手机号不为空");
					return;
				} else if (!StringUtils.isMobileNO(phoneNumber)){
					showToast("手机号格式有误");
					return;
				}

				showProgress( getString( R.string.progress_submit ) );
				regPresenter.onSendCode( phoneNumber );
				break;
			}
			case R.id.btn_reg: {

				String code = et_verification_code.getText().toString();
				String password = et_password.getText().toString();
				String phoneNumber = et_mobile.getText().toString();
				// prepareForReg reads the fields again itself; the values above are only passed on
				// to the presenter.
				if ( !prepareForReg() ) {
					return;
				}

				showProgress( getString( R.string.progress_submit ) );
				regPresenter.onReg(phoneNumber, password, code);
				break;
			}
			case R.id.tv_login: {
				LoginActivity.show( this );
				break;
			}
		}
	}


	public void startCount(){
		TimeCounterUtil.StartCount(btn_request_verification_code,60,0,1000);
	}

	/**
	 * Checks run in a fixed order and stop at the first failure, which gets a toast and, apart
	 * from connectivity, focus. With a valid phone and an empty code, the code hint is shown, the
	 * code field is focused and false is returned before the password is looked at.
	 */
	private boolean prepareForReg() {

		if ( !TDevice.hasInternet() ) {
			showToast( getString( R.string.tip_no_internet ) );
			return false;
		}

		String mobile = et_mobile.getText().toString();
		if ( TextUtils.isEmpty( mobile ) ) {
			showToast( getString( R.string.tip_please_input_mobile ) );
			et_mobile.requestFocus();
			return false;
		}

		if(!StringUtils.isMobileNO(mobile)){
			showToast( getString( R.string.tip_mobile_error ) );
			et_mobile.requestFocus();
			return false;
		}

		String verificationCode = et_verification_code.getText().toString();
		if ( TextUtils.isEmpty( verificationCode ) ) {
			showToast( getString( R.string.hint_verification_code ) );
			et_verification_code.requestFocus();
			return false;
		}

		String password = et_password.getText().toString();
		if ( TextUtils.isEmpty( password ) ) {
			showToast( getString( R.string.tip_please_input_password ) );
			et_password.requestFocus();
			return false;
		}


		return true;
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_reg;
	}

	public static void show( Context context ) {
		context.startActivity( new Intent( context, RegActivity.class ) );
	}

	private RegPresenter regPresenter;

	@Override
	public void onRegSuccess(String msg) {
		hideProgress();
		showToast( msg );
		finish();
	}

	@Override
	public void onRegError(String msg) {
		hideProgress();
		showToast( msg );
	}

	@Override
	public void onSendCodeResult(String msg) {
		// The count starts only on this callback; RegPresenter sends a null send-code reply or a
		// send-code error to onRegError instead, so the button is not counted down then.
		startCount();
		hideProgress();
		showToast( msg );
	}
}
