/*
 * Lists call records. Each row shows the game name in brackets, the title, a labelled creation
 * timestamp and a status text. Items come from LGBaseAdapter's getDatas and are cast to
 * CallRecord. getView reuses rows through a ViewHodler stored in each view's tag and rebinds all
 * four fields on every call, so recycled rows never show stale text.
 */
package com.bratevio.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratevio.sdk.bean.CallRecord;
import com.bratevio.sdk.library.base.LGBaseAdapter;
import com.bratevio.sdk.library.util.ResUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MyRecordAdapter extends LGBaseAdapter{
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	/**
	 * Full date with 24-hour time to the second, in the default locale and time zone.
	 */
	public SimpleDateFormat mSimpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
	public MyRecordAdapter(Context context){
		this.mContext=context;
		this.mLayoutInflater=LayoutInflater.from(context);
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
		ViewHodler vh;
		// The layout is inflated and its views looked up only for a new row. A recycled row reuses
		// the holder from its tag.
		if(convertView==null){
			convertView=mLayoutInflater.inflate(ResUtils.getLayoutResIDByName(mContext, "gxd_adapter_item_callrecord"), null);
			vh=new ViewHodler(convertView);
			convertView.setTag(vh);
		}else{
			vh=(ViewHodler) convertView.getTag();
		}
		vh.setData((CallRecord)getItem(position),position);
		return convertView;
	}
	public class ViewHodler{
		private TextView mTvRecoreTitle;
		private TextView mTvRecoreTime;
		private TextView mTvRecoreState;
		private TextView mTvGameName;
		public ViewHodler(View view){
			mTvRecoreTitle=(TextView) view.findViewById(ResUtils.getIdResIDByName(mContext, "tvRecoreTitle"));
			mTvRecoreTime=(TextView) view.findViewById(ResUtils.getIdResIDByName(mContext, "tvRecoreTime"));
			mTvRecoreState=(TextView) view.findViewById(ResUtils.getIdResIDByName(mContext, "tvRecoreState"));
			mTvGameName=(TextView) view.findViewById(ResUtils.getIdResIDByName(mContext, "tvGameName"));
		}
		public void setData(CallRecord recored,int position){
			// The game name is wrapped in full-width corner brackets so it stands apart from the
			// title.
			mTvGameName.setText("【"+recored.getGameName()+"】");
			mTvRecoreTitle.setText(recored.getTitle());
			// The timestamp is prefixed with a fixed label, and getCreateTime is read as epoch
			// milliseconds.
			mTvRecoreTime.setText("發表時間:"+mSimpleDateFormat.format(new Date(recored.getCreateTime())));
			// Status 0 shows the processing label and 1 the replied label. Every other value,
			// including negatives and numbers above 1, shows the resolved label.
			if(recored.getStatus()==0){
				mTvRecoreState.setText("處理中");
			}else if(recored.getStatus()==1){
				mTvRecoreState.setText("已回覆");
			}else{
				mTvRecoreState.setText("已解決");
			}
		}
	}
}
