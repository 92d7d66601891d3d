/*
 * Builds the pop-out menu that sits beside the floating button: it inflates a layout, wires five
 * menu rows to one click listener, and keeps an unread-message badge in step with events. At
 * construction the badge is seeded from MessageManager's current count, and the view then
 * registers with ManagedEventBus so later OnUnReadMessageEvent posts reach onEventMainThread.
 * FloatingViewController opens and closes it from outside by setting visibility and
 * mMenuViewIsOpen, and calls add with the side the button sits on. Picking any row opens its
 * fragment through BrateVioFragmentActivity and then closes the menu.
 */
package com.bratevio.sdk.widget.floating;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratevio.sdk.base.BrateVioFragmentActivity;
import com.bratevio.sdk.callback.event.OnUnReadMessageEvent;
import com.bratevio.sdk.fragment.AwardCenterFragment;
import com.bratevio.sdk.fragment.CallCenterFragment;
import com.bratevio.sdk.fragment.GiftCenterFragment;
import com.bratevio.sdk.fragment.MessageFragment;
import com.bratevio.sdk.fragment.UserCenterFragment;
import com.bratevio.sdk.library.event.ManagedEventBus;
import com.bratevio.sdk.library.util.ResUtils;
import com.bratevio.sdk.manager.MessageManager;

public class FloatingMenuView extends RelativeLayout {

	public Context mContext;
	public RelativeLayout.LayoutParams mSettingLayoutParams;

	public View mView;
	public ImageView mImgFloating;
	public LinearLayout mLlMenu;
	public RelativeLayout mRlMessage;
	public RelativeLayout mRlGift;
	public RelativeLayout mRlInvite;
	public RelativeLayout mRlService;
	public RelativeLayout mRlUserCenter;

	public int leftDimen;
	public int rightDimen;
	public boolean mMenuViewIsOpen = false;
	public TextView mTvPoint;
	public ImageView mImgPoint;
	public Activity mActivity;

	public FloatingMenuView(Activity context) {
		super(context);
		// This activity is the one handed to startCommonActivity when a row is clicked.
		mActivity = context;
		initView(context);
	}

	private void initView(Context context) {
		// Inflated with no parent and attached afterwards by addView, so the inflated root's own
		// XML layout params are not applied.
		this.mView = LayoutInflater.from(context.getApplicationContext())
				.inflate(ResUtils.getLayoutResIDByName(context,
						"gxd_widget_floating_menu_view"), null);

		this.mImgFloating = ((ImageView) mView.findViewById(ResUtils
				.getIdResIDByName(context, "imgFloating")));
		this.mImgPoint = ((ImageView) mView.findViewById(ResUtils
				.getIdResIDByName(context, "imgPoint")));
		this.mLlMenu = ((LinearLayout) mView.findViewById(ResUtils
				.getIdResIDByName(context, "llMenu")));
		this.mRlMessage = ((RelativeLayout) mView.findViewById(ResUtils
				.getIdResIDByName(context, "rlMessage")));
		this.mRlGift = ((RelativeLayout) mView.findViewById(ResUtils
				.getIdResIDByName(context, "rlGift")));
		this.mRlInvite = ((RelativeLayout) mView.findViewById(ResUtils
				.getIdResIDByName(context, "rlInvite")));
		this.mRlService = ((RelativeLayout) mView.findViewById(ResUtils
				.getIdResIDByName(context, "rlService")));
		this.mRlUserCenter = ((RelativeLayout) mView.findViewById(ResUtils
				.getIdResIDByName(context, "rlUserCenter")));
		this.mTvPoint = ((TextView) mView.findViewById(ResUtils
				.getIdResIDByName(context, "tvPoint")));
		// All five rows share mOnClickListener, which tells them apart by view ID.
		this.mRlMessage.setOnClickListener(this.mOnClickListener);
		this.mRlGift.setOnClickListener(this.mOnClickListener);
		this.mRlInvite.setOnClickListener(this.mOnClickListener);
		this.mRlService.setOnClickListener(this.mOnClickListener);
		this.mRlUserCenter.setOnClickListener(this.mOnClickListener);
		// Pixel sizes of two dimension resources looked up by name; add uses one of them as the
		// menu's left padding.
		leftDimen = context.getResources().getDimensionPixelSize(
				ResUtils.getDimenByName(context, "x105"));
		rightDimen = context.getResources().getDimensionPixelSize(
				ResUtils.getDimenByName(context, "x20"));
		// Calls the event handler directly to show the current unread count before any event has
		// been posted.
		onEventMainThread(new OnUnReadMessageEvent(MessageManager.getInstance()
				.unReadMessageCount));
		addView(mView);
		// Registered after the badge view has been assigned, so a delivered event always finds
		// mTvPoint set.
		ManagedEventBus.getInstance().register(this);
	}

	public void add(boolean isLeft) {
		this.mSettingLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		// leftDimen is used when the button sits on the left half, rightDimen otherwise.
		if (isLeft) {
			mLlMenu.setPadding(leftDimen, 0, 0, 0);
		} else {
			mLlMenu.setPadding(rightDimen, 0, 0, 0);
		}
		mLlMenu.setVisibility(View.VISIBLE);
	}

	public View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Rows are matched by ID; a click from any other view still falls through to the
			// closing steps below.
			if (v.getId() == mRlMessage.getId()) {
				BrateVioFragmentActivity.startCommonActivity(mActivity,
						MessageFragment.class, false, null);
			} else if (v.getId() == mRlGift.getId()) {
				BrateVioFragmentActivity.startCommonActivity(mActivity,
						GiftCenterFragment.class, false, null);
			} else if (v.getId() == mRlInvite.getId()) {
				BrateVioFragmentActivity.startCommonActivity(mActivity,
						AwardCenterFragment.class, false, null);
			} else if (v.getId() == mRlService.getId()) {
				BrateVioFragmentActivity.startCommonActivity(mActivity,
						CallCenterFragment.class, false, null);
			} else if (v.getId() == mRlUserCenter.getId()) {
				BrateVioFragmentActivity.startCommonActivity(mActivity,
						UserCenterFragment.class, false, null);
			}
			// Every click closes the menu, so the next open goes through the controller's toggle,
			// which reads mMenuViewIsOpen.
			setVisibility(View.GONE);
			mMenuViewIsOpen = false;
		}
	};

	public void onEventMainThread(OnUnReadMessageEvent event) {
		// Only a positive count updates and shows the badge. A count of zero hides it.
		if (null != event && event.getUnReadCount() > 0) {
			mTvPoint.setText(event.getUnReadCount() + "");
			mTvPoint.setVisibility(View.VISIBLE);
		} else {
			mTvPoint.setVisibility(View.GONE);
		}

	}
}
