/*
 * Builds one row that inflates a layout, shows a description and a gift-coupon change, and styles
 * the change by its sign; all the work happens once, in the constructor, through initView.
 */
package com.bratevio.sdk.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratevio.sdk.library.util.ResUtils;

public class GiftRecordDescView extends RelativeLayout {
    public Context mContext;
    public TextView mTvDesc;
    public TextView mTvChange;

    public GiftRecordDescView(Context context, String desc, String change) {
        super(context);
        initView(context, desc, change);
    }

    public void initView(Context context, String desc, String change)  {
        mContext = context;
        View view = LayoutInflater.from(mContext.getApplicationContext()).inflate(ResUtils.getLayoutResIDByName(mContext, "gxd_widget_item_giftrecord_desc"), null);
        mTvDesc = (TextView) view.findViewById(ResUtils.getIdResIDByName(mContext, "tvGiftDesc"));
        mTvChange = (TextView) view.findViewById(ResUtils.getIdResIDByName(mContext, "tvGiftChange"));
        mTvDesc.setText(desc);
        // Any '-' anywhere in the string counts as negative: "-30" shows as "-30禮券" with the view
        // selected, while "30" gets a leading plus, "+30禮券", unselected; a null change throws
        // here.
        if(change.contains("-")) {
            mTvChange.setSelected(true);
            mTvChange.setText(change + "禮券");
        } else {
            mTvChange.setSelected(false);
            mTvChange.setText("+" + change + "禮券");
        }
        addView(view);
    }

}
