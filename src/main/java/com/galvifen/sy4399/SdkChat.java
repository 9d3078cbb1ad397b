/*
 * Bridges a Unity game to a chat SDK. sdkCall looks up each string command by name in methodMap,
 * packs its arguments into ChatParam or SsjjFNParams, and forwards them to ChatKit.invoke or
 * SsjjFNSDK. Each result goes back to Unity through UnityUtils.call("callback_SDK", ...) as an
 * ampersand-joined string that starts with CHAT_SDK_FLAG, for example "FNChat&chatInit&1". The
 * login, connection and UI listeners are registered only once initChatSdk succeeds, and the
 * commands that test isInit do nothing until then. The UI listener also stores a horn-count
 * callback in hornCallBack, which updateHornNum later answers, so those two calls must happen in
 * that order.
 */
package com.galvifen.sy4399;

import android.app.Activity;
import android.content.Context;

import com.lanvelor.chat.sdk.kit.ChatBack;
import com.lanvelor.chat.sdk.kit.ChatKit;
import com.lanvelor.chat.sdk.kit.ChatParam;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;

import tools.SdkLogger;

/**
 * Holds the command table and the init flag. The Context is passed straight to the Sdk constructor
 * and is not kept here.
 */
public class SdkChat extends Sdk
{
	/**
	 * Prefix of every string sent to callback_SDK. It is static and not final, so changing it at
	 * run time changes the prefix of all later callbacks from every instance.
	 */
	public static String CHAT_SDK_FLAG = "FNChat";
	
	/**
	 * Set only inside the fnchat_init callback: true on code 0, false otherwise. While it is
	 * false, setUIConfig, login, showChatUI, hideChatUI, hideChatUI2 and chatTo do nothing. Every
	 * other command reaches ChatKit whatever its value.
	 */
	private boolean isInit = false;
	
	/**
	 * Maps each command name that Unity may send to the integer case label that sdkCall switches
	 * on.
	 */
	private HashMap<String, Integer> methodMap;
	
	public SdkChat(Context context)
	{
		super(context);
		// Filling the table in the constructor lets sdkCall use it from the very first call.
		initMethodMap();
	}
	
	private void initMethodMap()
	{
		// Ids run from 1 to 34 with no gaps, and each one has a matching case in sdkCall. A new
		// command needs both an entry here and a case there; otherwise it is dropped without any
		// callback.
		methodMap = new HashMap<String, Integer>();
		methodMap.put("showEntranceChatUI", 1);
		methodMap.put("showChatUI", 2);
		methodMap.put("hideChatUI", 3);
		methodMap.put("updateUserInfo", 4);
		methodMap.put("updateUserKVData", 5);
		methodMap.put("setUIConfig", 6);
		methodMap.put("chatTo", 7);
		methodMap.put("joinChannel", 8);
		methodMap.put("exitChannel", 9);
		methodMap.put("changeChannelName", 10);
		methodMap.put("setChannelSilent", 11);
		methodMap.put("sendMsgClickable", 12);
		methodMap.put("sendMsgClickableDisable", 13);
		methodMap.put("showInviteDialog", 14);
		methodMap.put("sendTeamInviteChannelMsg", 15);
		methodMap.put("initBattleChat", 16);
		methodMap.put("showBattleChatMsgView", 17);
		methodMap.put("exitBattleChat", 18);
		methodMap.put("notifyBattleVoiceMsg", 19);
		methodMap.put("initChatSdk", 20);
		methodMap.put("login", 21);
		methodMap.put("updateHornNum", 22);
		methodMap.put("jumpToChannelChat", 23);
		methodMap.put("createGroupChat", 24);
		methodMap.put("getChatSetting", 25);
		methodMap.put("setChatSetting", 26);
		methodMap.put("sendVerifyCode", 27);
		methodMap.put("checkVerifyCode", 28);
		methodMap.put("checkIsBindPhone", 29);
		methodMap.put("addLocalSystemMsg", 30);
		methodMap.put("updateRelationship", 31);
		methodMap.put("sendInviteMsgToUser", 32);
		methodMap.put("showGameTips", 33);
		methodMap.put("hideSingleChat", 34);
	}
	
	/**
	 * data[1] holds the command name and data[2] onward hold its arguments; data[0] is not read
	 * here. An unknown name does nothing and sends nothing back. Each command reads a fixed number
	 * of elements, so a shorter array throws ArrayIndexOutOfBoundsException: login, for example,
	 * needs at least 13 elements (indices 2 to 12).
	 */
	@Override
	public void sdkCall(String[] data)
	{
		if (methodMap.containsKey(data[1]))
		{
			// containsKey was checked first, so get returns a non-null Integer here and unboxing
			// cannot meet null.
			int methodId = methodMap.get(data[1]);
			switch (methodId)
			{
				case 1:
					showEntranceChatUI();
					break;
				case 2:
					showChatUI();
					break;
				case 3:
					// A data[2] of "1" selects hideChatUIKeepCache through hideChatUI2. Any other
					// value, including "0", calls plain hideChatUI.
					if (data[2].equals("1"))
						hideChatUI2();
					else
						hideChatUI();
					break;
				case 4:
					updateUserInfo(data);
					break;
				case 5:
					updateUserKVData(data[2]);
					break;
				case 6:
					// data[2] becomes the config key itself and data[3] its value.
					setUIConfig(data[2], data[3]);
					break;
				case 7:
					chatTo(data[2]);
					break;
				case 8:
					joinChannel(data);
					break;
				case 9:
					exitChannel(data[2]);
					break;
				case 10:
					changeChannelName(data[2], data[3]);
					break;
				case 11:
					setChannelSilent(data[2], data[3]);
					break;
				case 12:
					sendMsgClickable(data);
					break;
				case 13:
					sendMsgClickableDisable(data);
					break;
				case 14:
					showInviteDialog(data[2]);
					break;
				case 15:
					sendTeamInviteChannelMsg(data);
					break;
				case 16:
					initBattleChat(data);
					break;
				case 17:
					showBattleChatMsgView();
					break;
				case 18:
					exitBattleChat();
					break;
				case 19:
					notifyBattleVoiceMsg(data);
					break;
				case 20:
					// This is the only command that goes through SsjjFNSDK instead of ChatKit. It
					// initialises the SDK and, on success, starts the listeners.
					initChatSdk(data[2], data[3]);
					break;
				case 21:
					login(data);
					break;
				case 22:
					// Answers the SDK's pending horn-count request, so it must come after a
					// request_horn_nums UI event.
					updateHornNum(data[2], data[3]);
					break;
				case 23:
					jumpToChannelChat(data[2]);
					break;
				case 24:
					createGroupChat(data[2], data[3]);
					break;
				case 25:
					getChatSetting();
					break;
				case 26:
					setChatSetting(data[2]);
					break;
				case 27:
					// Unity uses the short names sendVerifyCode and checkVerifyCode, and their
					// callbacks report under those short names, not under the ChatKit method
					// names.
					sendVerifyCodeForBindPhone(data[2], data[3]);
					break;
				case 28:
					checkVerifyCodeForBindPhone(data[2], data[3]);
					break;
				case 29:
					checkIsBindPhone();
					break;
				case 30:
					addLocalSystemMsg(data[2]);
					break;
				case 31:
					updateRelationship(data);
					break;
				case 32:
					sendInviteMsgToUser(data);
					break;
				case 33:
					showGameTips(data);
					break;
				case 34:
					hideSingleChat();
					break;
			}
		}
	}
	
