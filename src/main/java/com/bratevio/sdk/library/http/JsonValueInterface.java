/*
 * Contract for values that supply their JSON form as pre-escaped bytes.
 */
package com.bratevio.sdk.library.http;

public interface JsonValueInterface {
    public byte[] getEscapedJsonValue();
}
