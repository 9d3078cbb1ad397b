/*
 * Declares one custom permission name string as a constant in a nested class.
 */
package com.lanvelor.fnsdk.test.demo;

/**
 * 自定义权限名
 */

public final class Manifest {
	public final static class permission {
		public static final String MIPUSH_RECEIVE = "com.lanvelor.fnsdk.test.demo.permission.MIPUSH_RECEIVE";
	}
}