	/**
	 * Both flags are passed through as strings, unchanged, under the keys testMode and isDebug.
	 * The result arrives later in onCallback and reaches Unity as "FNChat&chatInit&1" or
	 * "FNChat&chatInit&0&<msg>".
	 */
	public void initChatSdk(String testMode, String isDebug)
	{
		SsjjFNParams params = new SsjjFNParams();
		params.add("testMode", testMode);
		params.add("isDebug", isDebug);
		SsjjFNSDK.getInstance().invoke(UnityPlayer.currentActivity, "fnchat_init", params, new SsjjFNListener()
		{
			@Override
			public void onCallback(int code, String msg, SsjjFNParams data)
			{
				// This SDK reports success with code 0, whereas the ChatKit callbacks below treat
				// code 1 as success.
				if (code == 0)
				{
					// The flag is set before chatInit&1 is sent, so gated commands already work
					// when Unity reacts to that callback.
					isInit = true;
					// Registration happens only on success. Each later successful initChatSdk call
					// runs these three registration methods again.
					setLoginChatListener();
					setConnStatusListener();
					setChatUIListener();
					UnityUtils.call("callback_SDK", CHAT_SDK_FLAG + "&chatInit&1");
					SdkLogger.log("蜂鸟聊天SDK初始化成功！");
				}
				else
				{
					// A failed init clears the flag, so a retry that fails after an earlier
					// success turns the gated commands off again.
					isInit = false;
					UnityUtils.call("callback_SDK", CHAT_SDK_FLAG + "&chatInit&0&" + msg);
					SdkLogger.log("蜂鸟聊天SDK初始化失败！");
				}
			}
		});
	}
	
	/**
	 * Subscribes to observeLoginChange and maps the status, compared without regard to case, to
	 * chatLogin codes: succ gives 1, fail gives 0, break gives 2 and login_other_place gives 3.
	 * Any other status sends nothing. login's own result callback sends the same chatLogin event,
	 * so Unity may receive it from both paths.
	 */
	private void setLoginChatListener()
	{
		ChatParam args = new ChatParam();
		ChatKit.invoke("observeLoginChange", args, new ChatBack()
		{
			@Override
			public void onBack(int code, String msg, ChatParam data)
			{
				String status = data.get("status");
				// A null message becomes the literal text "null" here, whereas most result
				// callbacks below turn it into an empty string.
				msg = msg == null ? "null" : msg;
				if ("succ".equalsIgnoreCase(status))
				{
					SdkLogger.log("蜂鸟聊天服务器登录成功！");
					UnityUtils.call("callback_SDK", CHAT_SDK_FLAG + "&chatLogin&1");
				}
				else if ("fail".equalsIgnoreCase(status))
				{
					SdkLogger.log("蜂鸟聊天服务器登录失败！msg:" + msg);
					UnityUtils.call("callback_SDK", CHAT_SDK_FLAG + "&chatLogin&0&" + msg);
				}
				else if ("break".equalsIgnoreCase(status))
				{
					SdkLogger.log("蜂鸟聊天服务器登录已断开！msg:" + msg);
					UnityUtils.call("callback_SDK", CHAT_SDK_FLAG + "&chatLogin&2&" + msg);
				}
				else if ("login_other_place".equalsIgnoreCase(status))
				{
					SdkLogger.log("蜂鸟聊天服务器异地登录，被踢下线了！msg:" + msg);
					UnityUtils.call("callback_SDK", CHAT_SDK_FLAG + "&chatLogin&3&" + msg);
				}
			}
		});
	}
	
	/**
	 * Subscribes to observeConnStatus under the event name setConnStatus. succ gives 1, fail gives
	 * 2 and break gives 3, so no status produces code 0. Unmatched statuses are ignored.
	 */
	private void setConnStatusListener()
	{
		ChatParam args = new ChatParam();
		ChatKit.invoke("observeConnStatus", args, new ChatBack()
		{
			@Override
			public void onBack(int code, String msg, ChatParam data)
			{
				String status = data.get("status");
				msg = msg == null ? "null" : msg;
				if ("succ".equalsIgnoreCase(status))
				{
					SdkLogger.log("蜂鸟聊天服务器连接成功！");
					UnityUtils.call("callback_SDK", CHAT_SDK_FLAG + "&setConnStatus&1");
				}
				else if ("fail".equalsIgnoreCase(status))
				{
					SdkLogger.log("蜂鸟聊天服务器连接失败！msg:" + msg);
					UnityUtils.call("callback_SDK", CHAT_SDK_FLAG + "&setConnStatus&2&" + msg);
				}
				else if ("break".equalsIgnoreCase(status))
				{
					SdkLogger.log("蜂鸟聊天服务器连接断开！msg:" + msg);
					UnityUtils.call("callback_SDK", CHAT_SDK_FLAG + "&setConnStatus&3&" + msg);
				}
			}
		});
	}
	
