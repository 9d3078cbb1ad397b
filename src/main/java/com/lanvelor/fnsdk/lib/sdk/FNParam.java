package com.lanvelor.fnsdk.lib.sdk;

/**
 * 接口参数与回调数据
 */
public class FNParam extends FNEntity {
}
