/*
 * Generic container activity for SDK screens. The start methods put the target fragment's class
 * name, a swipe-back flag and any extra bundle into the intent. initViews creates that fragment by
 * reflection and loads it with all the intent extras as arguments. The back key and activity
 * results are then passed to whichever fragment currently occupies flContainer.
 */
package com.bratevio.sdk.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.bratevio.sdk.library.base.LGFrameFragmentActivity;
import com.bratevio.sdk.library.util.ResUtils;

/**
 * SDK界面的容器:加载intent中类名指定的Fragment,返回键和界面结果交给当前的Fragment
 */
public class BrateVioFragmentActivity extends BrateVioBaseActivity {

	/**
	 * 打开一个SDK界面,bundle为Fragment的参数
	 */
	public static void startCommonActivity(Activity context, Class targetFragment, boolean isSwipeBack, Bundle bundle) {
		startActivity(context, BrateVioFragmentActivity.class, targetFragment, isSwipeBack, bundle);
	}

	protected static void startActivity(Activity context, Class activityClass, Class targetFragment,
			boolean isSwipeBack, Bundle bundle) {
		Intent intent = new Intent(context, activityClass);
		// Only the class name is stored, and initViews rebuilds the fragment from it with
		// newInstance, so target fragments need a public no-argument constructor.
		intent.putExtra(LGFrameFragmentActivity.KEY_PACKAGENAME, targetFragment.getName());
		intent.putExtra(LGFrameFragmentActivity.KEY_ISSWIPEBACK, isSwipeBack);
		if (bundle != null) {
			// The extras are merged into the same intent, so the fragment later receives them next
			// to the class-name and swipe-back keys.
			intent.putExtras(bundle);
		}
		context.startActivity(intent);
	}

	@Override
	protected int getContainerView() {
		return ResUtils.getLayoutResIDByName(getApplicationContext(), "lg_frame_container_fram");
	}

	@Override
	protected void initViews() {
		try {
			// Any failure, such as a missing name, an unknown class or a class that is not a
			// Fragment, is logged and closes the activity instead of leaving an empty screen.
			Fragment fragment = (Fragment) Class.forName(
					getIntent().getStringExtra(LGFrameFragmentActivity.KEY_PACKAGENAME)).newInstance();
			loadFragment(fragment, getIntent().getExtras(), false);
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
	}

	public Fragment getCurrentFragment() {
		// The current fragment is whatever sits in the container whose id is looked up by the name
		// flContainer.
		return getSupportFragmentManager().findFragmentById(
				ResUtils.getIdResIDByName(getApplicationContext(), "flContainer"));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Fragment返回false表示已处理
		Fragment fragment = getCurrentFragment();
		// Only a BrateVioBaseFragment is asked about the key; if it answers false, the activity
		// returns true and skips default handling such as closing on back.
		if (fragment instanceof BrateVioBaseFragment
				&& !((BrateVioBaseFragment) fragment).onKeyDown(keyCode, event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Fragment自己发起的请求(高16位不为0)已由FragmentActivity交给它
		Fragment fragment = getCurrentFragment();
		// For example, the payment request code 10001 shifted right by 16 gives 0, so that result
		// is forwarded to the current fragment.
		if ((requestCode >> 16) == 0 && fragment != null) {
			fragment.onActivityResult(requestCode, resultCode, data);
		}
	}
}
