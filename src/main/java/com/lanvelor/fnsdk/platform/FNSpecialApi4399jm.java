/*
 * Static helper API for 4399jm-specific features. Each helper packs its arguments into
 * SsjjFNParams and forwards the request by function name to SsjjFNSpecial.getInstance().invoke;
 * results come back through the caller's SsjjFNListener. The string constants serve as lookup
 * keys, so their string values, not their Java names, must stay stable. Result codes, the
 * ShareItem holder and the AssiFunc feature ids with their display names complete the API.
 */
package com.lanvelor.fnsdk.platform;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;

import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSpecial;

/*******************************************************************************************
 * 4399jm的特殊API
 *************************************************************************************************/
public class FNSpecialApi4399jm {
	/**
	 * 内版本号
	 */
	public static final String Ssjj_SDK_API_VERSION = "3.7.14.0";

	/**
	 * 助手支持的功能接口版本号
	 */
	public static final String Ssjj_ASSI_API_VERSION = "3.7.6.0";

	/**
	 * 上传图片
	 *
	 * @param picture
	 *            要上传的图片
	 * @param isShrinkage
	 *            是否需要压缩图片
	 */
	public static void uploadPicture(Activity activity, Object picture,
			boolean isShrinkage, SsjjFNListener listener) {
		// Unlike share, this uses addObj: the picture keeps its object type and isShrinkage is
		// autoboxed to a Boolean.
		SsjjFNParams params = new SsjjFNParams();
		params.addObj(PARAM_KEY_UPLOAD_PICTURE, picture);
		params.addObj(PARAM_KEY_UPLOAD_IS_SHRINK, isShrinkage);
		SsjjFNSpecial.getInstance().invoke(activity, API_4399UploadPictureFunc,
				params, listener);
	}

	public static final String API_4399UploadPictureFunc = "4399UploadPictureFunc";
	/**
	 * The picture and shrink flag travel under these two keys; the loading keys below are separate
	 * from the request keys.
	 */
	public static final String PARAM_KEY_UPLOAD_PICTURE = "4399_param_upload_picture";
	public static final String PARAM_KEY_UPLOAD_IS_SHRINK = "4399_param_upload_is_shrink";
	public static final String KEY_UPLOAD_LOADING_CURRENT_FUNCS = "4399_api_upload_loading_current_funcs";
	public static final String KEY_UPLOAD_LOADING_TOTAL_FUNCS = "4399_api_upload_loading_total_funcs";

	/**
	 * 注册监听
	 * <p>
	 * PARAM_KEY_REGISTER_UID ,PARAM_KEY_REGISTER_USERNAME;
	 */
	public static final String API_4399SetRegisterListener = "4399SetRegisterListener";
	public static final String PARAM_KEY_REGISTER_UID = "4399_param_register_uid";
	public static final String PARAM_KEY_REGISTER_USERNAME = "4399_param_register_username";

	/**
	 * giftcode
	 * <p>
	 * PARAM_KEY_GIFTCODE_VALUE,PARAM_KEY_GIFTCODE_ROLENAME;
	 */
	public static final String API_4399GiftcodeUpload = "4399GiftcodeUpload";
	/**
	 * A third giftcode key, used alongside the value and role name.
	 */
	public static final String PARAM_KEY_GIFTCODE_SERVERID = "4399_param_giftcode_serverId";
	public static final String PARAM_KEY_GIFTCODE_VALUE = "4399_param_giftcode_value";
	public static final String PARAM_KEY_GIFTCODE_ROLENAME = "4399_param_giftcode_roleName";

	/***
	 * 检查是否支持支付
	 */
	public static final String API_4399SenselessIsSupportPay = "4399SenselessIsSupportPay";
	/**
	 * These pay-support results reuse numbers that mean something else in the general codes
	 * further down (2 is also CODE_CANCLE, 3 is also CODE_LOADING). Read them only for this API.
	 */
	public static final int CODE_PAY_SUPPORT = 1;
	public static final int CODE_PAY_NOT_SUPPORT = 2;
	public static final int CODE_PAY_GETCONFIG_NET_ERROR = 3;

	/**
	 * 账号设置
	 */
	public static final String API_4399SenselessAccountSetFunc = "4399SenselessAccountSetFunc";

	/**
	 * 获取绑定信息
	 * <p>
	 * PARAM_KEY_SENSELESS_GET_BINDINFO
	 */
	public static final String API_4399SenselessGetBindInfo = "4399SenselessGetBindInfo";
	/**
	 * Key for the bind information returned by getSenselessBindInfo.
	 */
	public static final String PARAM_KEY_SENSELESS_GET_BINDINFO = "4399_param_get_bindinfo";

