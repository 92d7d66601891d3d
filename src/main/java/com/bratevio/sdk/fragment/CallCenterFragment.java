/*
 * Builds a three-tab customer-service screen in which a RadioGroup of tab buttons and a ViewPager
 * of child pages are kept in step. Checking a button moves the pager, and selecting a page checks
 * the matching button and redraws the tab indicator. The inner adapter creates the page fragments
 * lazily and caches them in fields, and the activity-result and key handlers forward to those
 * fields. initViews must run before any listener or adapter call, because they all use the views
 * it looks up. If no user is logged in, it finishes the activity and leaves every view field null.
 */
package com.bratevio.sdk.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bratevio.sdk.base.BrateVioBaseFragment;
import com.bratevio.sdk.bean.UserInfo;
import com.bratevio.sdk.manager.UserManager;

public class CallCenterFragment extends BrateVioBaseFragment {

    /** 我的问题（问题反馈） */
    public static final int TYPE_QUESTION = 0;
    /** 在线提交 */
    public static final int TYPE_SUBMIT = 1;
    /** 我的记录 */
    public static final int TYPE_RECORD = 2;

    /** 子标签个数目前为3 */
    public static final int SUBTAB_COUNT = 3;

    /** RadioGroup 管理子标签的容器 */
    private RadioGroup mRbCallCenterTab;

    /** 我的问题、在线提交、我的记录 三个子标签 RadioButton */
    private RadioButton mRbQuestion,mRbSubmit,mRbRecord;
    /** 我的问题、在线提交、我的记录 三个子标签背景指导图标 */
    private ImageView mImgQuestion,mImgSubmit,mImgRecord;

    /** 子标签ViewPager */
    private ViewPager mViewPager;

    /**
     * Holds the page fragment of the checked tab. It is assigned both in onPageSelected and in the
     * adapter's getItem, and it stays null until a matching page fragment has been created.
     */
    private BrateVioBaseFragment mCurrentFragment;

    /** 在线提交 */
    private OnlineSubmitFragment mOnlineSubmitFragment;
    /** 问题查询 */
    private MyQuestionFragment mMyQuestionFragment;
    /** 我的记录 */
    private ContainerFragment mContainerFragment;

    /**
     * Created only once and reused when initViews runs again for a recreated view, so the cached
     * page fragments survive.
     */
    private FragmentAdapter mFragmentAdapter;

    @Override
    protected int getContainerView() {
        // The layout is resolved by its resource name at runtime rather than through a compiled R
        // constant.
        return  getLayoutResIDByName("gxd_fragment_callcenter");
    }

