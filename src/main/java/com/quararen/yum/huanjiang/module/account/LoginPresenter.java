/*
 * Sends a login with the username and password encoded by AuthCodeUtil, runs the request off the
 * main thread and reports back to the view on the main thread. A reply with code 1 and user info
 * becomes a User stored through AccountHelper.login. The single Disposable field holds the pending
 * request.
 */
package com.quararen.yum.huanjiang.module.account;

import com.quararen.yum.huanjiang.app.BaseApplication;
import com.quararen.yum.huanjiang.model.entities.LoginBean;
import com.quararen.yum.huanjiang.model.entities.User;
import com.quararen.yum.huanjiang.network.Network;
import com.quararen.yum.huanjiang.utils.AuthCodeUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class LoginPresenter implements AccountContract.LoginPresenter {

	private final AccountContract.Login mView;
	private Disposable mDisposable;

	public LoginPresenter( AccountContract.Login view ) {
		mView = view;
	}

	@Override
	public void onLogin( String username, String password ) {

		// Disposing any earlier request means only the latest login can call back into the view.
		unsubscribe();

		username = AuthCodeUtil.authcodeEncode(BaseApplication.context(),username,"YOUR_AUTHCODE_KEY");
		password = AuthCodeUtil.authcodeEncode(BaseApplication.context(),password,"YOUR_AUTHCODE_KEY");

		mDisposable = Network.getAccountApi().onLogin( username, password,"363","1" )
				.subscribeOn( Schedulers.io() )
				.observeOn( AndroidSchedulers.mainThread() )
				.subscribe( new Consumer<LoginBean>() {
					@Override
					public void accept( LoginBean bean ) throws Exception {
						if (bean == null) {
							mView.onLoginError( "登录失败" );
							return;
						}
						// Code 1 with null user info is not a success: it falls to the else branch
						// and shows the server's msg.
						if ( bean.getCode() == 1 && bean.getData().getUserinfo() != null ) {
							User user = new User();
							user.setUid( bean.getData().getUserinfo().getId() );
							user.setName( bean.getData().getUserinfo().getUsername() );
							// Even after the server accepts, a false from AccountHelper.login is
							// reported as an error.
							if ( AccountHelper.login(user) ) {
								mView.onLoginSuccess( "登录成功" );
							} else {
								mView.onLoginError( "登录异常" );
							}
						}else {
							mView.onLoginError(bean.getMsg());
						}
					}
				}, new Consumer< Throwable >() {
					@Override
					public void accept( Throwable throwable ) throws Exception {
						// getMessage() can be null, and the view then receives null.
						mView.onLoginError( throwable.getMessage() );
					}
				} );
	}

	@Override
	public void unsubscribe() {
		if ( mDisposable != null && !mDisposable.isDisposed() ) {
			mDisposable.dispose();
		}
	}
}
