/*
 * Draws the floating button with an unread-message badge and switches its icon among three
 * drawables according to which screen side it rests on. initView seeds the badge from
 * MessageManager's current count, then the constructor registers with ManagedEventBus so later
 * OnUnReadMessageEvent posts keep it current; onDestory removes that registration.
 * FloatingViewController sets STATE_DEFAULT on each touch and STATE_LEFT or STATE_RIGHT once its
 * delayed timer fires.
 */
package com.bratevio.sdk.widget.floating;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratevio.sdk.callback.event.OnUnReadMessageEvent;
import com.bratevio.sdk.library.event.ManagedEventBus;
import com.bratevio.sdk.library.util.ResUtils;
import com.bratevio.sdk.manager.MessageManager;

public class FloatingView extends RelativeLayout {

	public Context mContext;
	public static final int STATE_LEFT = 0;
	public static final int STATE_RIGHT = 1;
	public static final int STATE_DEFAULT = 2;
	public RelativeLayout.LayoutParams mSettingLayoutParams;

	public View mView;
	public int state = STATE_DEFAULT;
	public ImageView mImgFloating;
	public TextView mTvPoint;
	public RelativeLayout mRlSwitch;

	public FloatingView(Context context) {
		super(context);
		initView(context);
		// Registered after initView, so the badge view exists before any event can reach
		// onEventMainThread.
		ManagedEventBus.getInstance().register(this);
	}

	private void initView(Context context) {
		this.mView = LayoutInflater
				.from(context.getApplicationContext())
				.inflate(
						ResUtils.getLayoutResIDByName(context,
								"gxd_widget_floating_menu"), null);

		mImgFloating = ((ImageView) mView.findViewById(ResUtils
				.getIdResIDByName(context, "imgFloating")));
		this.mTvPoint = ((TextView) mView.findViewById(ResUtils
				.getIdResIDByName(context, "tvPoint")));
		this.mRlSwitch = ((RelativeLayout) mView.findViewById(ResUtils
				.getIdResIDByName(context, "rlSwitch")));
		onEventMainThread(new OnUnReadMessageEvent(MessageManager.getInstance()
				.unReadMessageCount));
		addView(mView);
	}

	/**
	 * Takes one of the STATE_ constants. Any other value leaves the icon unchanged.
	 */
	public void setState(int state) {
		// Skips the update if the icon view was not found in the inflated layout.
		if (mImgFloating != null) {
			switch (state) {
			case STATE_LEFT:
				mImgFloating.setImageResource(ResUtils.getDrawableResIDByName(
						getContext(), "gxd_menu_icon11"));
				break;
			case STATE_RIGHT:
				mImgFloating.setImageResource(ResUtils.getDrawableResIDByName(
						getContext(), "gxd_menu_icon12"));
				break;
			case STATE_DEFAULT:
				mImgFloating.setImageResource(ResUtils.getDrawableResIDByName(
						getContext(), "gxd_menu_icon13"));
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Needed when the view is discarded, so ManagedEventBus stops delivering events to it.
	 */
	public void onDestory() {
		ManagedEventBus.getInstance().unregister(this);
	}

	public void onEventMainThread(OnUnReadMessageEvent event) {
		// A positive count updates and shows the badge; a count of zero hides it.
		if (null != event && event.getUnReadCount() > 0) {
			mTvPoint.setText(event.getUnReadCount() + "");
			mTvPoint.setVisibility(View.VISIBLE);
		} else {
			mTvPoint.setVisibility(View.GONE);
		}

	}
}
