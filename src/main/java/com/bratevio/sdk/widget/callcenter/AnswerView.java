/*
 * Shows one replied customer-service entry: the constructor only stores the context, and each
 * setData call inflates a reply layout, fills in its time and HTML content, and adds it as a new
 * child, so repeated calls stack rows.
 */
package com.bratevio.sdk.widget.callcenter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratevio.sdk.library.util.ResUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 已回復的客服提問
 */
public class AnswerView extends RelativeLayout{
    public Context mContext;
    public TextView mTvTiem, mTvContent;
    public View mView;
    public SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public AnswerView(Context context) {
        super(context);
        this.mContext = context;
    }

    public void initView(Context context, long time, String content)
    {
        mView = LayoutInflater.from(context.getApplicationContext()).inflate(ResUtils.getLayoutResIDByName(context, "gxd_widget_questionrecord_call"), null);
        mTvTiem = (TextView) mView.findViewById(ResUtils.getIdResIDByName(context, "tvRecordCallTime"));
        mTvContent = (TextView) mView.findViewById(ResUtils.getIdResIDByName(context, "tvRecordCallContent"));
        // time is epoch milliseconds formatted in the device's default time zone; for example 0
        // shows as 1970-01-01 00:00:00 where that zone is UTC.
        mTvTiem.setText("回覆時間:" + mSimpleDateFormat.format(new Date(time)));
        mTvContent.setText(Html.fromHtml(content));
        addView(mView);
    }

    public void setData(long time, String content) {
        initView(mContext, time, content);
    }

}
