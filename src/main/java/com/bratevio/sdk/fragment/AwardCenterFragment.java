/*
 * Shows a reward center for a logged-in user, built from a list fetched from the server with one
 * row per share item and one per invite item. A share row logs into Facebook if needed, fetches
 * share info, opens a Facebook share dialog and records the resulting post. An invite row fetches
 * invite text, opens a game request dialog and records the request and its recipients. Each draw
 * button claims a reward. Every successful record or claim reloads the list through
 * obtianAwardCenterList, which rebuilds the rows in initView. onActivityResult passes results to
 * the Facebook manager, whose callback manager delivers the login and dialog callbacks.
 */
package com.bratevio.sdk.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.bratevio.sdk.base.BrateVioProgressFragment;
import com.bratevio.sdk.bean.AwardCenter;
import com.bratevio.sdk.bean.FaceBookUserInfo;
import com.bratevio.sdk.bean.InviteInfo;
import com.bratevio.sdk.bean.ShareInfo;
import com.bratevio.sdk.bean.UserInfo;
import com.bratevio.sdk.callback.OnCommonCallBack;
import com.bratevio.sdk.callback.OnLoginCallBack;
import com.bratevio.sdk.http.BrateVioHttpApi;
import com.bratevio.sdk.library.log.Log;
import com.bratevio.sdk.manager.BratevioFBManager;
import com.bratevio.sdk.manager.UserManager;

import java.util.List;

/**
 * 領獎中心
 */

public class AwardCenterFragment extends BrateVioProgressFragment {

    /**
     * Holds the generated rows. It is cleared and refilled on every list load.
     */
    public LinearLayout llAwardCenter;

    @Override
    protected int getContainerView() {
        return getLayoutResIDByName("gxd_fragment_award_center");
    }

    @Override
    protected void initViews(View containerView) {

        boolean isLogin = UserManager.getInstance().isLogin(getApplicationContext());
        // Without a login the activity closes before any request is made, because the later
        // requests read the uid from the stored user.
        if (!isLogin) {
            showToast("未登錄");
            getActivity().finish();
            return;
        }

        // Facebook is set up here, before any login or dialog below can be used.
        BratevioFBManager.getInstance().initFaceBook(getActivity(), false);
        llAwardCenter = (LinearLayout) containerView.findViewById(getIdResIDByName("llAwardCenter"));

        // First load of the list. Its result reaches initView through the callback.
        obtianAwardCenterList();

    }

