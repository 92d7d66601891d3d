/*
 * Manages the floating button and its menu as two windows added through the activity's
 * WindowManager, both using one LayoutParams object so they move together. showFloattingView
 * builds everything through init on the first call and afterwards only makes the button visible
 * again. Dragging the button updates xInScreen and yInScreen and calls updateViewPosition, which
 * moves both windows and saves the position in the activity's preferences. Releasing after more
 * than 100 ms snaps the button to the nearer edge through mHandler. After a release, mStateHandler
 * waits 5 s and switches the icon to its side state unless the menu is open, and any new touch
 * cancels that pending message.
 */
package com.bratevio.sdk.widget.floating;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import java.lang.reflect.Field;

public class FloatingViewController {

	// 屏幕宽度
	private int mScreenWidth = 0;
	/**
	 * Current pointer position in screen pixels, with the status bar height taken off y; it also
	 * holds the position that is saved and restored.
	 */
	private float xInScreen;
	private float yInScreen;
	private Activity mActivity;
	private static float mScreenScale = 0;
	private int mViewLength = 0; // 这个元素是横向竖向 的 像素值

	private LinearLayout mContainerLayout;

	private LinearLayout mLayoutMenu;

	private long mTime;
	private int[] loacation = { 0, 0 };
	private int mStatusBarHeight;
	private WindowManager mWindowManager;
	private SharedPreferences mLocationPreferences;
	/**
	 * Touch offset inside the button, subtracted on the left half so the button stays under the
	 * finger instead of jumping.
	 */
	private float xInView;
	private float yInView;
	private float yDownInScreen;
	private float xDownInScreen;
	private int DIRECTION_TO_LEFT = 1122;
	private int DIRECTION_TO_RIGHT = 1123;

	private View mMenuView = null;
	private WindowManager.LayoutParams mMenuLayoutParams;
	private WindowManager.LayoutParams mFloatingLayoutParams;

	FloatingView mFloatingView;

	FloatingMenuView mFloatingMenuView;

	private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			xDownInScreen = event.getRawX();
			yDownInScreen = event.getRawY() - getStatusBarHeight();
			xInScreen = event.getRawX();
			yInScreen = event.getRawY() - getStatusBarHeight();

			DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
			int screenWidth = dm.widthPixels;

