/*
 * Sends registration and verification-code requests for the registration screen and reports each
 * outcome to the view on the main thread. Mobile, password and code are each encoded with
 * AuthCodeUtil and the same key before registering; the send-code request passes the phone as
 * given. Both requests share one Disposable, so a new one disposes any pending one.
 */
package com.quararen.yum.huanjiang.module.account;

import com.quararen.yum.huanjiang.app.BaseApplication;
import com.quararen.yum.huanjiang.model.entities.RegistBean;
import com.quararen.yum.huanjiang.model.entities.SendCodeBean;
import com.quararen.yum.huanjiang.network.Network;
import com.quararen.yum.huanjiang.utils.AuthCodeUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class RegPresenter implements AccountContract.RegPresenter {

	private final AccountContract.Reg mView;
	private Disposable mDisposable;

	public RegPresenter( AccountContract.Reg mView ) {
		this.mView = mView;
	}

	@Override
	public void unsubscribe() {
		if ( mDisposable != null && !mDisposable.isDisposed() ) {
			mDisposable.dispose();
		}
	}

	@Override
	public void onReg(String mobile, String password, String code) {
		try {
			// Disposing first stops an earlier reply, including a pending send-code reply, from
			// reaching the view.
			unsubscribe();

			mobile = AuthCodeUtil.authcodeEncode(BaseApplication.context(),mobile,"YOUR_AUTHCODE_KEY");
			password = AuthCodeUtil.authcodeEncode(BaseApplication.context(),password,"YOUR_AUTHCODE_KEY");
			code = AuthCodeUtil.authcodeEncode(BaseApplication.context(),code,"YOUR_AUTHCODE_KEY");
			mDisposable = Network.getAccountApi().register( mobile,password,code,"1","363")
					.subscribeOn( Schedulers.io() )
					.observeOn( AndroidSchedulers.mainThread() )
					.subscribe( new Consumer< RegistBean >() {
						@Override
						public void accept( RegistBean bean ) throws Exception {
							// Only code 1 counts as success. Any other reply shows the server's msg
							// (a fixed failure text when there is no reply).
							if ( bean != null && bean.getCode() == 1 ) {
								mView.onRegSuccess( bean.getMsg() );
							} else {
								mView.onRegError( bean == null ? "注册失败" : bean.getMsg() );
							}
						}
					}, new Consumer< Throwable >() {
						@Override
						public void accept( Throwable throwable ) throws Exception {
							// Network and parse errors all show the same fixed text; the throwable
							// itself is not shown.
							mView.onRegError( "注册失败" );
						}
					} );
		} catch (Exception e) {
			// The catch covers exceptions from encoding or from building the chain; request
			// failures go to the Throwable consumer instead.
			e.getMessage();
			mView.onRegError( "注册失败" );
		}
	}

	@Override
	public void onSendCode(String phoneNumber) {
		unsubscribe();
		mDisposable = Network.getAccountApi().getSendCode( phoneNumber )
				.subscribeOn( Schedulers.io() )
				.observeOn( AndroidSchedulers.mainThread() )
				.subscribe( new Consumer< SendCodeBean >() {

					@Override
					public void accept( SendCodeBean bean ) throws Exception {
						if ( bean != null ) {
							mView.onSendCodeResult( bean.getMsg() );
						} else {
							// A null reply goes to onRegError rather than onSendCodeResult, so the
							// activity hides its progress without starting the button count.
							mView.onRegError( "发送失败" );
						}
					}
				}, new Consumer< Throwable >() {
					@Override
					public void accept( Throwable throwable ) throws Exception {
						mView.onRegError( "发送失败" );
					}
				} );
	}
}