    @Override
    protected void initViews(View view) {
        // Acts as a guard: the tabs are only set up for a logged-in user.
        UserInfo userInfo = UserManager.getInstance().getUserInfo(getApplicationContext());
        if (null == userInfo){
            showToast("未登录");
            // After finish() the method returns with all view fields still null, so nothing else
            // in this class may touch them on this path.
            getActivity().finish();
        }else {
            mRbCallCenterTab = (RadioGroup) view.findViewById(getIdResIDByName("rbCallCenterTab"));
            mRbQuestion = (RadioButton) view.findViewById(getIdResIDByName("rbQuestion"));
            mRbSubmit = (RadioButton) view.findViewById(getIdResIDByName("rbSubmit"));
            mRbRecord = (RadioButton) view.findViewById(getIdResIDByName("rbRecord"));
            mViewPager = (ViewPager) view.findViewById(getIdResIDByName("viewpager"));

            mImgQuestion = (ImageView) view.findViewById(getIdResIDByName("imgQuestion"));
            mImgSubmit = (ImageView) view.findViewById(getIdResIDByName("imgSubmit"));
            mImgRecord = (ImageView) view.findViewById(getIdResIDByName("imgRecord"));

            if (null == mFragmentAdapter){
                mFragmentAdapter = new FragmentAdapter(getChildFragmentManager());
            }
            mViewPager.setAdapter(mFragmentAdapter);
            // A limit of 3 with only 3 pages keeps every page alive, so swiping never destroys a
            // page's state.
            mViewPager.setOffscreenPageLimit(SUBTAB_COUNT);
            mViewPager.setOnPageChangeListener(mOnPageChangeListener);

            // The listener is attached before check(), so this first check already drives the
            // pager to TYPE_QUESTION through onCheckedChanged.
            mRbCallCenterTab.setOnCheckedChangeListener(mOnCheckedChangeListener);
            mRbCallCenterTab.check(mRbQuestion.getId());
            // Sets the first tab's selected look directly. Only the question indicator is made
            // visible here; the other two keep the layout's visibility until setSlieBackground
            // first runs.
            mRbQuestion.setSelected(true);
            mImgQuestion.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps the checked button's id to its page index. An id that matches no button leaves the
     * pager where it is. RadioGroup.check does nothing for the id that is already checked, so this
     * listener and onPageSelected do not call each other in a loop.
     */
    public RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId == mRbQuestion.getId()){
                mViewPager.setCurrentItem(TYPE_QUESTION);
            }else if (checkedId == mRbSubmit.getId()){
                mViewPager.setCurrentItem(TYPE_SUBMIT);
            }else if (checkedId == mRbRecord.getId()){
                mViewPager.setCurrentItem(TYPE_RECORD);
            }
        }
    };

    public ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // The positions are the TYPE_ values. Any other position changes nothing.
            switch (position){
                case TYPE_QUESTION:
                    mCurrentFragment = mMyQuestionFragment;
                    setSlieBackground(TYPE_QUESTION);
                    mRbCallCenterTab.check(mRbQuestion.getId());
                    break;
                case TYPE_SUBMIT:
                    mCurrentFragment = mOnlineSubmitFragment;
                    setSlieBackground(TYPE_SUBMIT);
                    mRbCallCenterTab.check(mRbSubmit.getId());
                    break;
                case TYPE_RECORD:
                    mCurrentFragment = mContainerFragment;
                    setSlieBackground(TYPE_RECORD);
                    mRbCallCenterTab.check(mRbRecord.getId());
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Shows exactly one indicator image and marks only the matching button as selected. For
     * example, type 1 (TYPE_SUBMIT) makes imgSubmit visible, hides the other two images and
     * selects only rbSubmit. A type outside 0..2 changes nothing.
     */
    private void setSlieBackground(int type){
        switch (type){
            case TYPE_QUESTION:
                mImgQuestion.setVisibility(View.VISIBLE);
                mImgSubmit.setVisibility(View.INVISIBLE);
                mImgRecord.setVisibility(View.INVISIBLE);
                mRbQuestion.setSelected(true);
                mRbSubmit.setSelected(false);
                mRbRecord.setSelected(false);
                break;
            case TYPE_SUBMIT:
                mImgSubmit.setVisibility(View.VISIBLE);
                mImgQuestion.setVisibility(View.INVISIBLE);
                mImgRecord.setVisibility(View.INVISIBLE);
                mRbQuestion.setSelected(false);
                mRbSubmit.setSelected(true);
                mRbRecord.setSelected(false);
                break;
            case TYPE_RECORD:
                mImgRecord.setVisibility(View.VISIBLE);
                mImgQuestion.setVisibility(View.INVISIBLE);
                mImgSubmit.setVisibility(View.INVISIBLE);
                mRbQuestion.setSelected(false);
                mRbSubmit.setSelected(false);
                mRbRecord.setSelected(true);
                break;
        }

    }

    @Override
    public String getHeaderTitle() {
        return "客服中心";
    }

    /**
     * The adapter is an inner class so that getItem can store the pages it creates in the outer
     * fragment's fields, where the listeners and handlers find them.
     */
    public class FragmentAdapter extends FragmentPagerAdapter{

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Returns the cached fragment for the position, creating it the first time. A position
         * outside 0..2 returns null.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position){
                case TYPE_QUESTION:
                    if (null == mMyQuestionFragment){
                        mMyQuestionFragment = new MyQuestionFragment();
                    }
                    fragment = mMyQuestionFragment;
                    break;
                case TYPE_SUBMIT:
                    if (null == mOnlineSubmitFragment){
                        mOnlineSubmitFragment = new OnlineSubmitFragment();
                    }
                    fragment = mOnlineSubmitFragment;
                    break;
                case TYPE_RECORD:
                    if (null == mContainerFragment){
                        mContainerFragment = new ContainerFragment();
                    }
                    fragment = mContainerFragment;
                    break;
            }
            // Re-syncs mCurrentFragment with the checked button rather than with the page just
            // built, because getItem also runs for offscreen pages. For example, getItem(2) while
            // tab 0 is checked creates mContainerFragment but sets mCurrentFragment to
            // mMyQuestionFragment.
            if (mRbCallCenterTab.getCheckedRadioButtonId() == mRbQuestion.getId()){
                mCurrentFragment = mMyQuestionFragment;
            }else if (mRbCallCenterTab.getCheckedRadioButtonId() == mRbSubmit.getId()){
                mCurrentFragment = mOnlineSubmitFragment;
            }else if (mRbCallCenterTab.getCheckedRadioButtonId() == mRbRecord.getId()){
                mCurrentFragment = mContainerFragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Returns 3, which matches the TYPE_ indices 0, 1 and 2.
            return SUBTAB_COUNT;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 将结果转交给在线提交界面
        if (null != mOnlineSubmitFragment){
            // The result is forwarded only once the submit page exists, and super still runs
            // afterwards in every case.
            mOnlineSubmitFragment.onActivityResult(requestCode,resultCode,data);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Once the record page exists, every key event goes to it and its answer is returned, so
        // super is no longer consulted. Before that, super handles the key.
        if (null != mContainerFragment){
            return mContainerFragment.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }
}
