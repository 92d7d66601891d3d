/*
 * Displays one screenshot thumbnail with a delete button for OnlineSubmitFragment. setData stores
 * the fragment and URI and, when the URI is not null, runs initView, which inflates the layout,
 * builds image options, starts an asynchronous load and adds the layout as a child. When the
 * bitmap arrives it is shown and passed to the fragment's onBitmapLoaded; the delete button posts
 * OnDeleteShootmeEvent on the shared event bus and removes the inflated layout.
 */
package com.bratevio.sdk.widget.callcenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bratevio.sdk.callback.event.OnDeleteShootmeEvent;
import com.bratevio.sdk.fragment.OnlineSubmitFragment;
import com.bratevio.sdk.library.event.ManagedEventBus;
import com.bratevio.sdk.library.util.ResUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ShootmeView extends RelativeLayout{
    private ImageView mImgDelete, mImgShootme;
    private RelativeLayout mRlShootme;
    View mView;
    private OnlineSubmitFragment mOnlineSubmitFragment;
    public Context mContext;
    private String mUri;
    private DisplayImageOptions mDisplayImageOptions;
    public ShootmeView(Context context) {
        super(context);
        this.mContext = context;
    }

    private void initView(String uri)    {
        mView = LayoutInflater.from(mContext.getApplicationContext()).inflate(ResUtils.getLayoutResIDByName(mContext, "gxd_widget_shootmeview"), null);
        mImgDelete = (ImageView) mView.findViewById(ResUtils.getIdResIDByName(mContext, "imgDelete"));
        mImgShootme = (ImageView) mView.findViewById(ResUtils.getIdResIDByName(mContext, "imgShootme"));
        // 空URI時顯示的圖片
        mDisplayImageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(ResUtils.getDrawableResIDByName(mContext, "gxd_user_kefu_bg07"))
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // setShootme must run after the options above are built, since it passes them to the
        // loader; RGB_565 uses two bytes per pixel instead of four for ARGB_8888, and cacheOnDisk
        // keeps downloaded files for later loads.
        setShootme(uri);
        // Capturing the layout in a final local lets the listener remove exactly the view added by
        // this call, even if a later setData replaces mView.
        final View view = mView;
        mImgDelete.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ManagedEventBus.getInstance().post(new OnDeleteShootmeEvent());
                removeView(view);
            }
        });
        addView(mView);
    }

    private void setShootme(String uri)   {
        // Target decode size for the loader: 240 pixels wide by 320 high.
        ImageSize imageSize = new ImageSize(240, 320);
        ImageLoader.getInstance().loadImage(uri, imageSize, mDisplayImageOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }
            // Failures and cancellations are ignored, so the thumbnail keeps whatever the layout
            // shows by default.
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                mImgShootme.setImageBitmap(bitmap);
                if(mOnlineSubmitFragment != null) {
                  mOnlineSubmitFragment.onBitmapLoaded(bitmap);
                }
            }
            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
    }

    public void setData(OnlineSubmitFragment onlineSubmitFragment, String uri) {
        mOnlineSubmitFragment = onlineSubmitFragment;
        this.mUri = uri;
        if(mUri != null) {
            initView(mUri);
        }
    }
}