	private void setMsgChangeListener()
	{
		ChatParam args = new ChatParam();
		ChatKit.invoke("observeMsgChange", args, new ChatBack()
		{
			@Override
			public void onBack(int code, String msg, ChatParam data)
			{
				String status = data.get("status");
				if ("recv".equalsIgnoreCase(status))
				{
					SdkLogger.log("蜂鸟聊天服务器收到消息！");
					UnityUtils.call("callback_SDK", CHAT_SDK_FLAG + "&setMsgChange");
				}
				else if ("send".equalsIgnoreCase(status))
				{}
			}
		});
	}
	
	/**
	 * Builds one ChatBack that turns chat UI actions into numbered setChatUI codes and registers
	 * it through setUIListener. Extra values follow the code in fixed positions, e.g.
	 * click_msg_clickable sends "FNChat&setChatUI&11&<uuid>&<msgid>&<idx>". A null data argument
	 * is ignored.
	 */
	private void setChatUIListener()
	{
		ChatBack mChatUIListener = new ChatBack()
		{
			@Override
			public void onBack(int code, String msg, ChatParam data)
			{
				ChatParam msResult = data;
				if (msResult != null)
				{
					// Appending "" turns a null action into the text "null". That matches no
					// branch, and equalsIgnoreCase is never called on null.
					String action = msResult.get("action") + "";
					if (action.equalsIgnoreCase("press_back"))
					{
						SdkLogger.log("在聊天界面按返回键！");
						UnityUtils.call("callback_SDK", CHAT_SDK_FLAG + "&setChatUI&1");
					}
					else if (action.equalsIgnoreCase("click_back_to_game"))
					{
						SdkLogger.log("点击“返回游戏”按钮！");
						UnityUtils.call("callback_SDK", CHAT_SDK_FLAG + "&setChatUI&2");
					}
					else if (action.equalsIgnoreCase("click_add_friend"))
					{
						SdkLogger.log("点击“添加好友”按钮！");
						UnityUtils.call("callback_SDK", CHAT_SDK_FLAG + "&setChatUI&3");
					}
					else if (action.equalsIgnoreCase("click_user_head_in_chat_list"))
					{
						SdkLogger.log("点击消息列表头像！");
						UnityUtils.call("callback_SDK", CHAT_SDK_FLAG + "&setChatUI&4");
					}
					else if (action.equalsIgnoreCase("click_user_head_in_user_info"))
					{
						SdkLogger.log("点击用户信息里的头像！");
						UnityUtils.call("callback_SDK", CHAT_SDK_FLAG + "&setChatUI&5");
					}
					else if (action.equalsIgnoreCase("click_user_head_in_group_info"))
					{
						SdkLogger.log("点击群信息里的头像！");
						UnityUtils.call("callback_SDK", CHAT_SDK_FLAG + "&setChatUI&6");
					}
					else if (action.equalsIgnoreCase("record_voice_start"))
					{
						SdkLogger.log("开始录音（准备发语音消息）！");
						UnityUtils.call("callback_SDK", CHAT_SDK_FLAG + "&setChatUI&7");
					}
					else if (action.equalsIgnoreCase("record_voice_end"))
					{
						SdkLogger.log("结束录音！");
						UnityUtils.call("callback_SDK", CHAT_SDK_FLAG + "&setChatUI&8");
					}
					else if (action.equalsIgnoreCase("play_voice_start"))
					{
						SdkLogger.log("开始播放语音！");
						UnityUtils.call("callback_SDK", CHAT_SDK_FLAG + "&setChatUI&9");
					}
					else if (action.equalsIgnoreCase("play_voice_end"))
					{
						SdkLogger.log("结束播放语音！");
						UnityUtils.call("callback_SDK", CHAT_SDK_FLAG + "&setChatUI&10");
					}
					else if (action.equalsIgnoreCase("click_msg_clickable"))
					{
						String uuid = msResult.get("uuid");
						String msgid = msResult.get("msgid");
						String idx = msResult.get("idx");
						SdkLogger.log("按钮消息的点击事件！");
						// These three values are not passed through GetStr, so a missing one
						// appears as "null" in the callback.
						UnityUtils.call("callback_SDK", CHAT_SDK_FLAG + "&setChatUI&11&" + uuid + "&" + msgid + "&" + idx);
					}
					else if (action.equalsIgnoreCase("click_user_name_show_follow_dialog"))
					{
						SdkLogger.log("打开游戏关注对话框");
						UnityUtils.call("callback_SDK", CHAT_SDK_FLAG + "&setChatUI&12");
					}
					else if (action.equalsIgnoreCase("click_user_dialog_btn_to_follow"))
					{
						SdkLogger.log("对该用户进行关注操作");
						// The user entry is fetched as an object and cast to ChatParam. When it is
						// absent, the uuid sent is "0". If the user is present but get returns
						// null, concatenation writes "null".
						ChatParam user = (ChatParam) msResult.getObj("user");
						String uuid = "0";
						if (user != null)
						{
							uuid = user.get("uuid");
						}
						UnityUtils.call("callback_SDK", CHAT_SDK_FLAG + "&setChatUI&14&" + uuid);
					}
					else if (action.equalsIgnoreCase("click_show_homepage"))
					{
						SdkLogger.log("打开用户的个人主页");
						ChatParam user = (ChatParam) msResult.getObj("user");
						String uuid = "0";
						if (user != null)
						{
							uuid = user.get("uuid");
						}
						UnityUtils.call("callback_SDK", CHAT_SDK_FLAG + "&setChatUI&15&" + uuid);
					}
					else if (action.equalsIgnoreCase("request_horn_nums"))
					{
						SdkLogger.log("请求喇叭数量");
						// Keeps the SDK's own callback so that updateHornNum can answer it later.
						// A newer request replaces any stored callback, whether or not it has been
						// answered.
						hornCallBack = (ChatBack) msResult.getObj("sdkCallback");
						UnityUtils.call("callback_SDK", CHAT_SDK_FLAG + "&setChatUI&16");
					}
					else if (action.equalsIgnoreCase("click_user_dialog_btn_to_invite"))
					{
						// Same uuid rule as the follow case: "0" when no user object is attached.
						ChatParam user = (ChatParam) msResult.getObj("user");
						String uuid = "0";
						if (user != null)
						{
							uuid = user.get("uuid");
						}
						UnityUtils.call("callback_SDK", CHAT_SDK_FLAG + "&setChatUI&17&" + uuid);
					}
					else if (action.equalsIgnoreCase("click_user_dialog_btn_to_invite_limit_two"))
					{
						ChatParam user = (ChatParam) msResult.getObj("user");
						String uuid = "0";
						if (user != null)
						{
							uuid = user.get("uuid");
						}
						UnityUtils.call("callback_SDK", CHAT_SDK_FLAG + "&setChatUI&18&" + uuid);
					}
					else if (action.equalsIgnoreCase("click_single_chat_btn_to_invite"))
					{
						String uuid = msResult.get("toId");
						String chatType = msResult.get("chatType");
						// GetStr turns a missing toId or chatType into an empty field, so exactly
						// two fields always follow code 19.
						UnityUtils.call("callback_SDK", CHAT_SDK_FLAG + "&setChatUI&19&" + GetStr(uuid) + "&" + GetStr(chatType));
					}
					else if (action.equalsIgnoreCase("click_single_chat_btn_to_invite_limit_two"))
					{
						String uuid = msResult.get("toId");
						String chatType = msResult.get("chatType");
						UnityUtils.call("callback_SDK", CHAT_SDK_FLAG + "&setChatUI&20&" + GetStr(uuid) + "&" + GetStr(chatType));
					}
					else if (action.equalsIgnoreCase("click_msg_from_invite_channel"))
					{
						String ext = msResult.get("ext");
						// GetStr makes a missing ext an empty trailing field instead of "null".
						UnityUtils.call("callback_SDK", CHAT_SDK_FLAG + "&setChatUI&21&" + GetStr(ext));
					}
					else if (action.equalsIgnoreCase("click_msg_to_accept_invitation"))
					{
						String ext = msResult.get("ext");
						UnityUtils.call("callback_SDK", CHAT_SDK_FLAG + "&setChatUI&22&" + GetStr(ext));
					}
					else if (action.equalsIgnoreCase("go_to_zhandui"))
					{
						UnityUtils.call("callback_SDK", CHAT_SDK_FLAG + "&setChatUI&23");
					}
					else if (action.equalsIgnoreCase("go_to_recharge"))
					{
						UnityUtils.call("callback_SDK", CHAT_SDK_FLAG + "&setChatUI&24");
					}
				}
			}
		};
		
		// The listener is handed over together with an empty ChatParam as its arguments.
		ChatKit.invoke("setUIListener", new ChatParam(), mChatUIListener);
	}
	
