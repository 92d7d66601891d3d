/*
 * Abstract list adapter base that stores the caller's List by reference; subclasses build the
 * rows.
 */
package com.bratevio.sdk.library.base;

import android.widget.BaseAdapter;

import java.util.List;

public abstract class LGBaseAdapter extends BaseAdapter {

    public List mDatas;

    public void setData(List datas){
        mDatas = datas;
    }

    public List getDatas(){
        return mDatas;
    }

}
