/*
 * Plain mutable holder for one purchase item and the buyer's role and server details; every field
 * except rate is a string.
 */
package com.lanvelor.fnsdk.core.entity;

public class SsjjFNProduct {
	public String price;
	public String coinName;
	public int rate;
	public String productId;
	public String productName;
	public String productCount;
	public String productDesc;
	public String uid;
	public String serverId;
	public String roleId;
	public String roleName;
	public String level;
	public String callbackInfo;
}
