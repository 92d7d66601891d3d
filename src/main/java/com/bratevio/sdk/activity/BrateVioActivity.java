/*
 * Activity that hosts the login fragment and finishes itself when a login succeeds from another
 * context.
 */
package com.bratevio.sdk.activity;

import android.app.Activity;
import android.os.Bundle;

import com.bratevio.sdk.base.BrateVioFragmentActivity;
import com.bratevio.sdk.callback.event.OnLoginEvent;
import com.bratevio.sdk.library.event.ManagedEventBus;

/**
 * 登录界面的容器
 */
public class BrateVioActivity extends BrateVioFragmentActivity {

	public static void startCommonActivity(Activity context, Class targetFragment, Bundle bundle) {
		startActivity(context, BrateVioActivity.class, targetFragment, false, bundle);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity stays registered for its whole life and is unregistered in onDestroy, so
		// the bus holds no finished activity.
		ManagedEventBus.getInstance().register(this);
	}

	/**
	 * 在其它界面(第三方登入)登录成功时关闭登录界面
	 */
	public void onEventMainThread(OnLoginEvent event) {
		// Only a successful login whose event carries another context closes this screen; an event
		// sent with this activity as its context does not finish it here.
		if (event.getUserInfo() != null && event.getContext() != this) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ManagedEventBus.getInstance().unregister(this);
	}
}
