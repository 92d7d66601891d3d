/*
 * Shows one user question in the call-center record: the constructor stores the context, and
 * setData inflates a layout, fills in the user name, the formatted time and the content, and
 * appends it as a child, so each further call adds another row.
 */
package com.bratevio.sdk.widget.callcenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratevio.sdk.library.util.ResUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class QuestionView extends LinearLayout{
    public TextView mTvUserName, mTvTime, mTvContent;
    public Context mContext;
    public View mView;
    public SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public QuestionView(Context context) {
        super(context);
        this.mContext = context;
    }

    public void initView(Context context, String userName, long time, String content) {
        mView = LayoutInflater.from(context.getApplicationContext()).inflate(ResUtils.getLayoutResIDByName(context, "gxd_widget_questionrecord_user"), null);
        mTvUserName = (TextView) mView.findViewById(ResUtils.getIdResIDByName(context, "tvRecordUserName"));
        mTvTime = (TextView) mView.findViewById(ResUtils.getIdResIDByName(context, "tvRecordUserTime"));
        mTvContent = (TextView) mView.findViewById(ResUtils.getIdResIDByName(context, "tvRecordUserContent"));
        mTvUserName.setText(userName);
        // time is epoch milliseconds rendered as yyyy-MM-dd HH:mm:ss in the default time zone,
        // after the question-time label.
        mTvTime.setText("提問時間:" + mSimpleDateFormat.format(new Date(time)));
        // Unlike AnswerView, the content is set as plain text, so any HTML tags appear literally.
        mTvContent.setText(content);
        addView(mView);
    }

    public void setData(String userName, long time, String content) {
        initView(mContext, userName, time, content);
    }

}
