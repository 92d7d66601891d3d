/*
 * Binds a list of Question items into expandable rows, numbered from 1, whose description text
 * opens and closes on tap. getView reuses recycled row views through a ViewHodler stored in the
 * view tag. On every bind, setData reapplies both the alternating background and the open state.
 * The open state is kept in mIsOpen, keyed by list position, because a recycled view would
 * otherwise carry another row's expanded state.
 */
package com.bratevio.sdk.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratevio.sdk.bean.Question;
import com.bratevio.sdk.library.base.LGBaseAdapter;
import com.bratevio.sdk.library.util.ResUtils;

import java.util.HashMap;

public class QuestionAdapter extends LGBaseAdapter{
	/**
	 * Set of expanded row positions; only the keys are read, and each value is the same position.
	 * Entries stay when the data changes, so a stored position applies to whatever item is at that
	 * position now.
	 */
	public HashMap<Integer, Integer> mIsOpen = new HashMap<Integer, Integer>();
	
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	
	public QuestionAdapter(Context context){
		mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		// Null data yields an empty list rather than an exception.
		return getDatas() == null ? 0 : getDatas().size();
	}

	@Override
	public Question getItem(int position) {
		return (Question) getDatas().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler viewHodler = null;
		// Only fresh rows are inflated and have their child views looked up; recycled rows get
		// their holder back from the tag set here.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(
					ResUtils.getLayoutResIDByName(mContext,
							"gxd_adapter_item_question"), null);
			viewHodler = new ViewHodler(convertView);
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (ViewHodler) convertView.getTag();
		}

		viewHodler.setData(getItem(position), position);
		return convertView;
	}
	
	public class ViewHodler {
		private TextView mTvNum;
		private TextView mTvTitle;
		private TextView mTvTitleDesc;
		private ImageView mImgArrows;
		private View mView;
		
		public ViewHodler(View view) {
			mView = view;
			mTvNum = (TextView) view.findViewById(ResUtils.getIdResIDByName(mContext, "tvNum"));
			mTvTitle = (TextView) view.findViewById(ResUtils.getIdResIDByName(mContext, "tvQuestionTitle"));
			mTvTitleDesc = (TextView) view.findViewById(ResUtils.getIdResIDByName(mContext, "tvQuestionDesc"));
			mImgArrows = (ImageView) view.findViewById(ResUtils.getIdResIDByName(mContext, "imgArrows"));
		}

		public void setData(Question item, final int position) {
			// The displayed number is one-based: position 0 shows 1.
			mTvNum.setText(String.valueOf(position + 1));
			
			mTvTitle.setText(item.getTitle());
			mTvTitleDesc.setText(Html.fromHtml(item.getContent()));
			// Even positions get the white selector and odd ones the gray one, so rows 0, 1, 2
			// show white, gray, white.
			if (position % 2 == 0) {
				mView.setBackgroundResource(ResUtils.getDrawableResIDByName(mContext, "gxd_btn_white_selector"));
			} else {
				mView.setBackgroundResource(ResUtils.getDrawableResIDByName(mContext, "gxd_btn_gray_item_selector"));
			}
			
			if (mIsOpen.containsKey(position)) {
				mTvTitleDesc.setVisibility(View.VISIBLE);
				mTvNum.setSelected(true);
				mTvTitle.setSelected(true);
				mImgArrows.setSelected(true);
			} else {
				mTvTitleDesc.setVisibility(View.GONE);
				mTvNum.setSelected(false);
				mTvTitle.setSelected(false);
				mImgArrows.setSelected(false);
			}
			
			// A new listener is set on each bind so the captured position matches the item now
			// shown. A tap flips the visibility and selected state and records the change in
			// mIsOpen, so it survives recycling.
			mView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (mTvTitleDesc.getVisibility() == View.VISIBLE) {
						mTvTitleDesc.setVisibility(View.GONE);
						mTvNum.setSelected(false);
						mTvTitle.setSelected(false);
						mImgArrows.setSelected(false);
						mIsOpen.remove(position);
					} else {
						mTvTitleDesc.setVisibility(View.VISIBLE);
						mTvNum.setSelected(true);
						mTvTitle.setSelected(true);
						mImgArrows.setSelected(true);
						mIsOpen.put(position, position);
					}
				}
			});
		}
	}

}
