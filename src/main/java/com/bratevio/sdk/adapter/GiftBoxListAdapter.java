/*
 * Backs a list of gift boxes: setDatas stores the list, getCount and getItem read it, and getView
 * inflates a row only when no recycled view is offered, caching a ViewHolder in the view's tag.
 * The holder binds the picture through the shared ImageLoader, the name and the key. Its copy
 * button puts the shown key on the clipboard. Layout, view IDs and drawables are looked up by name
 * at run time through ResUtils.
 */
package com.bratevio.sdk.adapter;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bratevio.sdk.bean.GiftBox;
import com.bratevio.sdk.library.base.LGBaseAdapter;
import com.bratevio.sdk.library.util.ResUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GiftBoxListAdapter extends LGBaseAdapter{
	public LayoutInflater mLayoutInflater;
	public Context mContext;
	public DisplayImageOptions mDisplayImageOptions;
	public List<GiftBox> mGiftBoxList;
	public GiftBoxListAdapter(Context context){
		mContext=context;
		mLayoutInflater=LayoutInflater.from(context);
		// One options object is built per adapter and shared by every row. It uses the same
		// drawable while loading, on failure and for an empty URI, and caches images both in
		// memory and on disk.
		mDisplayImageOptions=new DisplayImageOptions.Builder()
		.showImageOnLoading(ResUtils.getDrawableResIDByName(context, "gxd_icon_gift_photo"))
		.showImageOnFail(ResUtils.getDrawableResIDByName(context, "gxd_icon_gift_photo"))
		.showImageForEmptyUri(ResUtils.getDrawableResIDByName(context, "gxd_icon_gift_photo"))
		.cacheInMemory(true).cacheOnDisk(true)
		.build();
	}
	/**
	 * Keeps the caller's list reference rather than copying it, and does not call
	 * notifyDataSetChanged itself. Passing null makes getCount report zero rows.
	 */
	public void setDatas(List<GiftBox> giftBoxList){
		this.mGiftBoxList=giftBoxList;
	}
	@Override
	public int getCount() {
		return mGiftBoxList==null?0:mGiftBoxList.size();
	}

	@Override
	public Object getItem(int position) {
		// Unlike getCount this has no null guard, so it relies on being asked only for positions
		// below getCount.
		return mGiftBoxList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view already carries its ViewHolder in its tag, so the findViewById lookups
		// run once per row view rather than once per bind.
		if(convertView==null){
			convertView=mLayoutInflater.inflate(ResUtils.getLayoutResIDByName(mContext, "gxd_adapter_item_giftbox"), null);
			ViewHolder viewHolder=new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}
		((ViewHolder)convertView.getTag()).setData((GiftBox)getItem(position));
		return convertView;
	}
	public class ViewHolder{
		private ImageView mImgHead;
		private TextView mTvTitle;
		private TextView mTvKey;
		private Button mBtnCopy;
		public ViewHolder(View view){
			mImgHead=(ImageView) view.findViewById(ResUtils.getIdResIDByName(mContext, "imgHead"));
			mTvTitle=(TextView) view.findViewById(ResUtils.getIdResIDByName(mContext, "tvTitle"));
			mTvKey=(TextView) view.findViewById(ResUtils.getIdResIDByName(mContext, "tvKey"));
			mBtnCopy=(Button) view.findViewById(ResUtils.getIdResIDByName(mContext, "btnCopy"));
		}
		public void setData(GiftBox giftBox){
			ImageLoader.getInstance().displayImage(giftBox.getPic(), mImgHead, mDisplayImageOptions);
			mTvTitle.setText(giftBox.getName());
			mTvKey.setText(giftBox.getKey());
			// The listener is replaced on every bind, so a recycled row copies the key of the item
			// it now shows. The key is read back from mTvKey rather than captured from giftBox.
			mBtnCopy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Toast.makeText(mContext, "複製成功", Toast.LENGTH_SHORT).show();
					copy(mTvKey.getText().toString(), mContext);
				}
			});
		}
		/**
		 * 复制content到剪切板中
		 */
		public void copy(String content,Context context) {
			// 得到剪贴板管理器
			ClipboardManager cmb = (ClipboardManager) context
					.getSystemService(Context.CLIPBOARD_SERVICE);
			// Uses the text-only android.text.ClipboardManager. Surrounding whitespace is trimmed,
			// so a key shown as " AB12 " is copied as "AB12".
			cmb.setText(content.trim());
		}
	}
}