	/**
	 * Turns null into "" so callback strings do not carry the text "null". Any other value,
	 * including "", is returned unchanged.
	 */
	public String GetStr(String str)
	{
		return str == null ? "" : str;
	}
	
	/**
	 * The name is used as the ChatParam key, so setUIConfig("a", "1") sends a single entry a with
	 * the value "1". No ChatBack is passed, so Unity gets no result for this command.
	 */
	private void setUIConfig(String name, String isShow)
	{
		if (isInit)
		{
			ChatParam args = new ChatParam();
			args.put(name, isShow);
			SdkLogger.log("##Chat  setUIConfig" + "  name:" + name + ",isShow:" + isShow);
			ChatKit.invoke("setUIConfig", args, null);
		}
	}
	
	/**
	 * Reads uid, roleId, roleName, serverId and oauthData from indices 2 to 6, and uuid, nick,
	 * avatar, sex, addr and level from indices 7 to 12. The two groups are built separately and
	 * then loaded into one ChatParam through their JSON.
	 */
	private void login(String[] data)
	{
		if (isInit)
		{
			SdkLogger.log("login chat server" + "--uid:" + data[2] + ",roleId:" + data[3] + ",roleName:" + data[4] + ",serverId:" + data[5] + ",uuid:" + data[7]
					+ ",nick:" + data[8] + ",avatar:" + data[9] + ",sex:" + data[10] + ",addr:" + data[11]);
			
			ChatParam loginInfo = new ChatParam();
			loginInfo.put("uid", data[2]);
			loginInfo.put("roleId", data[3]);
			loginInfo.put("roleName", data[4]);
			loginInfo.put("serverId", data[5]);
			loginInfo.put("oauthData", data[6]);
			ChatParam userInfo = new ChatParam();
			userInfo.put("uuid", data[7]);
			userInfo.put("nick", data[8]);
			userInfo.put("avatar", data[9]);
			userInfo.put("sex", data[10]);
			userInfo.put("addr", data[11]);
			userInfo.put("level", data[12]);
			ChatParam args = new ChatParam();
			// The two groups share no key, so loading one after the other into args cannot let a
			// userInfo value replace a loginInfo value.
			args.fromJson(loginInfo.toJson());
			args.fromJson(userInfo.toJson());
			
			ChatKit.invoke("login", args, new ChatBack()
			{
				@Override
				public void onBack(int code, String msg, ChatParam resultInfo)
				{
					// Success is code 1 here. A failure sends chatLogin&0 with an empty string in
					// place of a null message.
					if (code == 1)
					{
						SdkLogger.log("登录蜂鸟聊天服务器成功！");
						UnityUtils.call("callback_SDK", CHAT_SDK_FLAG + "&chatLogin&1");
					}
					else
					{
						SdkLogger.log("登录蜂鸟聊天服务器失败！");
						msg = msg == null ? "" : msg;
						UnityUtils.call("callback_SDK", CHAT_SDK_FLAG + "&chatLogin&0&" + msg);
					}
				}
			});
		}
	}
	
	/**
	 * Opens the chat UI on the current Unity activity. The ChatBack is empty, so Unity gets no
	 * result for this command.
	 */
	private void showChatUI()
	{
		if (isInit)
		{
			ChatParam chatParam = new ChatParam();
			Activity actvity = UnityPlayer.currentActivity;
			chatParam.putObj("activity", actvity);
			ChatKit.invoke("showChatUI", chatParam, new ChatBack()
			{
				@Override
				public void onBack(int code, String msg, ChatParam data)
				{}
			});
		}
	}
	
	private void hideChatUI()
	{
		if (isInit)
		{
			ChatParam chatParam = new ChatParam();
			Activity actvity = UnityPlayer.currentActivity;
			chatParam.putObj("activity", actvity);
			ChatKit.invoke("hideChatUI", chatParam, null);
		}
	}
	
	/**
	 * Differs from hideChatUI only in the ChatKit method name, hideChatUIKeepCache; sdkCall picks
	 * it when data[2] is "1".
	 */
	private void hideChatUI2()
	{
		if (isInit)
		{
			ChatParam chatParam = new ChatParam();
			Activity actvity = UnityPlayer.currentActivity;
			chatParam.putObj("activity", actvity);
			ChatKit.invoke("hideChatUIKeepCache", chatParam, null);
		}
	}
	
