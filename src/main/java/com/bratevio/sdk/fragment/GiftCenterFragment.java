/*
 * Hosts the gift store: a two-page ViewPager with gift exchange at position 0 and the user's gift
 * boxes at position 1. The pages stay in step with a two-button RadioGroup. Tapping a tab moves
 * the pager, and swiping a page checks the matching tab and flips the left or right arrow image.
 * The header account name and coupon count come from OnGiftDetailsEvent posts on the event bus,
 * which is registered in initViews and unregistered in onDestroy. An event with its switch flag
 * set jumps to the gift box tab and reloads that list from the first page.
 */
package com.bratevio.sdk.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bratevio.sdk.base.BrateVioBaseFragment;
import com.bratevio.sdk.callback.event.OnGiftDetailsEvent;
import com.bratevio.sdk.library.event.ManagedEventBus;

/**
 * 禮券商城界面
 */

public class GiftCenterFragment extends BrateVioBaseFragment {

    /**
     * These are ViewPager positions; they must match getItem, onPageSelected and the
     * setCurrentItem calls in the checked listener.
     */
    public static final int TYPE_PRIZE = 0; // 兑换奖品
    public static final int TYPE_DEPOSIT_BOX = 1; //我的禮包

    /**
     * Used both as the pager page count and as the offscreen limit, so both pages are built and
     * kept alive together.
     */
    public static final int SUBTAB_COUNT = 2; //个数

    private RadioGroup mRbGiftTab;
    private RadioButton mRbDepositBox;
    private RadioButton mRbPrize;
    private ViewPager mViewPager;
    public FragmentAdapter mFragmentAdapter;
    /**
     * Kept in a field so the event handler can call request() on it directly.
     */
    public GiftBoxListFragment mGiftSaveBoxFragment; //我的禮包fragment
    public GiftListFragment mGiftExchangeFragment; //兌換禮品fragment
    /**
     * Set both when the adapter builds a page and when a page is selected, following whichever tab
     * is checked.
     */
    public BrateVioBaseFragment mLastGiftFragment; //當前顯示Fragment

    private TextView mTvGiftUserName;
    private TextView mTvGift;
    private ImageView mImgLeft;
    private ImageView mImgRight;


    @Override
    protected int getContainerView() {
        return getLayoutResIDByName("gxd_fragment_giftcenter");
    }

    @Override
    protected void initViews(View containerView) {
        mRbGiftTab =  containerView.findViewById(getIdResIDByName("rbGiftTab"));
        mRbDepositBox = containerView.findViewById(getIdResIDByName("rbDepositBox"));
        mRbPrize = containerView.findViewById(getIdResIDByName("rbPrize"));
        mViewPager =  containerView.findViewById(getIdResIDByName("viewPager"));
        mTvGiftUserName = containerView.findViewById(getIdResIDByName("tvGiftUserName"));
        mTvGift = containerView.findViewById(getIdResIDByName("tvGift"));
        mImgLeft = containerView.findViewById(getIdResIDByName("imgGiftLeft"));
        mImgRight = containerView.findViewById(getIdResIDByName("imgGiftRight"));


        // An existing adapter is reused, so the page fragments it caches in the fields below
        // survive a rebuild of this view.
        if(mFragmentAdapter == null){
            mFragmentAdapter = new FragmentAdapter(getChildFragmentManager());
        }
        mViewPager.setAdapter(mFragmentAdapter);
        // A limit of 2 with only 2 pages means neither page is ever destroyed. Both lists
        // therefore start their first request as soon as the pager is set up.
        mViewPager.setOffscreenPageLimit(SUBTAB_COUNT); //loading all viewPaper
        mViewPager.setOnPageChangeListener(mOnPageChangeListener);
        mRbGiftTab.setOnCheckedChangeListener(mOnCheckedChangeListener);
        // Checking the button fires the checked listener, which moves the pager to TYPE_PRIZE.
        mRbGiftTab.check(mRbPrize.getId()); //默认第一項為兌換禮品

        // Registered only after every header view is found, so event handling never writes to
        // unset views.
        ManagedEventBus.getInstance().register(this); //註冊EventBus

    }

    public class FragmentAdapter extends FragmentPagerAdapter {

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page fragment is created once and cached in its field. Any position other than
            // 0 or 1 returns null.
            BrateVioBaseFragment fragment = null;
            switch (position) {
                case TYPE_PRIZE:
                    if (mGiftExchangeFragment == null) {
                        mGiftExchangeFragment = new GiftListFragment();
                    }
                    fragment = mGiftExchangeFragment;
                    break;
                case TYPE_DEPOSIT_BOX:
                    if (mGiftSaveBoxFragment == null) {
                        mGiftSaveBoxFragment = new GiftBoxListFragment();
                    }
                    fragment = mGiftSaveBoxFragment;
                    break;
                default:
                    break;
            }


            // The current fragment is recorded from the checked tab, not from the position being
            // built.
            if (mRbGiftTab.getCheckedRadioButtonId() == mRbPrize.getId()) { //checked第一個
                mLastGiftFragment = mGiftExchangeFragment;
            }else if(mRbGiftTab.getCheckedRadioButtonId() == mRbDepositBox.getId()){
                mLastGiftFragment = mGiftSaveBoxFragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return SUBTAB_COUNT;
        }
    }

    /**
     * RadioGroup CheckedChange事件
     */
    public RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        // Moving the pager triggers onPageSelected, which checks this same button again.
        // RadioGroup ignores a check of the already checked id, so the two listeners do not loop.
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId == mRbPrize.getId()) {  //checkbox1為checked
                mViewPager.setCurrentItem(TYPE_PRIZE);

            } else if (checkedId == mRbDepositBox.getId()) { //checkbox2為checked
                mViewPager.setCurrentItem(TYPE_DEPOSIT_BOX);

            }
        }
    };

    /**
     * ViewPager OnPageChangeListener
     */
    public ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // This is the swipe path. It updates the arrows and the checked tab, and through the
            // checked listener reaches the same pager position it is already on.
            switch (position) {
                case TYPE_PRIZE:
                    mLastGiftFragment = mGiftExchangeFragment;
                    mImgLeft.setVisibility(View.VISIBLE);
                    mImgRight.setVisibility(View.GONE);
                    mRbGiftTab.check(mRbPrize.getId());


                    break;
                case TYPE_DEPOSIT_BOX:
                    mLastGiftFragment = mGiftSaveBoxFragment;
                    mImgRight.setVisibility(View.VISIBLE);
                    mImgLeft.setVisibility(View.GONE);
                    mRbGiftTab.check(mRbDepositBox.getId());
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    //EventBusService
    public void onEventMainThread(OnGiftDetailsEvent event) {
        String username = event.getUsername();
        String giftgot = event.getGiftdot();
        // A null or empty name or count leaves the current text unchanged. An event carrying only
        // the switch flag therefore changes nothing in the header.
        if(username != null && !username.equals("")){
            mTvGiftUserName.setText("帳號:"+username);
        }
        if(giftgot != null && !giftgot.equals("")){
            mTvGift.setText(giftgot+"禮券");
        }
        if(event.getIsSwitch()){
            mRbGiftTab.check(mRbDepositBox.getId());
            // Reloads the gift boxes from page 0, so a newly exchanged gift appears in the list.
            mGiftSaveBoxFragment.request();

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews, so the bus stops delivering events to a
        // destroyed fragment.
        ManagedEventBus.getInstance().unregister(this);
    }

    @Override
    public String getHeaderTitle() {
        return "禮券商城";
    }
}
