package com.lanvelor.chat.sdk.impl.loader;

import com.lanvelor.chat.sdk.kit.ChatBack;
import com.lanvelor.chat.sdk.kit.ChatParam;

class PendingRequest {

	String action;
	ChatParam param;
	ChatBack back;

}
