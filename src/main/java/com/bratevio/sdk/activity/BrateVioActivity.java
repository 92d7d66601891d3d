package com.bratevio.sdk.activity;

import android.app.Activity;
import android.os.Bundle;

import com.bratevio.sdk.base.BrateVioFragmentActivity;

/**
 * 登录界面的容器
 */
public class BrateVioActivity extends BrateVioFragmentActivity {

	public static void startCommonActivity(Activity context, Class targetFragment, Bundle bundle) {
		startActivity(context, BrateVioActivity.class, targetFragment, false, bundle);
	}
}