			// Any touch cancels a pending side-state change and brings back the default icon while
			// the button is being handled.
			mStateHandler.removeCallbacksAndMessages(null);
			if (mFloatingView != null) {
				mFloatingView.setState(FloatingView.STATE_DEFAULT);
			}
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				Log.d("floating", "onDown ,xInView" + event.getX());
				// xInView changes only for touches within 200 px of the view's left edge;
				// otherwise the previous offset, starting at 60 from init, is kept.
				if (event.getX() < 200) {
					xInView = event.getX();

				}
				yInView = event.getY();
				mTime = System.currentTimeMillis();
				break;
			case MotionEvent.ACTION_MOVE:
				// Moves in the first 100 ms leave an open menu alone, so a tap is not treated as a
				// drag; later moves close it before dragging.
				if (System.currentTimeMillis() - mTime > 100
						&& mFloatingMenuView.mMenuViewIsOpen) {
					mFloatingMenuView.mMenuViewIsOpen = false;
					mFloatingMenuView.setVisibility(View.GONE);
				}
				updateViewPosition();
				break;
			case MotionEvent.ACTION_UP:
				if (mFloatingView != null) {
					// Re-arms the 5 s side-state timer that this touch cancelled.
					doHidenFloatingView();
				}
				// 开始滑动时的时间和滑动到最后一个时间维持差不多0.1秒时，才算是滑动了FloatingView
				if (System.currentTimeMillis() - mTime > 100) {

					// Integer division: a 1080 px wide screen gives 540, and a release at x 540
					// snaps left.
					float halfScreen = screenWidth / 2;
					if (xInScreen <= halfScreen) {
						// 手指离开屏幕时xInScreen不大于屏幕的一半，则贴边到左边
						mHandler.sendEmptyMessage(TO_LEFT);
					} else {
						// 手指离开屏幕时xInScreen大于屏幕的一半，则贴边到右边
						mHandler.sendEmptyMessage(TO_RIGHT);
					}
					// Consuming the release stops the click listener from toggling the menu after
					// a drag; a quick tap returns false, so the click still fires.
					return true;
				}
				return false;
			}
			return false;
		}
	};

	public FloatingViewController(Activity contextActivity) {
		this.mActivity = contextActivity;
	}

	public void showFloattingView() {
		// Builds both windows lazily on the first call; later calls show only the button and leave
		// the menu's visibility as it was.
		if (mFloatingView == null) {
			init();
		} else {
			mFloatingView.setVisibility(View.VISIBLE);
		}
	}

	public void hidenFloatingView() {
		if (mFloatingView != null) {
			mFloatingView.setVisibility(View.GONE);
		}
	}

	private void init() {

		mWindowManager = mActivity.getWindowManager();
		mFloatingLayoutParams = new WindowManager.LayoutParams();
		mFloatingLayoutParams.format = PixelFormat.RGBA_8888;

		// Key input stays with the activity.
		mFloatingLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

		mFloatingLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;

		mFloatingView = new FloatingView(mActivity);

		mScreenWidth = new SizeUtils(mActivity).sysWidth;

		// mScreenScale is static, so the smaller of the height and width scales is computed once
		// and shared by every controller.
		if (mScreenScale == 0) {
			if (new SizeUtils(mActivity).screenHeightScale < new SizeUtils(
					mActivity).screenWidthScale) {
				mScreenScale = new SizeUtils(mActivity).screenHeightScale;
			} else {
				mScreenScale = new SizeUtils(mActivity).screenWidthScale;
			}
		}

		// 256 base units times the scale; at scale 0.5 this gives 128 px.
		mViewLength = (int) (256 * mScreenScale);
		mFloatingView.setOnTouchListener(mOnTouchListener);
		mFloatingView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.d("floating", "onClick ,xInView" + xInView);
				// A tap toggles the menu, and on opening add receives the current side so the
				// padding matches the button's position.
				if (mFloatingMenuView.mMenuViewIsOpen) {
					mFloatingMenuView.setVisibility(View.GONE);
					mFloatingMenuView.mMenuViewIsOpen = false;
				} else {
					mFloatingMenuView.setVisibility(View.VISIBLE);

					mFloatingMenuView.add(isLeftOrRight());
					mFloatingMenuView.mMenuViewIsOpen = true;
				}

			}
		});

		mFloatingLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		mFloatingLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

		// 获取持久化在应用私有文件中的xy
		mLocationPreferences = mActivity.getPreferences(Activity.MODE_PRIVATE);
		// With nothing saved, the button starts at the full screen width and half the screen
		// height.
		xInScreen = mLocationPreferences.getFloat("x",
				new SizeUtils(mActivity).sysWidth);
		yInScreen = mLocationPreferences.getFloat("y", new SizeUtils(mActivity).sysHeight / 2);
		// Starting offsets, used by updateViewPosition until the first ACTION_DOWN replaces them.
		xInView = 60;
		yInView = 60;
		mFloatingLayoutParams.x = (int) xInScreen;
		mFloatingLayoutParams.y = (int) yInScreen;

		mFloatingMenuView = new FloatingMenuView(mActivity);
		// The menu is added before the button with the same params, so the button's window is
		// stacked above it.
		mWindowManager.addView(mFloatingMenuView, mFloatingLayoutParams);
		mMenuView = mFloatingMenuView;
		// These record the menu window so removeMenuFloatingWindow can take it off once.
		mMenuLayoutParams = mFloatingLayoutParams;
		mWindowManager.addView(mFloatingView, mFloatingLayoutParams);
		// Applies the loaded position and writes it back to preferences.
		updateViewPosition();

		// Starts the first 5 s timer, so a button that is never touched also turns to its side
		// state.
		doHidenFloatingView();
	}

	/**
	 * The message code is the FloatingView state constant itself; mStateHandler passes it straight
	 * to setState.
	 */
	public void doHidenFloatingView() {
		mStateHandler
				.sendEmptyMessageDelayed(
						isLeftOrRight() ? FloatingView.STATE_LEFT
								: FloatingView.STATE_RIGHT, 5000);
	}

	public boolean isLeftOrRight() {
		float halfScreen = mScreenWidth / 2;
		// True for the left half, including the exact midpoint.
		return xInScreen <= halfScreen;
	}

	private void updateViewPosition() {
		try {
			Log.d("floating", "xInScreen:" + xInScreen + " xInView:" + xInView);
			// Example: xInScreen 300 with xInView 40 gives x 260 on the left; on a 1080 px screen,
			// xInScreen 800 gives x 800 with no offset.
			if (isLeftOrRight()) {
				mFloatingLayoutParams.x = (int) (xInScreen - xInView);
			} else {
				mFloatingLayoutParams.x = (int) xInScreen;
			}
			mFloatingLayoutParams.y = (int) (yInScreen - yInView);
			mWindowManager.updateViewLayout(mFloatingMenuView,
					mFloatingLayoutParams);
			mWindowManager.updateViewLayout(mFloatingView,
					mFloatingLayoutParams);

			SharedPreferences.Editor editor = mLocationPreferences.edit();

			// Values are cut to whole pixels before being stored as floats, and commit writes them
			// synchronously on every move.
			editor.putFloat("x", (int) xInScreen);
			editor.putFloat("y", (int) yInScreen);

			editor.commit();

		} catch (Exception e) {
			// A failure such as updating a view that is not attached is printed and dropped, so
			// touch handling goes on.
			e.printStackTrace();
		}
	}

	protected void removeMenuFloatingWindow() {
		// The fields are cleared after removal, so a second call does nothing.
		if (mWindowManager != null && mMenuView != null
				&& mMenuLayoutParams != null) {
			mWindowManager.removeView(mMenuView);
			mMenuLayoutParams = null;
			mMenuView = null;
		}
	}

	public void removeAllWindow() {
		removeMenuFloatingWindow();
		// Needs init to have run first, since mWindowManager is assigned there.
		mWindowManager.removeView(mFloatingView);
	}

	public void hideFloattingView() {
		if (mFloatingView != null) {
			mFloatingView.setVisibility(View.GONE);
		}
	}

	private int getStatusBarHeight() {
		// Read once by reflection on the platform's internal dimen class and cached; if the lookup
		// fails the value stays 0 and is tried again on the next call.
		if (this.mStatusBarHeight == 0) {
			try {
				Class<?> c = Class.forName("com.android.internal.R$dimen");
				try {
					Object o = c.newInstance();
					try {
						Field field = c
								.getField("status_bar_height");
						int x = field.getInt(o);
						this.mStatusBarHeight = mActivity.getResources()
								.getDimensionPixelSize(x);
					} catch (NoSuchFieldException e) {
						e.printStackTrace();
					}
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		return this.mStatusBarHeight;
	}

	/**
	 * Message codes handled by mHandler's edge snapping.
	 */
	private final int TO_LEFT = 11;
	private final int TO_RIGHT = 12;
	private final int TO_TOP = 13;
	private final int TO_BOTTOM = 14;

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
			int screenWidth = dm.widthPixels;
			int screenHeight = dm.heightPixels;
			switch (msg.what) {
			case TO_LEFT:
				xInScreen = 0;
				updateViewPosition();
				break;
			case TO_RIGHT:
				// Setting x to the full screen width makes isLeftOrRight report the right side
				// from then on.
				xInScreen = screenWidth;
				updateViewPosition();
				break;

			default:
				break;
			}
		};
	};
	/**
	 * Delayed side-state messages arrive here and are ignored while the menu is open, so an open
	 * menu keeps the default icon.
	 */
	public Handler mStateHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (mFloatingMenuView == null || !mFloatingMenuView.mMenuViewIsOpen) {
				if (mFloatingView != null)
					mFloatingView.setState(msg.what);
				// 右侧状态时贴边到右边
				if (msg.what == FloatingView.STATE_RIGHT) {
					mHandler.sendEmptyMessage(TO_RIGHT);
				}
			}
		}
	};
}
