/*
 * Base activity for the SDK screens: subclasses supply a layout and set up views. In return they
 * get toast, blocking loading dialog and fragment-swapping helpers, shared with the fragments
 * through OnCommonMethod. onCreate sets the content view before calling initViews, so initViews
 * can look up views. Fragments reach these helpers by casting their host activity to this type.
 */
package com.bratevio.sdk.base;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.ContextThemeWrapper;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.bratevio.sdk.callback.OnCommonMethod;
import com.bratevio.sdk.library.util.ResUtils;

public abstract class BrateVioBaseActivity extends FragmentActivity implements OnCommonMethod {
	protected abstract int getContainerView();

	protected abstract void initViews();

	/**
	 * Holds only the most recently shown loading dialog; stopLoading and finish act on it.
	 */
	public AlertDialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getContainerView());
		initViews();
	}

	// -----------------------------Common Method---------------------------------

	@Override
	public void showToast(int resId) {
		showToast(getString(resId));
	}

	@Override
	public void showToast(String content) {
		Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void showLoading() {
		showLoading("請稍後");
	}

	@Override
	public void showLoading(int resId) {
		showLoading(getString(resId));
	}

	@Override
	public void showLoading(String content) {
		// Each call builds a new non-cancellable dialog themed with the HintDialog style and
		// replaces mDialog with it. It then puts the loading layout into the dialog's window and
		// sets the message; any exception is only printed.
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					new ContextThemeWrapper(
							this,
							ResUtils.getStyleIDByName(
									getApplicationContext(), "HintDialog")));
			mDialog = builder.create();
			mDialog.setCancelable(false);
			mDialog.setCanceledOnTouchOutside(false);
			mDialog.show();
			Window window = mDialog.getWindow();
			window.setContentView(ResUtils
					.getLayoutResIDByName(getApplicationContext(),
							"gxd_loading_progress_dialog"));
			TextView textView = (TextView) window.findViewById(ResUtils
					.getIdResIDByName(getApplicationContext(),
							"lgc_loading_progress_dialog_text"));
			textView.setText(content);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void stopLoading() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	// -----------------------------Utils Method---------------------------------

	/**
	 * @param fragment
	 *            要加載的Fragment
	 * @param bundle
	 *            要传递的Bundle
	 * @param isAddToBackStack
	 *            是否添加到堆棧
	 */
	public void loadFragment(Fragment fragment, Bundle bundle,
			boolean isAddToBackStack) {
		try {
			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();

			// A null bundle leaves the fragment's existing arguments untouched.
			if (bundle != null) {
				fragment.setArguments(bundle);
			}
			ft.replace(ResUtils.getIdResIDByName(getApplicationContext(),
					"flContainer"), fragment);
			if (isAddToBackStack) { // 是否将要加载的Fragment添加到回退堆棧
				ft.addToBackStack(null);
			}
			ft.commit();
			// Runs the commit now so the new fragment is in place when this method returns.
			getSupportFragmentManager().executePendingTransactions(); // 使事务即时提交
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// -----------------------------System Method---------------------------------
	@Override
	public void finish() {
		// Dismisses a showing loading dialog before the activity goes away.
		stopLoading();
		super.finish();
	}

}
