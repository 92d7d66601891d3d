/*
 * Contract for objects carrying an untyped execution-scope value via getter and setter.
 */
package com.bratevio.sdk.library.event.util;

public interface HasExecutionScope {
    void setExecutionScope(Object scope);

    Object getExecutionScope();
}
