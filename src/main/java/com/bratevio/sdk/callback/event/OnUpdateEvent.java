/*
 * Empty event class whose type alone is the signal for the gift list screen to refresh.
 */
package com.bratevio.sdk.callback.event;

/**
 * 礼物列表界面刷新
 *
 */
public class OnUpdateEvent {
    public OnUpdateEvent() {

    }
}
