package com.lanvelor.fnsdk.lib.core;

/**
 * 接口类的基类：ApiClassManager 按方法名调用子类的 public 方法
 */
public class ApiClass {
}
