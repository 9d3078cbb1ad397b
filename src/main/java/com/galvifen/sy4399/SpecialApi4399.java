/*
 * Wraps special SsjjFNSpecial calls: each static helper packs its arguments into an SsjjFNParams
 * under the PARAM_KEY_ constants and passes them, with one of the API_ function names and the
 * caller's listener, to SsjjFNSpecial.getInstance().invoke. Results reach only that listener;
 * nothing is returned or stored here. The other members are function ids with display labels in
 * AssiFunc, result codes, further keys, and ShareItem, which carries the content that share sends.
 */
package com.galvifen.sy4399;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;

import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSpecial;

/**
 * 4399特殊接口
 *
 */
public class SpecialApi4399 {
	
	public static final String Ssjj_ASSI_API_VERSION = "3.7.6.0";
	public static final String Ssjj_SDK_API_VERSION = "3.7.8.0";
	
    /**
     * Function names passed to invoke; the helpers below use five of them.
     */
    public static final String API_4399AssiSupportFunc = "4399AssiSupportFunc";//提供哪些渠道提供的功能（如通知、客服等图标）
    public static final String API_4399CheckAssiSupportFunc = "4399CheckAssiFupportFunc";	//检查渠道（助手）支持哪些功能（包括：通知、客服等）
    public static final String API_4399SenselessAccountSetFunc = "4399SenselessAccountSetFunc";	//切换无心账号
    public static final String API_4399LoginByQRCodeFunc = "4399LoginByQRCodeFunc";
    public static final String API_4399UploadPictureFunc = "4399UploadPictureFunc";
    public static final String API_4399ConfirmQRCodeLoginFunc = "4399ConfirmQRCodeLoginFunc";
    public static final String API_4399Share = "4399Share";
    public static final String API_4399SenselessGetBindInfo = "4399SenselessGetBindInfo";
    public static final String API_4399SenselessIsSupportPay = "4399SenselessIsSupportPay";
    
    //4399助手支持的功能
    public static class AssiFunc {
        /**
         * Ids are grouped by thousands: 1xxx sharing, 2xxx notice, picture and support display,
         * 3xxx web pages, 4xxx menu hiding, 5xxx the society view.
         */
        public static final int SHARE_GAME = 1001;//分享游戏
        public static final int SHARE_IMG = 1002;//分享图片
        
        public static final int NOTICE = 2001;//通知
        public static final int SHOW_PIC = 2002;//图片
        public static final int SHOW_OCS = 2003;//客服
        
        public static final int WEB_USER = 3001;//个人中心
        public static final int WEB_BBS = 3002;//论坛
        public static final int WEB_CHARGE = 3003;//充值
        public static final int WEB_HOME = 3004;//官网
        public static final int WEB_ACTIVITY = 3005;//活动
        public static final int WEB_GIFT = 3006;//礼包

        public static final int MENU_HIDE = 4001;//隐藏
        
        public static final int SHOW_SOCIETY = 5001;	//圈子

        /**
         * Each of the thirteen ids above has a case; any other id keeps the default label.
         * Example: 3002 returns "论坛", 9999 returns "新东西?".
         */
        public static String getNameById(int id) {
            String s = "新东西?";
            switch (id) {
                case SHARE_GAME: s = "分享游戏";break;
                case SHARE_IMG: s = "分享图片";break;
                case NOTICE: s = "通知";break;
                case SHOW_PIC: s = "图片";break;
                case WEB_USER: s = "个人中心";break;
                case WEB_BBS: s = "论坛";break;
                case WEB_CHARGE: s = "充值";break;
                case WEB_HOME: s = "官网";break;
                case WEB_ACTIVITY: s = "活动";break;
                case WEB_GIFT: s = "礼包";break;
                case MENU_HIDE: s = "隐藏";break;
                case SHOW_SOCIETY: s = "圈子";break;
                case SHOW_OCS: s = "客服";break;
            }
            return s;
        }
    }
    
    /**
     * Result codes overlap: 2 is both CODE_CANCLE and CODE_PAY_NOT_SUPPORT, and 1 is both
     * CODE_SUCCEED and CODE_PAY_SUPPORT, so a code's meaning depends on which call produced it.
     */
    public final static int CODE_SUCCESS_SENSELESS_BINDED = 5;// 无心切换绑定成功
    public final static int CODE_SUCCESS_SENSELESS_UNBIND = 4;// 无心切换未绑定成功
    public final static int CODE_LOADING = 3;			//获取支持功能，加载中
    public final static int CODE_SUCCEED = 1;			//成功标识
    public final static int CODE_FAILED = 0;			//失败标识
    public final static int CODE_CANCLE = 2;		//取消标识
    public final static int CODE_PAY_NOT_SUPPORT = 2;		//无心支付不支持
    public final static int CODE_PAY_SUPPORT = 1;			//无心支付支持了
    	
    /**
     * loginByQRCode stores its qrcUrl under this key.
     */
    public final static String PARAM_KEY_QRC_URL = "4399_param_qrc_url";//扫码登陆的qrc
    public final static String PARAM_KEY_SENSELESS_GET_BINDINFO = "4399_param_get_bindinfo";
    
    public final static String KEY_ASSI_FUNCS = "4399_api_assi_funcs";
    
    /**
     * Same values as CODE_FAILED and CODE_SUCCEED, for the support-list query.
     */
    public final static int CODE_4399_GET_ASSI_SUPPORT_LIST_FAILED = 0;//查询无心功能-失败
    public final static int CODE_4399_GET_ASSI_SUPPORT_LIST_SUCCEED = 1;//查询无心功能-成功
    
