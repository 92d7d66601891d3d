/*
 * Backs a list of redeemable gifts whose rows show picture, name and cost, plus an exchange button
 * whose state depends on the remaining stock. Rows are reused through a ViewHolder kept in each
 * view's tag. A tap on an available gift passes its id, cost and remaining count to the
 * OnGiftClickCallBack given at construction, which leaves the exchange itself to the caller.
 * Resources are resolved by name through ResUtils.
 */
package com.bratevio.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratevio.sdk.bean.GiftDetails;
import com.bratevio.sdk.callback.OnGiftClickCallBack;
import com.bratevio.sdk.library.base.LGBaseAdapter;
import com.bratevio.sdk.library.util.ResUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GiftListAdapter extends LGBaseAdapter{
	public LayoutInflater mLayoutInflater;
	public Context mContext;
	public DisplayImageOptions mDisplayImageOptions;
	public List<GiftDetails> mGiftDetailsList;
	/**
	 * Receives exchange taps. It is not null-checked, so it must be non-null by the time a row
	 * with stock is tapped.
	 */
	public OnGiftClickCallBack cb;
	public GiftListAdapter(Context context,OnGiftClickCallBack cb){
		mContext=context;
		mLayoutInflater=LayoutInflater.from(context);
		this.cb=cb;
		mDisplayImageOptions=new DisplayImageOptions.Builder()
		.showImageOnLoading(ResUtils.getDrawableResIDByName(context, "gxd_icon_gift_photo"))
		.showImageOnFail(ResUtils.getDrawableResIDByName(context, "gxd_icon_gift_photo"))
		.showImageForEmptyUri(ResUtils.getDrawableResIDByName(context, "gxd_icon_gift_photo"))
		.cacheInMemory(true).cacheOnDisk(true)
		.build();
	}
	/**
	 * Stores the reference as given. With null, getCount reports zero rows.
	 */
	public void setDatas(List<GiftDetails> giftDetailsList){
		this.mGiftDetailsList=giftDetailsList;
	}
	@Override
	public int getCount() {
		return mGiftDetailsList==null?0:mGiftDetailsList.size();
	}

	@Override
	public Object getItem(int position) {
		return mGiftDetailsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			// Inflation and the ViewHolder lookups happen only for a new row; recycled rows are
			// just rebound below.
			convertView=mLayoutInflater.inflate(ResUtils.getLayoutResIDByName(mContext, "gxd_adapter_item_gift"), null);
			ViewHolder viewHolder=new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}
		((ViewHolder)convertView.getTag()).setData((GiftDetails)getItem(position));
		return convertView;
	}
	public class ViewHolder{
		private ImageView mImgHead;
		private TextView mTvTitle;
		private TextView mTvIntegral;
		private Button mBtnExchange;
		public ViewHolder(View view){
			mImgHead=(ImageView) view.findViewById(ResUtils.getIdResIDByName(mContext, "imgHead"));
			mTvTitle=(TextView) view.findViewById(ResUtils.getIdResIDByName(mContext, "tvTitle"));
			mTvIntegral=(TextView) view.findViewById(ResUtils.getIdResIDByName(mContext, "tvIntegral"));
			mBtnExchange=(Button) view.findViewById(ResUtils.getIdResIDByName(mContext, "btnExchange"));
		}
		public void setData(final GiftDetails giftDetails){
			ImageLoader.getInstance().displayImage(giftDetails.getPic(), mImgHead, mDisplayImageOptions);
			// Appending an empty string turns the cost into text. If getCost is an int,
			// setText(int) would instead treat it as a string resource ID.
			mTvIntegral.setText(giftDetails.getCost()+"");
			mTvTitle.setText(giftDetails.getName());
			// A remaining count of one or more enables the button, wires the callback and uses the
			// colour named bratevio_e04a32. Zero or a negative count shows the ended label,
			// disables clicks and uses the grey colour. For example, remain 3 gives an active
			// button and remain 0 an inactive one.
			if(giftDetails.getRemain()>0){
				mBtnExchange.setText("兌換");
				mBtnExchange.setClickable(true);
				mBtnExchange.setBackgroundResource(ResUtils.getColorIDByName(mContext, "bratevio_e04a32"));	
				mBtnExchange.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The final giftDetails captured here is the item bound at this moment, so
						// the callback gets that row's own id, cost and stock.
						cb.onSuccess(giftDetails.getGiftId(),giftDetails.getCost(),giftDetails.getRemain());
					}
				});
			}else{
				mBtnExchange.setText("已結束");
				mBtnExchange.setClickable(false);
				mBtnExchange.setBackgroundResource(ResUtils.getColorIDByName(mContext, "bratevio_btn_gray_press"));
			}
		}
	}
}