	/**
	 * Opens a conversation with the given uuid. The failure branch appends msg without a null
	 * check, so a null message appears as "null".
	 */
	private void chatTo(String uuid)
	{
		if (isInit)
		{
			ChatParam args = new ChatParam();
			Activity actvity = UnityPlayer.currentActivity;
			args.putObj("activity", actvity);
			args.put("uuid", uuid);
			ChatKit.invoke("chatTo", args, new ChatBack()
			{
				@Override
				public void onBack(int code, String msg, ChatParam data)
				{
					if (code == 1)
					{
						UnityUtils.call("callback_SDK", CHAT_SDK_FLAG + "&chatTo&1");
					}
					else
					{
						UnityUtils.call("callback_SDK", CHAT_SDK_FLAG + "&chatTo&0&" + msg);
					}
				}
			});
		}
	}
	
	/**
	 * Needs data[2] to data[4]. Unlike chatTo, it runs whether or not initialisation has
	 * succeeded.
	 */
	private void joinChannel(String[] data)
	{
		ChatParam args = new ChatParam();
		args.put("channelId", data[2]);
		args.put("channelName", data[3]);
		args.put("channelType", data[4]);
		
		ChatKit.invoke("joinChannel", args, new ChatBack()
		{
			@Override
			public void onBack(int code, String msg, ChatParam data)
			{
				// Most ChatKit wrappers below follow the same pattern: code 1 is success, and any
				// other code becomes 0 followed by the message, e.g. "FNChat&joinChannel&0&<msg>".
				if (code == 1)
				{
					UnityUtils.call("callback_SDK", CHAT_SDK_FLAG + "&joinChannel&1");
				}
				else
				{
					msg = msg == null ? "" : msg;
					UnityUtils.call("callback_SDK", CHAT_SDK_FLAG + "&joinChannel&0&" + msg);
				}
			}
		});
	}
	
	/**
	 * The world argument is sent as the id of the channel to leave.
	 */
	private void exitChannel(String world)
	{
		ChatParam args = new ChatParam();
		args.put("channelId", world);
		
		ChatKit.invoke("exitChannel", args, new ChatBack()
		{
			@Override
			public void onBack(int code, String msg, ChatParam data)
			{
				if (code == 1)
				{
					UnityUtils.call("callback_SDK", CHAT_SDK_FLAG + "&exitChannel&1");
				}
				else
				{
					msg = msg == null ? "" : msg;
					UnityUtils.call("callback_SDK", CHAT_SDK_FLAG + "&exitChannel&0&" + msg);
				}
			}
		});
	}
	
	private void changeChannelName(String channelId, String channelName)
	{
		ChatParam args = new ChatParam();
		args.put("channelId", channelId);
		args.put("channelName", channelName);
		
		ChatKit.invoke("changeChannelName", args, new ChatBack()
		{
			@Override
			public void onBack(int code, String msg, ChatParam data)
			{
				if (code == 1)
				{
					UnityUtils.call("callback_SDK", CHAT_SDK_FLAG + "&changeChannelName&1");
				}
				else
				{
					msg = msg == null ? "" : msg;
					UnityUtils.call("callback_SDK", CHAT_SDK_FLAG + "&changeChannelName&0&" + msg);
				}
			}
		});
	}
	
	/**
	 * isSilent is forwarded as the raw string from Unity; it is not converted to a boolean here.
	 */
	private void setChannelSilent(String channelId, String isSilent)
	{
		ChatParam args = new ChatParam();
		args.put("channelId", channelId);
		args.put("isSilent", isSilent);
		
		ChatKit.invoke("setChannelSilent", args, new ChatBack()
		{
			@Override
			public void onBack(int code, String msg, ChatParam data)
			{
				if (code == 1)
				{
					UnityUtils.call("callback_SDK", CHAT_SDK_FLAG + "&setChannelSilent&1");
				}
				else
				{
					msg = msg == null ? "" : msg;
					UnityUtils.call("callback_SDK", CHAT_SDK_FLAG + "&setChannelSilent&0&" + msg);
				}
			}
		});
	}
	
	/**
	 * Needs data[2] to data[9]. data[9] is a lifetime in whole seconds and is used to compute the
	 * local end time.
	 */
	private void sendMsgClickable(String[] data)
	{
		ChatParam param = new ChatParam();
		param.put("tag", data[2]);
		param.put("toId", data[3]);
		param.put("chatType", data[4]);
		param.put("subType", data[5]);
		param.put("desc", data[6]);
		param.put("btnText", data[7]);
		param.put("ext", data[8]);
		long time = System.currentTimeMillis();
		param.put("startTimeLocal", time + "");
		// The + operators run left to right, so the numbers are added before the string is formed:
		// with time 1000000 and data[9] "30", endTimeLocal is "1030000". The
		// seconds-to-milliseconds product is an int, so it is exact only up to 2147483 seconds. A
		// non-numeric data[9] throws NumberFormatException before anything is sent.
		param.put("endTimeLocal", time + Integer.parseInt(data[9]) * 1000 + "");
		
		ChatKit.invoke("sendMsgClickable", param, new ChatBack()
		{
			@Override
			public void onBack(int code, String msg, ChatParam data)
			{
				if (code == 1)
				{
					// The msgId returned on success identifies the message that
					// sendMsgClickableDisable later expects in data[2].
					String msgId = data.get("msgId");
					UnityUtils.call("callback_SDK", CHAT_SDK_FLAG + "&sendMsgClickable&1&" + msgId);
				}
				else
				{
					msg = msg == null ? "" : msg;
					UnityUtils.call("callback_SDK", CHAT_SDK_FLAG + "&sendMsgClickable&0&" + msg);
				}
			}
		});
	}
	
