/*
 * Empty event class whose type alone is the signal that shootme should close.
 */
package com.bratevio.sdk.callback.event;

/**
 * 关闭shootme
 */
public class OnDeleteShootmeEvent {
    public OnDeleteShootmeEvent() {

    }
}