	/**
	 * 分享
	 * <p>
	 * PARAM_KEY_SHARE_TYPE
	 * <p>
	 * PARAM_KEY_SHARE_ITEM_TITLE
	 * <p>
	 * PARAM_KEY_SHARE_ITEM_DESC
	 * <p>
	 * PARAM_KEY_SHARE_ITEM_LINK
	 * <p>
	 * PARAM_KEY_SHARE_ITEM_IMAGE_PATH
	 * <p>
	 * PARAM_KEY_SHARE_ITEM_IS_ADD_PARMS
	 * <p>
	 * 可参见
	 * {@link #share(Activity, com.lanvelor.fnsdk.platform.FNSpecialApi4399jm.ShareItem, String, SsjjFNListener)}
	 */
	public static final String API_4399Share = "4399Share";
	/**
	 * Share keys; PARAM_KEY_SHARE_ITEM_IMAGE_PATH carries ShareItem.imgUrl.
	 */
	public static final String PARAM_KEY_SHARE_TYPE = "4399_param_share_type";
	public static final String PARAM_KEY_SHARE_ITEM_TITLE = "4399_param_share_item_title";
	public static final String PARAM_KEY_SHARE_ITEM_DESC = "4399_param_share_item_desc";
	public static final String PARAM_KEY_SHARE_ITEM_LINK = "4399_param_share_item_link";
	public static final String PARAM_KEY_SHARE_ITEM_IMAGE_PATH = "4399_param_share_item_image_path";
	public static final String PARAM_KEY_SHARE_ITEM_IS_ADD_PARMS = "4399_param_share_item_is_add_params";

	/**
	 * 扫码登录
	 * <p>
	 * API_4399LoginByQRCodeFunc为扫码登录API，传入qrcUrl的参数；
	 * 
	 * <br/>
	 * <br/>
	 * API_4399ConfirmQRCodeLoginFunc为扫码后确认登录API。
	 * 
	 */
	public static final String API_4399LoginByQRCodeFunc = "4399LoginByQRCodeFunc";
	/**
	 * Key for the scanned QR URL passed by loginByQRCode.
	 */
	public static final String PARAM_KEY_QRC_URL = "4399_param_qrc_url";

	public static final String API_4399ConfirmQRCodeLoginFunc = "4399ConfirmQRCodeLoginFunc";

	/**
	 * 获取助手平台支持的功能列表
	 * <p>
	 * KEY_ASSI_FUNCS:{@link AssiFunc}
	 */
	public static final String API_4399CheckAssiSupportFunc = "4399CheckAssiFupportFunc";

	/**
	 * 助手平台支持的功能接口
	 */
	public static final String API_4399AssiSupportFunc = "4399AssiSupportFunc";

	/**
	 * Key for the supported-function list in the assistant query result; doForFuncList shows the
	 * expected shape of that list.
	 */
	public static final String KEY_ASSI_FUNCS = "4399_api_assi_funcs";

	/**
	 * Plain holder for share content whose fields may all stay null. The two type constants are
	 * package-private, so only code in this package can use them as the type argument of share.
	 */
	public static class ShareItem {
		static final String TYPE_WX_TIME_LINE = "wechat_time_line";
		static final String TYPE_WX_FRIEND = "wechat_friend";
		public String title;
		public String desc;
		public String link;
		public String imgUrl;

		public ShareItem() {

		}

		public ShareItem(String title, String desc, String link, String imgUrl) {
			this.title = title;
			this.desc = desc;
			this.link = link;
			this.imgUrl = imgUrl;
		}
	}

	/**
	 * 分享
	 */
	public static void share(Activity activity, ShareItem item, String type,
			SsjjFNListener listener) {
		SsjjFNParams params = new SsjjFNParams();
		// A null item becomes an empty ShareItem, so every share key is still added, with null
		// values.
		if (item == null) {
			item = new ShareItem();
		}
		params.add(PARAM_KEY_SHARE_ITEM_TITLE, item.title);
		params.add(PARAM_KEY_SHARE_ITEM_DESC, item.desc);
		params.add(PARAM_KEY_SHARE_ITEM_LINK, item.link);
		params.add(PARAM_KEY_SHARE_ITEM_IMAGE_PATH, item.imgUrl);
		params.add(PARAM_KEY_SHARE_TYPE, type);
		// The add-params flag is always sent as an empty string.
		params.add(PARAM_KEY_SHARE_ITEM_IS_ADD_PARMS, "");
		
		SsjjFNSpecial.getInstance().invoke(activity, API_4399Share, params,
				listener);
	}

	/**
	 * 扫码登录
	 */
	public static void loginByQRCode(Activity activity, String qrUrl,SsjjFNListener listener) {
		SsjjFNParams params = new SsjjFNParams();
		// qrUrl is passed as given; confirmQRCodeLogin is the follow-up call after the scan.
		params.add(FNSpecialApi4399jm.PARAM_KEY_QRC_URL, qrUrl);
		SsjjFNSpecial.getInstance().invoke(activity, API_4399LoginByQRCodeFunc,
				params, listener);
	}

	public static void confirmQRCodeLogin(Activity activity,
			SsjjFNListener listener) {
		// This request needs no parameters, so null params go straight to invoke.
		SsjjFNSpecial.getInstance().invoke(activity,
				API_4399ConfirmQRCodeLoginFunc, null, listener);
	}
	
	/**
	 * 获取助手平台支持的功能列表
	 */
	public static void getAssiSupportFuncs(Activity activity,
			SsjjFNListener listener) {
		SsjjFNSpecial.getInstance().invoke(activity,
				API_4399CheckAssiSupportFunc, null, listener);
	}