	/**
	 * uploadPicture stores the picture object and the shrink flag under these keys.
	 */
	public final static String PARAM_KEY_UPLOAD_PICTURE = "4399_param_upload_picture";
	public final static String PARAM_KEY_UPLOAD_IS_SHRINK = "4399_param_upload_is_shrink";
    
	public final static String KEY_UPLOAD_LOADING_TOTAL_FUNCS = "4399_api_upload_loading_total_funcs";
	public final static String KEY_UPLOAD_LOADING_CURRENT_FUNCS = "4399_api_upload_loading_current_funcs";

	/**
	 * share fills these from the ShareItem fields and its type argument; imgUrl goes under the
	 * IMAGE_PATH key.
	 */
	public final static String PARAM_KEY_SHARE_ITEM_TITLE = "4399_param_share_item_title";
	public final static String PARAM_KEY_SHARE_ITEM_DESC = "4399_param_share_item_desc";
	public final static String PARAM_KEY_SHARE_ITEM_LINK = "4399_param_share_item_link";
	public final static String PARAM_KEY_SHARE_ITEM_IMAGE_PATH = "4399_param_share_item_image_path";
	public final static String PARAM_KEY_SHARE_TYPE = "4399_param_share_type";
	public final static String PARAM_KEY_SHARE_ITEM_IS_ADD_PARMS = "4399_param_share_item_is_add_params";	//是否在链接地址中，追加日志收集需要的参数，0、不追加；非0、追加
	
	/**
     * 获取无心的功能渠道的支持功能
     * 回调统一回调到传入的listener
     */
    public static void getAssiSupportFuncs(Activity activity, SsjjFNListener listener) {
    	// No parameters are built; null is passed as the params argument.
    	SsjjFNParams params = null;
    	SsjjFNSpecial.getInstance().invoke(activity, API_4399CheckAssiSupportFunc, params, listener);
    }
    
    /**
     * 确认扫码登陆二维码，使得二维码登陆成功
     * 回调统一回调到传入的listener
     */
    public static void confirmQRCodeLogin(Activity activity, SsjjFNListener listener) {
    	SsjjFNParams params = null;
    	SsjjFNSpecial.getInstance().invoke(activity, API_4399ConfirmQRCodeLoginFunc, params, listener);
    }
    
    /**
     * 扫码登陆，传入qrc地址
     */
    public static void loginByQRCode(Activity activity, String qrcUrl, SsjjFNListener listener) {
    	SsjjFNParams params = new SsjjFNParams();
    	// The URL is added as a string, unlike uploadPicture, which uses addObj.
    	params.add(PARAM_KEY_QRC_URL, qrcUrl);
    	SsjjFNSpecial.getInstance().invoke(activity, API_4399LoginByQRCodeFunc, params, listener);
    }
    
    /**
     * 上传图片，可选择是否缩小
     * 结果回调到传入的listener
     */
    public static void uploadPicture(Activity activity, Object picObj, boolean isShrink, SsjjFNListener listener) {
    	SsjjFNParams params = new SsjjFNParams();
    	params.addObj(PARAM_KEY_UPLOAD_PICTURE, picObj);
    	// isShrink is autoboxed to Boolean because addObj takes an object.
    	params.addObj(PARAM_KEY_UPLOAD_IS_SHRINK, isShrink);
    	SsjjFNSpecial.getInstance().invoke(activity, API_4399UploadPictureFunc, params, listener);
    }
	
    /**
     * type is passed through as given; ShareItem's TYPE_ constants have package access, so callers
     * in other packages must pass the string itself.
     */
    public static void share(Activity activity, ShareItem item, String type, SsjjFNListener listener){
    	SsjjFNParams params = new SsjjFNParams();
    	// A null item becomes an empty ShareItem so the field reads below cannot throw; all four
    	// values are then null.
    	item = item==null?new ShareItem():item;
    	params.add(PARAM_KEY_SHARE_ITEM_TITLE, item.title);
    	params.add(PARAM_KEY_SHARE_ITEM_DESC, item.desc);
    	params.add(PARAM_KEY_SHARE_ITEM_LINK, item.link);
    	params.add(PARAM_KEY_SHARE_ITEM_IMAGE_PATH, item.imgUrl);
    	params.add(PARAM_KEY_SHARE_TYPE, type);
    	params.add(PARAM_KEY_SHARE_ITEM_IS_ADD_PARMS, "");//是否在链接地址中，追加日志收集需要的参数，0、不追加；非0、追加
    	SsjjFNSpecial.getInstance().invoke(activity, API_4399Share, params, listener);
    }
	/**
	 * 分享信息类
	 *
	 */
	public static class ShareItem{
		/**
		 * Public and mutable; share reads each field when it builds its params, so changing the
		 * item later does not alter a call already made.
		 */
		public String title, desc;

		public String link;

		public String imgUrl;

		static final String TYPE_WX_FRIEND = "wechat_friend";

		static final String TYPE_WX_TIME_LINE = "wechat_time_line";

		/**
		 * Leaves every field null; share also builds one of these for a null item.
		 */
		public ShareItem() {
		}

		public ShareItem(String title, String desc, String link, String imgUrl){
			this.title = title;
			this.desc = desc;
			this.link = link;
			this.imgUrl = imgUrl;
		}
	}
	
	private void doForFuncList(Object params){
		SparseArray<View.OnClickListener> list = null;
		if (params instanceof SparseArray) list = (SparseArray<View.OnClickListener>) params;
		if (list == null || list.size() <= 0) return;
		View.OnClickListener shareClick = list.get(AssiFunc.SHARE_GAME);

	}
	
}
