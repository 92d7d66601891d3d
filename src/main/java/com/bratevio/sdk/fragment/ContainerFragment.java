/*
 * Hosts a child-fragment stack for the record tab. initViews places a MyRecordListFragment at the
 * bottom without a back-stack entry and hands it this container, and addFragmentToContainer pushes
 * further fragments into the same view. onKeyDown turns the back key into popping that stack, and
 * finishes the activity when nothing is left to pop.
 */
package com.bratevio.sdk.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.bratevio.sdk.base.BrateVioBaseFragment;

public class ContainerFragment extends BrateVioBaseFragment {


    @Override
    protected int getContainerView() {
        return getLayoutResIDByName("gxd_fragment_record_container");
    }

    @Override
    protected void initViews(View view) {
        MyRecordListFragment fragment = new MyRecordListFragment();
        // The list is not on the back stack, so pressing back while only the list is shown
        // finishes the activity.
        addFragmentToContainer(fragment,false,null);
        fragment.setContainerFragment(this);
    }

    /**
     * 将fragment添加到本页面的容器中，实现堆栈效果
     * @param f                待添加的fragment
     * @param isAddToBackStack 是否加入回退栈
     * @param bundle           传给fragment的参数，可为null
     */
    public void addFragmentToContainer(Fragment f,boolean isAddToBackStack,Bundle bundle) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.add(getIdResIDByName("callcenterContainer"), f);
        if (null != bundle){
            f.setArguments(bundle);
        }
        if (isAddToBackStack)
            ft.addToBackStack(null);
        ft.commit();
        // Runs the add at once, so the fragment is attached by the time the method returns.
        getChildFragmentManager().executePendingTransactions();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            if (getChildFragmentManager().getBackStackEntryCount() == 0) {   //Fragment栈已无内容，即按钮是退出
                getActivity().finish();
                return true;
            }else {
                // Pops one pushed fragment and returns false for the back key.
                getChildFragmentManager().popBackStack();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
