/*
 * Empty event class whose type alone is the signal to close the promotion page.
 */
package com.bratevio.sdk.callback.event;

/**
 * 关闭推广页面
 */
public class OnClosePromptEvent {

    public OnClosePromptEvent() {
    }
}
