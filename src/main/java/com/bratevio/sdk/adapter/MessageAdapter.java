/*
 * Lists messages, each with a title, a creation date and a read-state icon, on row backgrounds
 * that alternate by position. Items come from LGBaseAdapter's getDatas and are cast to Message.
 * getView keeps a ViewHodler in each row's tag and rebinds it on every call. setData sets the
 * background and the icon in both branches, so a recycled row never keeps the previous item's
 * look.
 */
package com.bratevio.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratevio.sdk.bean.Message;
import com.bratevio.sdk.library.base.LGBaseAdapter;
import com.bratevio.sdk.library.util.ResUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class MessageAdapter extends LGBaseAdapter{
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	public HashMap<Integer,Integer> mIsOpen=new HashMap<Integer, Integer>();
	public SimpleDateFormat mSimpleDateFormat=new SimpleDateFormat("yyyy-MM-dd"); 
	public MessageAdapter(Context context){
		this.mContext=context;
		this.mLayoutInflater=LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return getDatas()==null?0:getDatas().size();
	}

	@Override
	public Message getItem(int position) {
		// The cast expects every stored item to be a Message.
		return (Message) getDatas().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler viewHodler;
		if(convertView==null){
			convertView=mLayoutInflater.inflate(ResUtils.getLayoutResIDByName(mContext, "gxd_adapter_item_message"), null);
			viewHodler=new ViewHodler(convertView);
			convertView.setTag(viewHodler);
		}else{
			viewHodler=(ViewHodler) convertView.getTag();
		}
		viewHodler.setData(getItem(position),position);
		return convertView;
	}
	public class ViewHodler{
		private TextView tvTitle;
		private ImageView imgIsRead;
        private TextView tvTime;
        public View mView;
		public ViewHodler(View view){
			this.mView=view;
			tvTitle=(TextView) view.findViewById(ResUtils.getIdResIDByName(mContext, "tvTitle"));
			tvTime=(TextView) view.findViewById(ResUtils.getIdResIDByName(mContext, "tvTime"));
			imgIsRead=(ImageView) view.findViewById(ResUtils.getIdResIDByName(mContext, "imgIsRead"));
		}
		public void setData(Message message,int position){
			tvTitle.setText(message.getTitle());
			// getCreateTime is passed to Date as epoch milliseconds and shown as a date only, in
			// the default time zone.
			tvTime.setText(mSimpleDateFormat.format(new Date(message.getCreateTime())));
			// Even positions get the white selector and odd ones the gray one, so rows 0, 2 and 4
			// are white and rows 1 and 3 gray. The choice goes by position, so the stripes stay
			// regular after recycling.
			if(position%2==0){
				mView.setBackgroundResource(ResUtils.getDrawableResIDByName(mContext, "gxd_btn_white_selector"));
			}else{
				mView.setBackgroundResource(ResUtils.getDrawableResIDByName(mContext, "gxd_btn_gray_item_selector"));
			}
			if(message.getIs_read().equals("0")){
				ImageLoader.getInstance().displayImage("drawable://"+ResUtils.getDrawableResIDByName(mContext, "gxd_user_icon_10"), imgIsRead);
			}else{
				ImageLoader.getInstance().displayImage("drawable://"+ResUtils.getDrawableResIDByName(mContext, "gxd_user_icon_09"), imgIsRead);
			}
		}
	}
}
