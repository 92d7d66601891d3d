/*
 * Base fragment that builds its view from a subclass layout and wires an optional header whose
 * back button pops the back stack or finishes the activity. It forwards toast and loading calls to
 * the hosting BrateVioBaseActivity. onCreateView runs initHeader, then initProgressLayout, then
 * initViews, so subclass setup sees the header and any progress layout already found. It also
 * offers name-based resource lookups, a screen orientation check and a download-status handler
 * that opens a finished APK download for installation.
 */
package com.bratevio.sdk.base;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.bratevio.sdk.callback.OnCommonMethod;
import com.bratevio.sdk.library.log.Log;
import com.bratevio.sdk.library.util.ResUtils;
import com.bratevio.sdk.widget.Header;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * @ClassName BrateVioBaseFragment
 * @Description Fragment基類
 *              加入共通方法、資源獲取方法、提供首頁ProgressFamgent繼承使用
 */
public abstract class BrateVioBaseFragment extends Fragment implements
		OnCommonMethod {
	protected abstract int getContainerView();

	protected abstract void initViews(View containerView);

	/**
	 * Created lazily by getHandler, which initHeader calls during view creation.
	 */
	public BrateVioHandler mBrateVioHandler;

	public Header mHeader;

	/**
	 * InitProgressLayout 初始化ProgressLayout
	 */
	public void initProgressLayout(View rootView) {

	}

	/**
	 * getHeader {@link Header}
	 */
	public Header getHeader() {
		return mHeader;
	}

	// -----------------------------System Method---------------------------------

	/**
	 * OnCreateView填充
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so layout parameters on the layout's root element are not
		// applied.
		View containerView = LayoutInflater.from(getActivity()).inflate(
				getContainerView(), null);
		initHeader(containerView);
		initProgressLayout(containerView);
		initViews(containerView);
		return containerView;
	}

	// -----------------------------Private Method---------------------------------

	/**
	 * InitHeader 初始化Header
	 */
	public void initHeader(View containerView) {
		getHandler();
		// 初始化Header
		mHeader = (Header) containerView.findViewById(ResUtils.getIdResIDByName(
				getApplicationContext(), "header"));

		// Layouts without a view named header skip all header setup, and mHeader stays null.
		if (mHeader != null) {
			mHeader.setTitle(getHeaderTitle());
			mHeader.setLeftBtn(ResUtils.getDrawableResIDByName(getApplicationContext(),
					"gxd_top_back"), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Back pops this activity's fragment back stack when it has entries; otherwise
					// it closes the activity.
					if (getFragmentManager().getBackStackEntryCount() > 0) {
						getFragmentManager().popBackStackImmediate();
					} else {
						getActivity().finish();
					}
				}
			});
		}
	}

	// -----------------------------Common Method---------------------------------

	@Override
	public void showToast(int resId) {
		// These forwards cast getActivity to BrateVioBaseActivity, so the host must be that type;
		// only showToast(String) checks for a detached fragment.
		getBaseActivity().showToast(getString(resId));
	}

	@Override
	public void showToast(String content) {
		if (getBaseActivity() != null) {
			getBaseActivity().showToast(content);
		}
	}

	@Override
	public void showLoading() {
		getBaseActivity().showLoading();
	}

	@Override
	public void showLoading(int resId) {
		getBaseActivity().showLoading(resId);
	}

	@Override
	public void showLoading(String content) {
		getBaseActivity().showLoading(content);
	}

	@Override
	public void stopLoading() {
		getBaseActivity().stopLoading();
	}

	// -----------------------------Utils Method---------------------------------

	public BrateVioBaseActivity getBaseActivity() {
		return (BrateVioBaseActivity) getActivity();
	}

	/**
	 * Always reports the key as handled.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return true;
	}

	/**
	 * GetHeaderTitle 獲取Header的標題
	 */
	public String getHeaderTitle() {
		// Subclasses override this to give the header a title; the default is empty.
		return "";
	}

	/**
	 * GetApplicationContext 獲取ApplicationContext
	 */
	public Context getApplicationContext() {
		return getActivity().getApplicationContext();
	}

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
		getBaseActivity().loadFragment(fragment, bundle, isAddToBackStack);
	}

	// -----------------------------Handler Method---------------------------------

	public BrateVioHandler getHandler() {
		if (mBrateVioHandler == null) {
			mBrateVioHandler = new BrateVioHandler(getActivity());
		}
		return mBrateVioHandler;
	}

	/**
	 * Static nested class holding the activity only through a weak reference, so messages queued
	 * on it do not keep the activity or fragment alive.
	 */
	public static class BrateVioHandler extends Handler {
		WeakReference<Activity> mActivityReference;

		BrateVioHandler(Activity activity) {
			mActivityReference = new WeakReference<Activity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			@SuppressWarnings("unused")
			final Activity activity = mActivityReference.get();
		}
	}

	public int getLayoutResIDByName(String layoutIDName) {
		// Looks names up in the app's package; getIdentifier returns 0 when no resource of that
		// type and name exists. The same holds for the lookups below.
		return getResources().getIdentifier(layoutIDName, "layout",
				getApplicationContext().getPackageName());
	}

	public int getIdResIDByName(String idName) {
		return getResources().getIdentifier(idName, "id",
				getApplicationContext().getPackageName());
	}

	public int getStringResIDByName(String StringName) {
		return getResources().getIdentifier(StringName, "string",
				getApplicationContext().getPackageName());
	}

	public int getDrawableResIDByName(String DrawableName) {
		return getResources().getIdentifier(DrawableName, "drawable",
				getApplicationContext().getPackageName());
	}

	public int getStyleIDByName(String StyleName) {
		return getResources().getIdentifier(StyleName, "style",
				getApplicationContext().getPackageName());
	}

	public int getOrientation() {
		WindowManager windowManager = getActivity().getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();
		// Returns 1 when the screen is wider than tall (1920x1080 gives 1) and 2 otherwise,
		// including a square screen.
		return screenWidth > screenHeight ? 1 : 2;
	}

	// 下載到客户端
	public static long mDownloadId = 0;

	/**
	 * On any broadcast it receives, logs the intent's download id and re-queries the status of the
	 * static mDownloadId, not the id carried by the intent.
	 */
	public BroadcastReceiver mDownloadReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.v("intent", "" + intent.getLongExtra("extra_download_id", 0));
			queryDownloadStatus();
		}
	};

	private final static String DL_ID = "downloadId";

	private void queryDownloadStatus() {
		DownloadManager.Query query = new DownloadManager.Query();
		// mDownloadId is static, so all instances of this fragment query the same download.
		query.setFilterById(mDownloadId);
		DownloadManager dm = (DownloadManager) getActivity().getSystemService(
				Context.DOWNLOAD_SERVICE);
		Cursor c = dm.query(query);
		// An empty cursor, meaning no download with that id, leads to nothing beyond closing it.
		if (c.moveToFirst()) {
			int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
			switch (status) {
			case DownloadManager.STATUS_PAUSED:
				Log.v("down", "STATUS_PAUSED");
			case DownloadManager.STATUS_PENDING:
				Log.v("down", "STATUS_PENDING");
			case DownloadManager.STATUS_RUNNING:
				Log.v("down", "STATUS_RUNNING");
				break;
			case DownloadManager.STATUS_SUCCESSFUL:
				// 完成
				Log.v("down", "下载完成");
				// On success the APK is expected as gameManager.apk in the app's external
				// Downloads files directory. It is opened in a new task with the package installer
				// MIME type.
				File file = new File(getActivity().getExternalFilesDir(
						Environment.DIRECTORY_DOWNLOADS), "gameManager.apk");
				Uri uri = Uri.fromFile(file);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setDataAndType(uri, "application/vnd.android.package-archive");
				startActivity(intent);
				break;
			case DownloadManager.STATUS_FAILED:
				Log.v("down", "STATUS_FAILED");
				// A failed download is removed from the download manager.
				dm.remove(mDownloadId);
				break;
			}
		}
		c.close();
	}

	// -----------------------------Life Method---------------------------------

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Unregister errors, such as the receiver never having been registered, are ignored.
		try {
			getActivity().unregisterReceiver(mDownloadReceiver);
		} catch (Exception e) {

		}
	}
}