	/**
	 * Takes that msgId in data[2], with the disable flag in data[3] and the disabletext value in
	 * data[4], all passed as strings.
	 */
	private void sendMsgClickableDisable(String[] data)
	{
		ChatParam param = new ChatParam();
		param.put("msgId", data[2]);
		param.put("disable", data[3]);
		param.put("disabletext", data[4]);
		
		ChatKit.invoke("sendMsgClickableDisable", param, new ChatBack()
		{
			@Override
			public void onBack(int code, String msg, ChatParam data)
			{
				if (code == 1)
				{
					String msgId = data.get("msgId");
					UnityUtils.call("callback_SDK", CHAT_SDK_FLAG + "&sendMsgClickableDisable&1&" + msgId);
				}
				else
				{
					msg = msg == null ? "" : msg;
					UnityUtils.call("callback_SDK", CHAT_SDK_FLAG + "&sendMsgClickableDisable&0&" + msg);
				}
			}
		});
	}
	
	/**
	 * Not gated by isInit, unlike showChatUI.
	 */
	private void showEntranceChatUI()
	{
		ChatParam args = new ChatParam();
		Activity actvity = UnityPlayer.currentActivity;
		args.putObj("activity", actvity);
		
		ChatKit.invoke("showEntranceChatUI", args, new ChatBack()
		{
			@Override
			public void onBack(int code, String msg, ChatParam data)
			{
				if (code == 1)
				{
					UnityUtils.call("callback_SDK", CHAT_SDK_FLAG + "&showEntranceChatUI&1");
				}
				else
				{
					msg = msg == null ? "" : msg;
					UnityUtils.call("callback_SDK", CHAT_SDK_FLAG + "&showEntranceChatUI&0&" + msg);
				}
			}
		});
	}
	
	private void showInviteDialog(String channelId)
	{
		ChatParam args = new ChatParam();
		Activity actvity = UnityPlayer.currentActivity;
		args.putObj("activity", actvity);
		args.put("channelId", channelId);
		
		ChatKit.invoke("showInviteDialog", args, new ChatBack()
		{
			@Override
			public void onBack(int code, String msg, ChatParam data)
			{
				if (code == 1)
				{
					UnityUtils.call("callback_SDK", CHAT_SDK_FLAG + "&showInviteDialog&1");
				}
				else
				{
					msg = msg == null ? "" : msg;
					UnityUtils.call("callback_SDK", CHAT_SDK_FLAG + "&showInviteDialog&0&" + msg);
				}
			}
		});
	}
	
	private void sendTeamInviteChannelMsg(String[] data)
	{
		ChatParam args = new ChatParam();
		Activity actvity = UnityPlayer.currentActivity;
		args.putObj("activity", actvity);
		args.put("channelId", data[2]);
		args.put("content", data[3]);
		args.put("extJson", data[4]);
		
		ChatKit.invoke("sendTeamInviteChannelMsg", args, new ChatBack()
		{
			@Override
			public void onBack(int code, String msg, ChatParam data)
			{
				if (code == 1)
				{
					UnityUtils.call("callback_SDK", CHAT_SDK_FLAG + "&sendTeamInviteChannelMsg&1");
				}
				else
				{
					// This failure branch appends msg without turning null into "", so a null
					// message shows as "null".
					UnityUtils.call("callback_SDK", CHAT_SDK_FLAG + "&sendTeamInviteChannelMsg&0&" + msg);
				}
			}
		});
	}
	
	/**
	 * Needs data[2] to data[7]. The channel fields come in the same order as in joinChannel,
	 * followed by teamId, teamName and nickName.
	 */
	private void initBattleChat(String[] data)
	{
		ChatParam args = new ChatParam();
		Activity actvity = UnityPlayer.currentActivity;
		args.putObj("activity", actvity);
		args.put("channelId", data[2]);
		args.put("channelName", data[3]);
		args.put("channelType", data[4]);
		args.put("teamId", data[5]);
		args.put("teamName", data[6]);
		args.put("nickName", data[7]);
		
		ChatKit.invoke("initBattleChat", args, new ChatBack()
		{
			@Override
			public void onBack(int code, String msg, ChatParam data)
			{
				if (code == 1)
				{
					UnityUtils.call("callback_SDK", CHAT_SDK_FLAG + "&initBattleChat&1");
				}
				else
				{
					msg = msg == null ? "" : msg;
					UnityUtils.call("callback_SDK", CHAT_SDK_FLAG + "&initBattleChat&0&" + msg);
				}
			}
		});
	}
	
	private void showBattleChatMsgView()
	{
		ChatParam args = new ChatParam();
		Activity actvity = UnityPlayer.currentActivity;
		args.putObj("activity", actvity);
		
		ChatKit.invoke("showBattleChatMsgView", args, new ChatBack()
		{
			@Override
			public void onBack(int code, String msg, ChatParam data)
			{
				if (code == 1)
				{
					UnityUtils.call("callback_SDK", CHAT_SDK_FLAG + "&showBattleChatMsgView&1");
				}
				else
				{
					msg = msg == null ? "" : msg;
					UnityUtils.call("callback_SDK", CHAT_SDK_FLAG + "&showBattleChatMsgView&0&" + msg);
				}
			}
		});
	}
	
	private void exitBattleChat()
	{
		ChatParam args = new ChatParam();
		Activity actvity = UnityPlayer.currentActivity;
		args.putObj("activity", actvity);
		
		ChatKit.invoke("exitBattleChat", args, new ChatBack()
		{
			@Override
			public void onBack(int code, String msg, ChatParam data)
			{
				if (code == 1)
				{
					UnityUtils.call("callback_SDK", CHAT_SDK_FLAG + "&exitBattleChat&1");
				}
				else
				{
					msg = msg == null ? "" : msg;
					UnityUtils.call("callback_SDK", CHAT_SDK_FLAG + "&exitBattleChat&0&" + msg);
				}
			}
		});
	}
	
	/**
	 * Needs data[2] to data[5]. Every value, including duration, stays a string.
	 */
	private void notifyBattleVoiceMsg(String[] data)
	{
		ChatParam args = new ChatParam();
		args.put("voicePath", data[2]);
		args.put("duration", data[3]);
		args.put("content", data[4]);
		args.put("vcode", data[5]);
		
		ChatKit.invoke("notifyBattleVoiceMsg", args, new ChatBack()
		{
			@Override
			public void onBack(int code, String msg, ChatParam data)
			{
				if (code == 1)
				{
					UnityUtils.call("callback_SDK", CHAT_SDK_FLAG + "&notifyBattleVoiceMsg&1");
				}
				else
				{
					msg = msg == null ? "" : msg;
					UnityUtils.call("callback_SDK", CHAT_SDK_FLAG + "&notifyBattleVoiceMsg&0&" + msg);
				}
			}
		});
	}
	
