/*
 * Sends password-reset and verification-code requests for the reset screen and passes each outcome
 * to the view on the main thread. Both requests share one Disposable, so starting either disposes
 * whichever is still pending. Phone, password and code go out as given, without AuthCodeUtil
 * encoding.
 */
package com.quararen.yum.huanjiang.module.account;

import com.quararen.yum.huanjiang.model.entities.RegistBean;
import com.quararen.yum.huanjiang.model.entities.SendCodeBean;
import com.quararen.yum.huanjiang.network.Network;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class ReSetPasswordPresenter implements AccountContract.ResetPresenter {

	private final AccountContract.Reset mView;
	private Disposable mDisposable;

	public ReSetPasswordPresenter( AccountContract.Reset view ) {
		mView = view;
	}

	@Override
	public void unsubscribe() {
		if ( mDisposable != null && !mDisposable.isDisposed() ) {
			mDisposable.dispose();
		}
	}

	@Override
	public void onReset( String phone, String password, String code ) {
		// The catch only sees exceptions thrown while building and subscribing the chain; failures
		// of the request itself arrive in the Throwable consumer below.
		try {

			unsubscribe();
			mDisposable = Network.getAccountApi().reset( phone, password, code,"363")
					.subscribeOn( Schedulers.io() )
					.observeOn( AndroidSchedulers.mainThread() )
					.subscribe( new Consumer< RegistBean >() {

						@Override
						public void accept( RegistBean bean ) throws Exception {
							// Any non-null reply is shown with the server's message: code 1 as a
							// success, any other code as an error.
							if (bean != null && bean.getCode() == 1) {
								mView.onResetSuccess( bean.getMsg() );
							} else if (bean != null) {
								mView.onResetError( bean.getMsg() );
							} else {
								mView.onResetError( "重置失败" );
							}
						}
					}, new Consumer< Throwable >() {
						@Override
						public void accept( Throwable throwable ) throws Exception {
							// Every request error, whatever its cause, shows the same fixed
							// failure text.
							mView.onResetError( "重置失败" );
						}
					} );
		} catch (Exception e) {
			e.getMessage();
			mView.onResetError( "重置失败" );
		}

	}

	@Override
	public void onSendCode(String phoneNumber) {
		unsubscribe();
		// Unlike RegPresenter's call, this one passes "resetpwd" as a second argument.
		mDisposable = Network.getAccountApi().getSendCode( phoneNumber, "resetpwd" )
				.subscribeOn( Schedulers.io() )
				.observeOn( AndroidSchedulers.mainThread() )
				.subscribe( new Consumer< SendCodeBean >() {

					@Override
					public void accept( SendCodeBean bean ) throws Exception {
						// A reply is shown with its msg even when the server reports failure,
						// since its code is not checked.
						if ( bean != null ) {
							mView.onSendCodeResult( bean.getMsg() );
						} else {
							mView.onSendCodeResult( "发送失败" );
						}
					}
				}, new Consumer< Throwable >() {
					@Override
					public void accept( Throwable throwable ) throws Exception {
						mView.onSendCodeResult( "发送失败" );
					}
				} );
	}
}
