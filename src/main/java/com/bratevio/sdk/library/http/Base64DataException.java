/*
 * Checked IOException subtype carrying only a detail message, without a cause.
 */
package com.bratevio.sdk.library.http;

import java.io.IOException;

public class Base64DataException extends IOException {

    public Base64DataException(String detailMessage) {
        super(detailMessage);
    }
}
