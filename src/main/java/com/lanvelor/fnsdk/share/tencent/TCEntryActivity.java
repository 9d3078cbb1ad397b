/*
 * Adds nothing to FNTencentHandleActivity; it inherits all share handling unchanged.
 */
package com.lanvelor.fnsdk.share.tencent;

public class TCEntryActivity extends FNTencentHandleActivity {

}