	/**
	 * Shows how to read the list from getAssiSupportFuncs: a SparseArray of click listeners keyed
	 * by AssiFunc ids. Any other object, or an empty array, returns early.
	 */
	private void doForFuncList(Object obj) {
		SparseArray<View.OnClickListener> list = null;
	
		if (obj instanceof SparseArray<?>) {
			list = (SparseArray<View.OnClickListener>) obj;
		}
		if(list==null || list.size()<=0)
		{
			return;
		}
		// SparseArray.get returns null for an id not in the array, so a feature the assistant
		// lacks yields no listener.
		View.OnClickListener listener = null;
		// 示例：取分享游戏功能的监听
		listener = list.get(AssiFunc.SHARE_GAME);
	}

	/**
	 * 账号设置
	 */
	public static void showSenselessAccountSet(Activity activity) {
		// No listener is passed, so the caller gets no result from the account settings screen.
		SsjjFNSpecial.getInstance().invoke(activity,
				API_4399SenselessAccountSetFunc, null, null);
	}

	/**
	 * 获取绑定信息
	 */
	public static void getSenselessBindInfo(Activity activity,
			SsjjFNListener listener) {
		SsjjFNSpecial.getInstance().invoke(activity,
				API_4399SenselessGetBindInfo, null, listener);
	}

	/**
	 * Senseless bind results add 4 and 5 to the shared codes 0 to 3 defined below.
	 */
	public static final int CODE_SUCCESS_SENSELESS_UNBIND = 4;// 已登录但没有绑定uid情况

	public static final int CODE_SUCCESS_SENSELESS_BINDED = 5; // 已登录并绑定了uid

	public static final int CODE_CANCLE = 2;

	public static final int CODE_FAILED = 0;

	public static final int CODE_SUCCEED = 1;

	/**
	 * 助手获取支持的功能列表时的返回code ,若当前助手版本不支持获取支持列表接口则为0
	 */
	public static final int CODE_4399_GET_ASSI_SUPPORT_LIST_SUCCEED = 1;
	/**
	 * 助手获取支持的功能列表时的返回code ,若当前助手版本不支持获取支持列表接口则为0
	 */
	public static final int CODE_4399_GET_ASSI_SUPPORT_LIST_FAILED = 0;

	/**
	 * 3 is the in-progress code here; the pay-support check uses the same number for a network
	 * config error.
	 */
	public static final int CODE_LOADING = 3;

	/**
	 * 助手功能
	 * <p>
	 * 1000开头为分享类功能
	 * <p>
	 * 2000开头为通知、图片类功能
	 * <p>
	 * 3000开头为WEB类功能
	 * <p>
	 * 4000开头为特定功能：隐藏等
	 * <p>
	 * 5000开头为圈子类功能
	 */
	public static class AssiFunc {
		/** 分享游戏 **/
		public static final int SHARE_GAME = 1001;
		/** 分享图片 **/
		public static final int SHARE_IMG = 1002;
		/** 通知 **/
		public static final int NOTICE = 2001;
		/** 图片 **/
		public static final int SHOW_PIC = 2002;
		/** 客服 **/
		public static final int SHOW_OCS = 2003;
		/** 个人中心 **/
		public static final int WEB_USER = 3001;
		/** 论坛 **/
		public static final int WEB_BBS = 3002;
		/** 充值 **/
		public static final int WEB_CHARGE = 3003;
		/** 官网 **/
		public static final int WEB_HOME = 3004;
		/** 活动 **/
		public static final int WEB_ACTIVITY = 3005;
		/** 礼包 **/
		public static final int WEB_GIFT = 3006;
		/** 隐藏 **/
		public static final int MENU_HIDE = 4001;
		/** 圈子 **/
		public static final int SHOW_SOCIETY = 5001;

		/**
		 * Maps an AssiFunc id to its Chinese display label; for example, 3002 gives the forum
		 * label.
		 */
		public static String getNameById(int id) {
			// Any id not listed, such as a feature added later, keeps this fallback label.
			String name = "新东西?";
			switch (id) {
			case SHARE_GAME:
				name = "分享游戏";
				break;
			case SHARE_IMG:
				name = "分享图片";
				break;
			case NOTICE:
				name = "通知";
				break;
			case SHOW_PIC:
				name = "图片";
				break;
			case SHOW_OCS:
				name = "客服";
				break;
			case WEB_USER:
				name = "个人中心";
				break;
			case WEB_BBS:
				name = "论坛";
				break;
			case WEB_CHARGE:
				name = "充值";
				break;
			case WEB_HOME:
				name = "官网";
				break;
			case WEB_ACTIVITY:
				name = "活动";
				break;
			case WEB_GIFT:
				name = "礼包";
				break;
			case MENU_HIDE:
				name = "隐藏";
				break;
			// Reaching default from here changes nothing, because default only breaks.
			case SHOW_SOCIETY:
				name = "圈子";
			default:
				break;
			}
			return name;
		}
	}
}
