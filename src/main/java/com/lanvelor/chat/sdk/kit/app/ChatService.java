package com.lanvelor.chat.sdk.kit.app;

import com.lanvelor.chat.sdk.impl.app.ChatServiceImpl;

/**
 * Service
 */
public class ChatService extends ChatServiceImpl {

}
