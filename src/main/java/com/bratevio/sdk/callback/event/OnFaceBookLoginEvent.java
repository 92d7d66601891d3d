/*
 * Empty event class whose type alone is the signal to close the Facebook login activity.
 */
package com.bratevio.sdk.callback.event;

/**
 * 关闭FaceBookActivity
 */
public class OnFaceBookLoginEvent {
    public OnFaceBookLoginEvent() {

    }
}
