/*
 * Single callback that reports a used gift's id, its cost and the remaining balance.
 */
package com.bratevio.sdk.callback;

/**
 * 礼物使用回调
 */

public interface OnGiftClickCallBack {
    void onSuccess(int giftId, int cost, int remain);
}