	/**
	 * Written by the request_horn_nums UI action and read by updateHornNum. It is null until that
	 * action has happened at least once.
	 */
	private ChatBack hornCallBack;
	
	/**
	 * Replies to the SDK directly instead of through ChatKit.invoke, always with code 1 and the
	 * message "suc". It must follow a request_horn_nums event; before that, hornCallBack is null
	 * and the call throws NullPointerException. The stored callback is never cleared, so each
	 * later update goes to the same callback again.
	 */
	private void updateHornNum(String goldHornNum, String silverHornNum)
	{
		ChatParam retParam = new ChatParam();
		retParam.put("goldHornNums", goldHornNum);
		retParam.put("silverHornNums", silverHornNum);
		hornCallBack.onBack(1, "suc", retParam);
	}
	
	/**
	 * Passes the raw code through: "&checkIsBindPhone&1&<phone>" on success, and only the code,
	 * such as "&checkIsBindPhone&0", otherwise.
	 */
	private void checkIsBindPhone()
	{
		ChatKit.invoke("checkIsBindPhone", new ChatParam(), new ChatBack()
		{
			@Override
			public void onBack(int code, String msg, ChatParam data)
			{
				if (code == 1)
				{
					String phoneNum = data.get("phone");
					UnityUtils.call("callback_SDK", CHAT_SDK_FLAG + "&checkIsBindPhone&" + code + "&" + phoneNum);
				}
				else
				{
					UnityUtils.call("callback_SDK", CHAT_SDK_FLAG + "&checkIsBindPhone&" + code);
				}
			}
		});
	}
	
	/**
	 * Unlike most wrappers, a failure keeps the SDK's own code: code 3 would yield
	 * "FNChat&sendVerifyCode&3&<msg>".
	 */
	private void sendVerifyCodeForBindPhone(String phone, String type)
	{
		ChatParam args = new ChatParam();
		args.put("phone", phone);
		args.put("type", type);
		
		ChatKit.invoke("sendVerifyCodeForBindPhone", args, new ChatBack()
		{
			@Override
			public void onBack(int code, String msg, ChatParam data)
			{
				if (code == 1)
				{
					UnityUtils.call("callback_SDK", CHAT_SDK_FLAG + "&sendVerifyCode&1");
				}
				else
				{
					UnityUtils.call("callback_SDK", CHAT_SDK_FLAG + "&sendVerifyCode&" + code + "&" + msg);
				}
			}
		});
	}
	
	/**
	 * Failures report the SDK's code under checkVerifyCode, just as sendVerifyCodeForBindPhone
	 * does.
	 */
	private void checkVerifyCodeForBindPhone(String phone, String verifyCode)
	{
		ChatParam args = new ChatParam();
		args.put("phone", phone);
		args.put("verifyCode", verifyCode);
		
		ChatKit.invoke("checkVerifyCodeForBindPhone", args, new ChatBack()
		{
			@Override
			public void onBack(int code, String msg, ChatParam data)
			{
				if (code == 1)
				{
					UnityUtils.call("callback_SDK", CHAT_SDK_FLAG + "&checkVerifyCode&1");
				}
				else
				{
					UnityUtils.call("callback_SDK", CHAT_SDK_FLAG + "&checkVerifyCode&" + code + "&" + msg);
				}
			}
		});
	}
	
	/**
	 * channelType comes from data[2] and is forwarded without checking.
	 */
	private void jumpToChannelChat(String channelType)
	{
		ChatParam args = new ChatParam();
		Activity actvity = UnityPlayer.currentActivity;
		args.putObj("activity", actvity);
		args.put("channelType", channelType);
		
		ChatKit.invoke("jumpToChannelChat", args, new ChatBack()
		{
			@Override
			public void onBack(int code, String msg, ChatParam data)
			{
				if (code == 1)
				{
					UnityUtils.call("callback_SDK", CHAT_SDK_FLAG + "&jumpToChannelChat&1");
				}
				else
				{
					UnityUtils.call("callback_SDK", CHAT_SDK_FLAG + "&jumpToChannelChat&0&" + msg);
				}
			}
		});
	}
	
	/**
	 * grouplistjson is forwarded as one string; it is not parsed here.
	 */
	private void createGroupChat(String id, String grouplistjson)
	{
		ChatParam args = new ChatParam();
		Activity actvity = UnityPlayer.currentActivity;
		args.putObj("activity", actvity);
		args.put("id", id);
		args.put("grouplistjson", grouplistjson);
		
		ChatKit.invoke("createGroupChat", args, new ChatBack()
		{
			@Override
			public void onBack(int code, String msg, ChatParam data)
			{
				if (code == 1)
				{
					UnityUtils.call("callback_SDK", CHAT_SDK_FLAG + "&createGroupChat&1");
				}
				else
				{
					UnityUtils.call("callback_SDK", CHAT_SDK_FLAG + "&createGroupChat&0&" + msg);
				}
			}
		});
	}
	
	/**
	 * On success, the SDK's chatConfig value is sent unchanged after code 1.
	 */
	private void getChatSetting()
	{
		ChatParam args = new ChatParam();
		Activity actvity = UnityPlayer.currentActivity;
		args.putObj("activity", actvity);
		
		ChatKit.invoke("getChatSetting", args, new ChatBack()
		{
			@Override
			public void onBack(int code, String msg, ChatParam data)
			{
				if (code == 1)
				{
					String chatConfig = data.get("chatConfig");
					UnityUtils.call("callback_SDK", CHAT_SDK_FLAG + "&getChatSetting&1&" + chatConfig);
				}
				else
				{
					UnityUtils.call("callback_SDK", CHAT_SDK_FLAG + "&getChatSetting&0&" + msg);
				}
			}
		});
	}
	
	/**
	 * setConfig is forwarded as one string; it is not parsed here.
	 */
	private void setChatSetting(String setConfig)
	{
		ChatParam args = new ChatParam();
		Activity actvity = UnityPlayer.currentActivity;
		args.putObj("activity", actvity);
		args.put("setConfig", setConfig);
		
		ChatKit.invoke("setChatSetting", args, new ChatBack()
		{
			@Override
			public void onBack(int code, String msg, ChatParam data)
			{
				if (code == 1)
				{
					UnityUtils.call("callback_SDK", CHAT_SDK_FLAG + "&setChatSetting&1");
				}
				else
				{
					UnityUtils.call("callback_SDK", CHAT_SDK_FLAG + "&setChatSetting&0&" + msg);
				}
			}
		});
	}
	
