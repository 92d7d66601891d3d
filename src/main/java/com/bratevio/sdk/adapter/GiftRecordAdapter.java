/*
 * Shows exchange records grouped into rows. Each data item, read through getDatas from
 * LGBaseAdapter, is itself a list of GiftRecordDesc entries that becomes one row. The row header
 * is the first entry's time formatted as a date. Every entry adds a GiftRecordDescView with its
 * description and change to the row's container.
 */
package com.bratevio.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratevio.sdk.bean.GiftRecordDesc;
import com.bratevio.sdk.library.base.LGBaseAdapter;
import com.bratevio.sdk.library.util.ResUtils;
import com.bratevio.sdk.widget.GiftRecordDescView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class GiftRecordAdapter extends LGBaseAdapter{
	private LayoutInflater mLayoutInflater;
	private Context mContext;
	/**
	 * Date only, in the default locale and time zone, so entries from the same day share one
	 * header text.
	 */
	public SimpleDateFormat mSimpleDateFormat=new SimpleDateFormat("yyyy-MM-dd"); 
	public GiftRecordAdapter(Context context){
		mContext=context;
		mLayoutInflater=LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return getDatas()==null?0:getDatas().size();
	}

	@Override
	public Object getItem(int position) {
		return getDatas().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored and a fresh row is inflated on each call. Because setData appends
		// child views to the container, a reused row would stack entries left over from earlier
		// items.
		View view=mLayoutInflater.inflate(ResUtils.getLayoutResIDByName(mContext, "gxd_adapter_item_giftrecord"), null);
		ViewHodler viewHodler=new ViewHodler(view);
		view.setTag(viewHodler);
		// Each data item must be a List. Its elements are cast to GiftRecordDesc only when they
		// are read in setData.
		viewHodler.setData((List<GiftRecordDesc>)getItem(position),position);
		return view;
	}
	public class ViewHodler{
		private TextView mTvGiftRecordTime;
		private LinearLayout mLlGiftRecord;
		public ViewHodler(View view){
			mTvGiftRecordTime=(TextView) view.findViewById(ResUtils.getIdResIDByName(mContext, "tvGiftRecordTime"));
			mLlGiftRecord=(LinearLayout) view.findViewById(ResUtils.getIdResIDByName(mContext, "layoutGiftRecord"));
		}
		public void setData(List<GiftRecordDesc> list,int position){
			// Only index 0 is read for the header, so each group must be non-empty. getTime is
			// passed to Date as epoch milliseconds.
			mTvGiftRecordTime.setText(mSimpleDateFormat.format(new Date(list.get(0).getTime())));
			// One child view is added per entry, in list order; a group of three entries gives
			// three lines under one date.
			for(int i=0;i<list.size();i++){
				String desc=list.get(i).getDesc();
				String change=list.get(i).getChange();
				GiftRecordDescView giftRecordDescView=new GiftRecordDescView(mContext, desc, change);
				mLlGiftRecord.addView(giftRecordDescView);
			}
		}
	}
}
