/*
 * Lets the user pick friends from a list. setDatas stores the friends and resets one Boolean flag
 * per position in mCheckedMaps. Each row shows an avatar and a CheckBox labelled with the friend's
 * name, and a tap anywhere on the row flips that position's flag. getCheckedFriends later walks
 * the flags and collects the matching friends. Because flags are keyed by position, they belong to
 * the list passed to the last setDatas call.
 */
package com.bratevio.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bratevio.sdk.bean.FaceBookFriend;
import com.bratevio.sdk.library.util.ResUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InviteAdapter extends BaseAdapter{
	public LayoutInflater mLayoutInflater;
	public Context mContext;
	public DisplayImageOptions mDisplayImageOptions;
	public List<FaceBookFriend> mFaceBookFriends;
	/**
	 * Maps position to selected state. The CheckBox only mirrors this map, so a recycled row never
	 * keeps another position's tick.
	 */
	public Map<Integer, Boolean> mCheckedMaps=new HashMap<Integer, Boolean>();
	public InviteAdapter (Context context){
		mContext=context;
		mLayoutInflater=LayoutInflater.from(context);
		// Avatars fall back to the default friend drawable while loading, on failure and for an
		// empty URI, and are cached in memory and on disk.
		mDisplayImageOptions=new DisplayImageOptions.Builder()
		.showImageOnLoading(ResUtils.getDrawableResIDByName(context, "gxd_ic_friend_default"))
		.showImageOnFail(ResUtils.getDrawableResIDByName(context, "gxd_ic_friend_default"))
		.showImageForEmptyUri(ResUtils.getDrawableResIDByName(context, "gxd_ic_friend_default"))
		.cacheInMemory(true).cacheOnDisk(true).displayer(new FadeInBitmapDisplayer(500)).displayer(new RoundedBitmapDisplayer(180))
		.build();
	}
	/**
	 * faceBookFriends must not be null. The flags of the earlier list are dropped, and every
	 * position below its size is set to false. This lets setData unbox the flag for any
	 * shown position.
	 */
	public void setDatas(List<FaceBookFriend> faceBookFriends){
		this.mFaceBookFriends=faceBookFriends;
		mCheckedMaps.clear();
		for(int i=0;i<mFaceBookFriends.size();i++){
			boolean isChecked=false;
			if(mCheckedMaps!=null&&mCheckedMaps.get(i)!=null&&mCheckedMaps.get(i)){
				isChecked=true;
			}
			mCheckedMaps.put(i, isChecked);
		}
	}
	@Override
	public int getCount() {
		return mFaceBookFriends==null?0:mFaceBookFriends.size();
	}
	@Override
	public FaceBookFriend getItem(int position) {
		return mFaceBookFriends.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView=mLayoutInflater.inflate(ResUtils.getLayoutResIDByName(mContext, "gxd_adapter_item_invite"), null);
			ViewHolder viewHolder=new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}
		((ViewHolder)convertView.getTag()).setData(getItem(position),position);
		return convertView;
	}
	public class ViewHolder{
		public View mView;
		public ImageView imgFriendLogo;
		public CheckBox cboFriendName;
		public ViewHolder(View view){
			this.mView=view;
			imgFriendLogo=(ImageView) view.findViewById(ResUtils.getIdResIDByName(mContext, "imgFriendLogo"));
			cboFriendName=(CheckBox) view.findViewById(ResUtils.getIdResIDByName(mContext, "cboFriendName"));
		}
		public void setData(FaceBookFriend faceBookFriend,final int position){
			ImageLoader.getInstance().displayImage(faceBookFriend.getPic(), imgFriendLogo,mDisplayImageOptions);
			cboFriendName.setText(faceBookFriend.getName());
			// Unboxing would throw for a position with no entry; setDatas puts one in for every
			// index of the list.
			final boolean isChecked=mCheckedMaps.get(position);
			if(isChecked){
				cboFriendName.setChecked(true);
			}else{
				cboFriendName.setChecked(false);
			}
			// The listener sits on the whole row view rather than on the CheckBox, and it is
			// replaced on each bind so it always toggles the position the row now shows.
			mView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// toggle from the current state so repeated taps alternate
					boolean checked=!mCheckedMaps.get(position);
					cboFriendName.setChecked(checked);
					// Writing the new state back to the map keeps the choice when the row scrolls
					// away and is later rebound.
					mCheckedMaps.put(position, checked);
				}
			});
		}
	}
	
	/**
	 * Returns null, not an empty list, when no flag is true. The order follows HashMap iteration,
	 * so it need not match list order. For example, flags {0:false, 1:true, 2:true} yield friends
	 * 1 and 2.
	 */
	public List<FaceBookFriend> getCheckedFriends(){
		List<FaceBookFriend> faceBookFriends=null;
		for(Map.Entry<Integer, Boolean> entry: mCheckedMaps.entrySet()){
			if(entry.getValue()){
				if(faceBookFriends==null){
					faceBookFriends=new ArrayList<FaceBookFriend>();
				}
				// Keys index into the current mFaceBookFriends; they stay in range because
				// setDatas rebuilds the map for each new list.
				faceBookFriends.add(mFaceBookFriends.get(entry.getKey()));
			}
		}
		return  faceBookFriends;
	}
}
