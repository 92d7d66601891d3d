/*
 * Shows recharge records as rows with game, server, price, date and a success or failure badge.
 * Each row also has a detail block (product, payment method, order number) that expands on tap.
 * getView recycles rows through a ViewHodler kept in the view tag, and setData fills every field
 * on each bind. Expanded rows are remembered by position in mIsOpen, so the detail block stays
 * correct after views are recycled.
 */
package com.bratevio.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratevio.sdk.bean.Recharge;
import com.bratevio.sdk.library.base.LGBaseAdapter;
import com.bratevio.sdk.library.util.ResUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class RechargeRecordAdapter extends LGBaseAdapter {
	/**
	 * Positions whose detail block is open; only the keys matter, and each value equals its key.
	 */
	public HashMap<Integer, Integer> mIsOpen = new HashMap<Integer, Integer>();
	/**
	 * Renders record times as year-month-day only, using the default time zone and locale.
	 */
	public SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat(
			"yyyy-MM-dd");
	/**
	 * Label prefixes put in front of the detail values, e.g. the product label followed by the
	 * product name.
	 */
	public String mProductNameStr = "" + "商品名稱" + ":";
	public String mPayWayStr = "" + "支付方式" + ":";
	public String mOrderIdStr = "" + "訂單號" + ":";

	private Context mContext;
	private LayoutInflater mLayoutInflater;

	public RechargeRecordAdapter(Context context) {
		mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return getDatas() == null ? 0 : getDatas().size();
	}

	@Override
	public Recharge getItem(int position) {
		return (Recharge) getDatas().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHodler viewHodler = null;
		// Fresh rows are inflated and their holder is cached in the tag; recycled rows reuse it
		// and skip the view lookups.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(
					ResUtils.getLayoutResIDByName(mContext,
							"gxd_adapter_item_recharge"), null);
			viewHodler = new ViewHodler(convertView);
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (ViewHodler) convertView.getTag();
		}

		viewHodler.setData(getItem(position), position);
		return convertView;
	}

	public class ViewHodler {

		private TextView tvGame;
		private TextView tvServer;
		private TextView tvPrice;
		private TextView tvTime;
		private TextView tvIsSuccess;

		private LinearLayout llDetail;
		private TextView tvProductName;
		private TextView tvPayWay;
		private TextView tvOrderId;

		public View mView;

		public ViewHodler(View view) {
			mView = view;
			tvGame = (TextView) view.findViewById(ResUtils.getIdResIDByName(
					mContext, "tvGame"));
			tvServer = (TextView) view.findViewById(ResUtils.getIdResIDByName(
					mContext, "tvServer"));
			tvPrice = (TextView) view.findViewById(ResUtils.getIdResIDByName(
					mContext, "tvPrice"));
			tvTime = (TextView) view.findViewById(ResUtils.getIdResIDByName(
					mContext, "tvTime"));
			tvIsSuccess = (TextView) view.findViewById(ResUtils
					.getIdResIDByName(mContext, "tvIsSuccess"));

			llDetail = (LinearLayout) view.findViewById(ResUtils
					.getIdResIDByName(mContext, "llDetail"));

			tvProductName = (TextView) view.findViewById(ResUtils
					.getIdResIDByName(mContext, "tvProductName"));
			tvPayWay = (TextView) view.findViewById(ResUtils
					.getIdResIDByName(mContext, "tvPayWay"));
			tvOrderId = (TextView) view.findViewById(ResUtils
					.getIdResIDByName(mContext, "tvOrderId"));
		}

		public void setData(Recharge recharge, final int position) {
			tvGame.setText(recharge.getGameName());
			tvServer.setText(recharge.getServerName());
			tvPrice.setText(recharge.getMoney());
			// The time value is passed to Date as milliseconds since the epoch, so 0 would show
			// 1970-01-01 in a UTC zone.
			tvTime.setText(mSimpleDateFormat.format(new Date(recharge.getTime())));

			tvProductName.setText(mProductNameStr + recharge.getProductName());
			tvPayWay.setText(mPayWayStr + recharge.getPayMethod());
			tvOrderId.setText(mOrderIdStr + recharge.getOrder());

			// Only status 1 counts as success and leaves the badge unselected; every other value
			// shows failure with the badge selected.
			if (recharge.getStatus() == 1) {
				tvIsSuccess.setSelected(false);
				tvIsSuccess.setText("成功");
			} else {
				tvIsSuccess.setSelected(true);
				tvIsSuccess.setText("失败");
			}

			// The stored open state is reapplied because this view may last have shown another
			// position.
			if (mIsOpen.containsKey(position)) {
				llDetail.setVisibility(View.VISIBLE);
			} else {
				llDetail.setVisibility(View.GONE);
			}

			// The listener is rebound on each call so the toggle updates mIsOpen for the current
			// position, not the one the view was first created for.
			mView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (llDetail.getVisibility() == View.VISIBLE) {
						llDetail.setVisibility(View.GONE);
						mIsOpen.remove(position);
					} else {
						llDetail.setVisibility(View.VISIBLE);
						mIsOpen.put(position, position);
					}
				}
			});
		}
	}
}