	/**
	 * Needs data[2] to data[6]. validTime is forwarded as a string.
	 */
	private void sendInviteMsgToUser(String[] data)
	{
		ChatParam param = new ChatParam();
		Activity actvity = UnityPlayer.currentActivity;
		param.putObj("activity", actvity);
		param.put("uuid", data[2]);
		param.put("content", data[3]);
		param.put("extJson", data[4]);
		param.put("chatType", data[5]);
		param.put("validTime", data[6]);
		
		ChatKit.invoke("sendInviteMsgToUser", param, new ChatBack()
		{
			@Override
			public void onBack(int code, String msg, ChatParam data)
			{
				if (code == 1)
				{
					UnityUtils.call("callback_SDK", CHAT_SDK_FLAG + "&sendInviteMsgToUser&1");
				}
				else
				{
					UnityUtils.call("callback_SDK", CHAT_SDK_FLAG + "&sendInviteMsgToUser&0&" + msg);
				}
			}
		});
	}
	
	// A value of "false" means the field is left out
	private void checkStr(ChatParam param, String key, String value)
	{
		// value must not be null, and the comparison is exact, so "False" would still be stored.
		if (!value.equals("false"))
		{
			param.put(key, value);
		}
	}
	
	/**
	 * Sends only the fields that Unity did not mark "false". For example, with data[3] "nickA" and
	 * every other field "false", the ChatParam holds only nick. Needs data up to index 7.
	 */
	private void updateUserInfo(String[] data)
	{
		ChatParam param = new ChatParam();
		checkStr(param, "uuid", data[2]);
		checkStr(param, "nick", data[3]);
		checkStr(param, "avatar", data[4]);
		checkStr(param, "sex", data[5]);
		checkStr(param, "addr", data[6]);
		checkStr(param, "level", data[7]);
		
		ChatKit.invoke("updateUserInfo", param, new ChatBack()
		{
			@Override
			public void onBack(int code, String msg, ChatParam data)
			{
				if (code == 1)
				{
					UnityUtils.call("callback_SDK", CHAT_SDK_FLAG + "&updateUserInfo&1");
				}
				else
				{
					UnityUtils.call("callback_SDK", CHAT_SDK_FLAG + "&updateUserInfo&0&" + msg);
				}
			}
		});
	}
	
	/**
	 * The whole payload arrives as one string in data[2] and is passed on under the key data.
	 */
	private void updateUserKVData(String data)
	{
		ChatParam param = new ChatParam();
		param.put("data", data);
		
		ChatKit.invoke("updateUserKVData", param, new ChatBack()
		{
			@Override
			public void onBack(int code, String msg, ChatParam data)
			{
				if (code == 1)
				{
					UnityUtils.call("callback_SDK", CHAT_SDK_FLAG + "&updateUserKVData&1");
				}
				else
				{
					UnityUtils.call("callback_SDK", CHAT_SDK_FLAG + "&updateUserKVData&0&" + msg);
				}
			}
		});
	}
	
	/**
	 * systemMsgs is forwarded as one string, together with the current activity.
	 */
	private void addLocalSystemMsg(String systemMsgs)
	{
		ChatParam param = new ChatParam();
		Activity actvity = UnityPlayer.currentActivity;
		param.putObj("activity", actvity);
		param.put("systemMsgs", systemMsgs);
		
		ChatKit.invoke("addLocalSystemMsg", param, new ChatBack()
		{
			@Override
			public void onBack(int code, String msg, ChatParam data)
			{
				if (code == 1)
				{
					UnityUtils.call("callback_SDK", CHAT_SDK_FLAG + "&addLocalSystemMsg&1");
				}
				else
				{
					UnityUtils.call("callback_SDK", CHAT_SDK_FLAG + "&addLocalSystemMsg&0&" + msg);
				}
			}
		});
	}
	
	/**
	 * Needs data[2] for the target uuid and data[3] for relationType.
	 */
	private void updateRelationship(String[] data)
	{
		ChatParam param = new ChatParam();
		param.put("uuid", data[2]);
		param.put("relationType", data[3]);
		
		ChatKit.invoke("updateRelationship", param, new ChatBack()
		{
			@Override
			public void onBack(int code, String msg, ChatParam data)
			{
				if (code == 1)
				{
					UnityUtils.call("callback_SDK", CHAT_SDK_FLAG + "&updateRelationship&1");
				}
				else
				{
					UnityUtils.call("callback_SDK", CHAT_SDK_FLAG + "&updateRelationship&0&" + msg);
				}
			}
		});
	}
	
	/**
	 * content and duration come from data[2] and data[3]; duration stays a string.
	 */
	private void showGameTips(String[] data)
	{
		ChatParam param = new ChatParam();
		Activity actvity = UnityPlayer.currentActivity;
		param.putObj("activity", actvity);
		param.put("content", data[2]);
		param.put("duration", data[3]);
		
		ChatKit.invoke("showGameTips", param, new ChatBack()
		{
			@Override
			public void onBack(int code, String msg, ChatParam data)
			{
				if (code == 1)
				{
					UnityUtils.call("callback_SDK", CHAT_SDK_FLAG + "&showGameTips&1");
				}
				else
				{
					UnityUtils.call("callback_SDK", CHAT_SDK_FLAG + "&showGameTips&0&" + msg);
				}
			}
		});
	}
	
	/**
	 * Takes no arguments from Unity beyond the command name; only the current activity is sent.
	 */
	private void hideSingleChat()
	{
		ChatParam param = new ChatParam();
		Activity actvity = UnityPlayer.currentActivity;
		param.putObj("activity", actvity);
		
		ChatKit.invoke("hideSingleChat", param, new ChatBack()
		{
			@Override
			public void onBack(int code, String msg, ChatParam data)
			{
				if (code == 1)
				{
					UnityUtils.call("callback_SDK", CHAT_SDK_FLAG + "&hideSingleChat&1");
				}
				else
				{
					UnityUtils.call("callback_SDK", CHAT_SDK_FLAG + "&hideSingleChat&0&" + msg);
				}
			}
		});
	}
	
}
