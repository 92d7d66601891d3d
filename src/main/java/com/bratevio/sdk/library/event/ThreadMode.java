package com.bratevio.sdk.library.event;

/**
 * Specifies on which thread an event handler is called by the {@link EventBus}.
 */
public enum ThreadMode {
    /**
     * Subscriber is called in the thread posting the event.
     */
    PostThread,

    /**
     * Subscriber is called in Android's main thread.
     */
    MainThread,

    /**
     * Subscriber is called in a background thread.
     */
    BackgroundThread,

    /**
     * Subscriber is called in a separate thread.
     */
    Async
}
