/*
 * Lifecycle contract: init prepares a component, release tears it down.
 */
package com.welvaren.sdk.support;

public interface SupportComponent {
    void init();

    void release();
}