    public void initView(final AwardCenter awardCenter) {

        // The reply can arrive after the fragment is detached or the activity is finishing.
        // Touching views then is skipped.
        if (awardCenter == null || getActivity() == null || getActivity().isFinishing() || !isAdded()) {
            return;
        }

        // Clearing first stops a reload from duplicating rows.
        llAwardCenter.removeAllViews();
        // Counts the share rows so that invite rows are inserted after them. For example, two
        // share rows take positions 0 and 1, index becomes 2, and invite rows go to 2, 3 and so
        // on.
        int index = 0;
        List<AwardCenter.Share> shareList = awardCenter.getShare();
        if (shareList != null && shareList.size() > 0) {
            for (int i = 0; i < shareList.size(); i++) {
                final AwardCenter.Share share = shareList.get(i);
                View view = LayoutInflater.from(getApplicationContext()).inflate(getLayoutResIDByName("gxd_layout_award_center_list"), null);
                TextView tvName = (TextView) view.findViewById(getIdResIDByName("tvName"));
                Button btnShare = (Button) view.findViewById(getIdResIDByName("btnShare"));
                Button btnDraw = (Button) view.findViewById(getIdResIDByName("btnDraw"));

                btnShare.setBackgroundResource(getDrawableResIDByName("gxd_btn_red_selector"));
                btnShare.setText("馬上分享");
                btnDraw.setBackgroundResource(getDrawableResIDByName("gxd_btn_draw_selector"));
                // The share reward can be drawn only after today's share.
                if (!share.isAlreadyShareToday()) {
                    btnDraw.setEnabled(false);
                }

                tvName.setText(share.getName());
                tvName.setTextColor(Color.parseColor("#e04a32"));

                btnShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Uses the share flag captured when the row was built. An already-shared
                        // item shows a toast instead of sharing again.
                        if (share.isAlreadyShareToday()) {
                            showToast("今天已分享");
                        } else {
                            doShareToFaceBook();
                        }
                    }
                });
                btnDraw.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        drawShareAward(share.getItemId());
                    }
                });
                llAwardCenter.addView(view, i);

            }
            index += shareList.size();
        }

        List<AwardCenter.Invite> inviteList = awardCenter.getInvite();
        if (inviteList != null && inviteList.size() > 0) {
            for (int i = 0; i < inviteList.size(); i++) {
                final AwardCenter.Invite invite = inviteList.get(i);
                View view = LayoutInflater.from(getApplicationContext()).inflate(getLayoutResIDByName("gxd_layout_award_center_list"), null);
                TextView tvName = (TextView) view.findViewById(getIdResIDByName("tvName"));
                Button btnShare = (Button) view.findViewById(getIdResIDByName("btnShare"));
                Button btnDraw = (Button) view.findViewById(getIdResIDByName("btnDraw"));

                btnShare.setBackgroundResource(getDrawableResIDByName("gxd_btn_blue_selector"));
                btnDraw.setBackgroundResource(getDrawableResIDByName("gxd_btn_draw_selector"));

                btnShare.setText("邀請好友");
                // Drawing is disabled once the reward is taken or while too few invites exist. For
                // example, an invite count of 3 with needNum 5 disables it, and 5 with 5 leaves it
                // enabled if not yet drawn.
                if (invite.isAlreadyDraw() || awardCenter.getInviteCount() < invite.getNeedNum()) {
                    btnDraw.setEnabled(false);
                }

                tvName.setText(invite.getName());
                // The listener checks the remaining stock before starting an invite.
                btnShare.setOnClickListener(new InviteClickListener(invite));
                btnDraw.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                     drawIniteAward(invite.getItemId());
                    }
                });
                llAwardCenter.addView(view, index + i);

            }
        }

    }


    /**
     * Does nothing without a stored user. If Facebook is not logged in, it logs in and on success
     * calls itself again, which then takes the else branch. A cancelled login ends the flow
     * silently.
     */
    public void doShareToFaceBook() {
        UserInfo userInfo = UserManager.getInstance().getUserInfo(getApplicationContext());
        if (userInfo != null) {
            if (!BratevioFBManager.getInstance().isLoggedIn()) {
                showToast("正在授權facebook");
                BratevioFBManager.getInstance().doFaceBookLogin(this, new OnLoginCallBack() {
                    @Override
                    public void onSuccess(Bundle extras) {
                        doShareToFaceBook();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            } else {
                // The loading indicator is stopped in onFinsh, whatever the result.
                showLoading();
                BrateVioHttpApi.requestGetShareInfo(getApplicationContext(), userInfo.getUid(), new OnCommonCallBack<ShareInfo>() {
                    @Override
                    public void onSuccess(int statusCode, String msg, ShareInfo data) {
                        if (data == null) {
                            // A null reply is routed to onFail so the user still sees a toast.
                            onFail(statusCode, "ShareInfo is null");
                        } else {
                            openShareDialog(data);
                        }
                    }

                    @Override
                    public void onFail(int statusCode, String msg) {
                        showToast(msg);
                    }

                    @Override
                    public void onFinsh() {
                        stopLoading();
                    }
                });
            }
        }
    }

    /**
     * Recorded only when both the stored user and the Facebook profile are known. A successful
     * record reloads the list so the share row's draw button turns on.
     */
    public void doShareRecord(final String postId) {
        UserInfo userInfo = UserManager.getInstance().getUserInfo(getApplicationContext());
        if (userInfo != null) {
            FaceBookUserInfo facebookUserInfo = BratevioFBManager.getInstance().getFaceBookUserInfo();
            if (facebookUserInfo != null) {
                BrateVioHttpApi.requestShareRecord(getApplicationContext(), userInfo.getUid(), postId, new OnCommonCallBack<Boolean>() {
                    @Override
                    public void onSuccess(int statusCode, String msg, Boolean data) {
                        // Switches to the progress state for the reload. The list callback's
                        // showContent or showError leaves it.
                        showProgress();
                        obtianAwardCenterList();
                    }

                    @Override
                    public void onFail(int statusCode, String msg) {

                    }

                    @Override
                    public void onFinsh() {

                    }
                });
            }
        }
    }

    private void openShareDialog(final ShareInfo shareInfo) {
        // The Facebook application name is set from the server's display name before the dialog is
        // created.
        FacebookSdk.setApplicationName(shareInfo.getDisplayName());
        ShareDialog shareDialog = new ShareDialog(getActivity());
        // The callback is registered on the manager's callback manager. Results reach it through
        // onActivityResult below.
        shareDialog.registerCallback(
                BratevioFBManager.getInstance().mCallbackManager,
                new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        showToast("分享成功");
                        // A null post id is sent as an empty string.
                        doShareRecord(result.getPostId() == null ? "" : result.getPostId());
                    }

                    @Override
                    public void onCancel() {
                        showToast("取消分享");

                    }

                    @Override
                    public void onError(FacebookException error) {
                        showToast(error.toString());
                    }
                }
        );

        // Every field of the link preview comes from the server's share info. The image and link
        // strings are parsed as Uris.
        ShareLinkContent linkContent = new ShareLinkContent.Builder()
                .setImageUrl(Uri.parse(shareInfo.getPicutre()))
                .setContentTitle(shareInfo.getName())
                .setContentDescription(
                        shareInfo.getDescription())
                .setContentUrl(Uri.parse(shareInfo.getLink()))
                .build();
        shareDialog.show(linkContent);
    }


    /**
     * Claims a share reward. On success the list reloads so the row reflects the claim. On failure
     * the server message is shown.
     */
    public void drawShareAward(String itemId){
        showLoading();
        // Assumes a stored user exists. initViews has already checked the login.
        String uid = UserManager.getInstance().getUserInfo(getApplicationContext()).getUid();
        BrateVioHttpApi.requestDrawShareAward(getApplicationContext(), uid, itemId, new OnCommonCallBack<Boolean>() {
            @Override
            public void onSuccess(int statusCode, String msg, Boolean data) {
                showToast("領取成功");
                showProgress();
                obtianAwardCenterList();
            }

            @Override
            public void onFail(int statusCode, String msg) {
                showToast(msg);

            }

            @Override
            public void onFinsh() {
                stopLoading();
            }
        });
    }

    /**
     * Same flow as drawShareAward, but it claims an invite reward through its own request.
     */
    public void drawIniteAward(String itemId){
        showLoading();
        String uid = UserManager.getInstance().getUserInfo(getApplicationContext()).getUid();
        BrateVioHttpApi.requestDrawInviteAward(getApplicationContext(), uid, itemId, new OnCommonCallBack<Boolean>() {
            @Override
            public void onSuccess(int statusCode, String msg, Boolean data) {
                showToast("領取成功");
                showProgress();
                obtianAwardCenterList();
            }

            @Override
            public void onFail(int statusCode, String msg) {
                showToast(msg);

            }

            @Override
            public void onFinsh() {
                stopLoading();
            }
        });
    }

    /**
     * On success it shows the content state and rebuilds the rows. On failure it shows the error
     * state with the server message.
     */
    public void obtianAwardCenterList(){
        Context context = getApplicationContext();
        String uid = UserManager.getInstance().getUserInfo(getApplicationContext()).getUid();
        BrateVioHttpApi.requestAwardCenterList(context, uid, new OnCommonCallBack<AwardCenter>() {
            @Override
            public void onSuccess(int statusCode, String msg, AwardCenter data) {
                showContent();
                initView(data);
            }

            @Override
            public void onFail(int statusCode, String msg) {
                showError(msg);
            }

            @Override
            public void onFinsh() {

            }
        });
    }

    /**
     * If Facebook is not logged in, a successful login restarts at doInviteFriend, which fetches
     * the title and message again.
     */
    public void inviteFriend(String title , String message){

        if (!BratevioFBManager.getInstance().isLoggedIn()) {
            showToast("正在授權facebook");
            BratevioFBManager.getInstance().doFaceBookLogin(this, new OnLoginCallBack() {
                @Override
                public void onSuccess(Bundle extras) {
                    doInviteFriend();
                }

                @Override
                public void onCancel() {

                }
            });
        } else {
            GameRequestDialog requestDialog = new GameRequestDialog(getActivity());
            requestDialog.registerCallback(
                    BratevioFBManager.getInstance().mCallbackManager,
                    new FacebookCallback<GameRequestDialog.Result>() {
                        @Override
                        public void onSuccess(GameRequestDialog.Result result) {
                            String requestId = result.getRequestId();
                            // Recipients are joined into a single comma-separated string for the
                            // record request.
                            List<String> list = result.getRequestRecipients();
                            String to = listToString(list);
                            doInviteRecord(requestId,to);
                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onError(FacebookException error) {
                            // Errors are only logged, and the user sees no message.
                            Log.d("Invite","error:"+error.toString());
                        }
                    }
            );

            GameRequestContent content = new GameRequestContent.Builder()
                    .setMessage(message)
                    .setTitle(title)
                    .build();
            requestDialog.show(content);
        }


    }


    /**
     * Needs both the stored user and the Facebook profile. It sends the uid, the Facebook id, the
     * request id and the recipients. On success it shows a toast and reloads the list.
     */
    public void doInviteRecord(final String requestId, final String to){
        UserInfo userInfo = UserManager.getInstance().getUserInfo(getApplicationContext());
        if (userInfo != null) {
            FaceBookUserInfo facebookUserInfo = BratevioFBManager.getInstance().getFaceBookUserInfo();
            if (facebookUserInfo != null) {
                BrateVioHttpApi.requestInviteRecord(getApplicationContext(), userInfo.getUid(), facebookUserInfo.getId() , requestId, to , new OnCommonCallBack<Boolean>() {
                    @Override
                    public void onSuccess(int statusCode, String msg, Boolean data) {
                        showToast("邀請成功");
                        showProgress();
                        obtianAwardCenterList();
                    }

                    @Override
                    public void onFail(int statusCode, String msg) {
                        showToast(msg);
                    }

                    @Override
                    public void onFinsh() {

                    }
                });
            }
        }
    }

    /**
     * Keeps the row's invite so that the click can check its remaining stock.
     */
    public class InviteClickListener implements android.view.View.OnClickListener{
        public AwardCenter.Invite mInvite;
        public InviteClickListener(AwardCenter.Invite invite){
            mInvite = invite;
        }

        @Override
        public void onClick(View v) {
            // A remaining count of exactly 0 stops with a toast. Any other value continues to the
            // invite.
            if (mInvite.getRemain() == 0){
                showToast("獎品已被領取完畢");
                return;
            }
            doInviteFriend();
        }
    }

    /**
     * Fetches the invite title and message from the server, then hands them to inviteFriend.
     * Without a stored user nothing happens.
     */
    public void doInviteFriend() {
        UserInfo userInfo = UserManager.getInstance().getUserInfo(getApplicationContext());
        if (userInfo != null) {
            BrateVioHttpApi.requestGetInviteInfo(getApplicationContext(), userInfo.getUid(), new OnCommonCallBack<InviteInfo>() {
                @Override
                public void onSuccess(int statusCode, String msg, InviteInfo data) {
                    if (data == null) {
                        onFail(statusCode, "inviteInfo is null");
                    } else {
                        inviteFriend(data.getTitle(),data.getMessage());
                    }
                }

                @Override
                public void onFail(int statusCode, String msg) {
                    showToast(msg);
                }

                @Override
                public void onFinsh() {

                }
            });
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to the Facebook manager first, so login, share and game request callbacks
        // run, and then to super.
        BratevioFBManager.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A null list returns null, and an empty list returns "". The flag skips the comma before the
     * first element, so ["a","b","c"] becomes "a,b,c".
     */
    public static String listToString(List<String> stringList) {
        if (stringList == null) {
            return null;
        }
        StringBuilder result = new StringBuilder();
        boolean flag = false;
        for (String string : stringList) {
            if (flag) {
                result.append(",");
            } else {
                flag = true;
            }
            result.append(string);
        }
        return result.toString();
    }


    @Override
    public String getHeaderTitle() {
        return "領獎中心";
    }

}
