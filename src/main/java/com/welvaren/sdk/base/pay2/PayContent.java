/*
 * Builds and runs a payment screen. A root frame holds a white content layout with a header, a
 * list of pay methods and a side panel, plus web, help, coupon and loading layers that start
 * hidden and sit below the header. Pay methods come first from a cached string in shared
 * preferences and are then refreshed from the server, with one callback for the cached path and
 * another for the cold path. setPayItems filters the list by SIM state, SMS permission and stored
 * counters before the list view gets it. Layers open and close through paired show and hide
 * methods, and handleBackPressed closes the top one in a fixed order before it falls back to an
 * SMS prompt; counters and the last chosen group persist in a second preferences file.
 */
package com.welvaren.sdk.base.pay2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.welvaren.sdk.SdkBuildFlags;
import com.welvaren.sdk.SdkManager;
import com.welvaren.sdk.base.event.EventTracker;
import com.welvaren.sdk.base.login.AccountManager;
import com.welvaren.sdk.base.ui.ProgressWebView;
import com.welvaren.sdk.base.ui.UiHelper;
import com.welvaren.sdk.base.util.DialogUtils;
import com.welvaren.sdk.base.util.MessageUtil;
import com.welvaren.sdk.base.util.SdkLog;
import com.welvaren.sdk.base.util.StringUtils;
import com.welvaren.sdk.base.util.PhoneUtils;
import com.welvaren.sdk.pay.PayParams;
import com.welvaren.sdk.pay.PayItem;
import com.welvaren.sdk.pay.PayUtils;
import com.welvaren.xutils.HttpUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds the view references and pay-method lists for one payment screen. The constructor builds
 * the header, list, panel and layer frames. The web view, help view and coupon panel are created
 * only when first needed.
 */
public class PayContent extends PayWidget {
	static final String TAG = PayContent.class.getSimpleName();

	/**
	 * Static and volatile, so every instance and every thread shares it. filterPayList reads it to
	 * decide which entry of a paired set to drop.
	 */
	public volatile static boolean removeWebPayOption = false;
	
	/**
	 * Written by setPaySwitch and returned unchanged by both isPaySwitchOn and isFullLoadEnabled.
	 * Because it is static, all instances see the same value.
	 */
	private static volatile boolean sPaySwitch = false;
	private FrameLayout rootLayout = null;
	private RelativeLayout contentLayout = null;
	private FrameLayout webLayout = null;
	private FrameLayout helpLayout = null;
	private FrameLayout couponLayout = null;
	HeaderView headerView = null;
	PayListView payListView = null;
	PayPanel footerView = null;
	private LoadingView loadingView = null;
	private ProgressWebView webView = null;
	private HelpView helpView = null;
	private CouponView couponPanel;
	/**
	 * The full list from the last non-empty setPayItems call, used for channel lookup.
	 * visibleItems holds the filtered list, and every index coming from the list view or
	 * getPayItem refers to visibleItems.
	 */
	ArrayList payItems = null;
	private ArrayList visibleItems = null;
	PayParams payInfo = null;
	/**
	 * Time of the last showLoadingDelayed call, in milliseconds since the epoch.
	 */
	private long lastShowTime = 0;
	/**
	 * The header title that setTitleText replaced; refreshTitle puts a title back and then clears
	 * this to null.
	 */
	private CharSequence savedTitle = null;
	/**
	 * Captured in loadWebUrl before the web layer opens. hideWebView uses it to choose between
	 * going back in the current panel's container and resetting that panel.
	 */
	private boolean webCanGoBack = false;

	// SMS pay state: not checked yet, offered, or hidden
	private int stateUnset = 0;
	private int stateAvailable = 1;
	private int stateBlocked = 2;
	/**
	 * setPayItems moves payState from stateUnset to stateAvailable the first time it sees the SMS
	 * entry, and to stateBlocked when the SIM, the permission or a matching channel is missing.
	 * Nothing here sets it back to stateUnset, so a block lasts for the life of the instance.
	 */
	private int payState = stateUnset;
	/**
	 * Recomputed from payState at the end of each setPayItems call, and passed to the help view by
	 * showHelpView.
	 */
	boolean smsPayEnabled = true;

	/**
	 * Builds every view here, so the other methods can rely on the header, list, panel and layer
	 * frames existing.
	 */
	PayContent(Context context) {
		super(context);
		initViews(context);
	}

	/**
	 * Writes the static flag, so the choice applies to every instance. It only takes effect the
	 * next time setPayItems runs filterPayList.
	 */
	public void setRemoveWebPay(boolean removeWebPay) {
		this.removeWebPayOption = removeWebPay;
	}

	public boolean isFooterShowing() {
		return footerView != null ? footerView.isRecentVisible() : false;
	}

	/**
	 * Does nothing unless the coupon layer is showing, which also means showCouponView has created
	 * couponPanel. Any loading cover is removed first so the refreshed coupons are not left behind
	 * it.
	 */
	final void refreshCoupons() {
		if (isCouponVisible()) {
			if (isLoadingVisible()) {
				hideLoading();
			}
			couponPanel.refresh();
		}
	}

	/**
	 * A new web view is made for each page, with JavaScript on, zoom allowed and password saving
	 * off. loadWebUrl destroys the previous one before calling this.
	 */
	private ProgressWebView createWebView() {
		ProgressWebView webView = new ProgressWebView(getContext());
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setSavePassword(false);

		return webView;
	}

	boolean isFooterFocused() {
		return footerView != null ? footerView.isMessageShowing() : false;
	}

	/**
	 * Read from the pay config file; setPayItems uses it to reselect the group chosen last time.
	 */
	final String getLastGroup() {
		return loadConfig("last_group");
	}

	final void saveLastGroup(String group) {
		saveConfig("last_group", group);
	}

	/**
	 * Chooses a channel code from the SIM type: 3 and any value other than 1 or 2 look up "32", 2
	 * looks up "33", and 1 looks up "34". The search runs over the full payItems field. A null
	 * result means the list has no channel for this SIM.
	 */
	private PayType getDefaultPayItem(Context context, ArrayList payItems) {
		PayType payType = null;

		int simType = MessageUtil.getSimType(context);
		if (simType == 3) {
			payType = PayUtils.findPayType(this.payItems, "32");
		} else if (simType == 2) {
			payType = PayUtils.findPayType(this.payItems, "33");
		} else if (simType == 1) {
			payType = PayUtils.findPayType(this.payItems, "34");
		} else {
			payType = PayUtils.findPayType(this.payItems, "32");
		}

		return payType;
	}

	private void initViews(Context context) {
		// Runs before the screen size is read from UiHelper below.
		UiHelper.init(context);

		rootLayout = new FrameLayout(context);

		contentLayout = new ContentLayout(this, context);
		rootLayout.addView(contentLayout);

		int screenW = UiHelper.screenWidth;
		int screenH = UiHelper.screenHeight;
		// Multiplying by 1 keeps the content exactly one screen wide and high. These fixed pixel
		// sizes replace the MATCH_PARENT values set just below.
		int contentWidth = screenW * 1;
		int contentHeight = screenH * 1;

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		params.width = contentWidth;
		params.height = contentHeight;
		params.gravity = Gravity.CENTER;
		contentLayout.setLayoutParams(params);
		contentLayout.setBackgroundColor(Color.WHITE);

		headerView = new HeaderView(context);
		// Id 20001 is the anchor that every later child uses with BELOW. Id 20002 on the list lets
		// the side panel sit RIGHT_OF it.
		headerView.getView().setId(20001);
		headerView.setListener(headerListener);
		contentLayout.addView(headerView.getView());

		payListView = new PayListView(context);
		// Reuses the list view's own layout params and casts them, so PayListView must give its
		// view RelativeLayout params or this cast throws.
		RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) payListView
				.getView().getLayoutParams();
		rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		rlp.addRule(RelativeLayout.BELOW, 20001);
		payListView.getView().setId(20002);
		payListView.setListener(payListListener);
		contentLayout.addView(payListView.getView());

		footerView = new PayPanel(context);
		RelativeLayout.LayoutParams rlp2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		rlp2.addRule(RelativeLayout.BELOW, 20001);
		rlp2.addRule(RelativeLayout.RIGHT_OF, 20002);
		footerView.getView().setLayoutParams(rlp2);
		footerView.setViewCallback(footerListener);
		contentLayout.addView(footerView.getView());

		// The web, help and coupon layers are full-size white frames below the header. They are
		// added after the list and panel so they draw over them, and each starts GONE.
		webLayout = new FrameLayout(context);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp.addRule(RelativeLayout.BELOW, 20001);
		webLayout.setLayoutParams(lp);
		webLayout.setVisibility(View.GONE);
		webLayout.setBackgroundColor(Color.WHITE);
		contentLayout.addView(webLayout);

		helpLayout = new FrameLayout(context);
		RelativeLayout.LayoutParams rlp3 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		rlp3.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rlp3.addRule(RelativeLayout.BELOW, 20001);
		helpLayout.setLayoutParams(rlp3);
		helpLayout.setVisibility(View.GONE);
		helpLayout.setBackgroundColor(Color.WHITE);
		contentLayout.addView(helpLayout);

		couponLayout = new FrameLayout(context);
		RelativeLayout.LayoutParams clp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		clp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		clp.addRule(RelativeLayout.BELOW, 20001);
		couponLayout.setLayoutParams(clp);
		couponLayout.setVisibility(View.GONE);
		couponLayout.setBackgroundColor(Color.WHITE);
		contentLayout.addView(couponLayout);

		// In landscape the hotline moves from the panel's bar into the header; in portrait the
		// header's copy is hidden instead.
		if (isLandscape()) {
			footerView.hotlineBar.getView().setVisibility(View.GONE);
			SdkManager.getInstance().attachHotline(
					headerView.getHotlineView());
			headerView.getHotlineView().setText("客服电话：400-000-0000");
		} else {
			headerView.getHotlineView().setVisibility(View.GONE);
		}

		// Added last, so the loading cover draws above every other layer below the header. The
		// hideLoading call leaves it GONE, and it also triggers resetFooter if the view did not
		// start out GONE.
		loadingView = new LoadingView(context);
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		lp2.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp2.addRule(RelativeLayout.BELOW, 20001);
		loadingView.getView().setLayoutParams(lp2);
		loadingView.setMessage("正在加载，请稍后...");
		contentLayout.addView(loadingView.getView());
		hideLoading();

		// All three views share the one click listener built from this instance.
		footerView.contentLayout.setOnClickListener(clickListener);
		payListView.view.setOnClickListener(clickListener);
		headerView.getView().setOnClickListener(clickListener);
	}

	/**
	 * Keeps only one request in flight: any earlier callback is cancelled before the new one
	 * replaces it in fetchCallback.
	 */
	void requestPayTypes(PayTypeCallback callback) {
		if (fetchCallback != null) {
			fetchCallback.cancel();
		}

		fetchCallback = new PayCallback(this, callback);

		com.welvaren.xutils.d.RequestParams params = new com.welvaren.xutils.d.RequestParams();
		PayRequestParams.addCommonParams(getContext(), params);

		String url = AccountManager.baseUrl + "/service/pay/type";

		HttpUtils http = new HttpUtils();
		// Uses timeouts of 20000 ms and 15000 ms and a 100 ms cache expiry for this GET.
		http.configTimeout(20000);
		http.configSoTimeout(15000);
		http.configDefaultHttpCacheExpiry(100L);

		http.send(com.welvaren.xutils.d.b.HttpMethod.GET, url, params, fetchCallback);
	}

	void setListener(PayListener listener) {
		this.listener = listener;
	}

	/**
	 * With a usable cache, the list shows at once and the network reply refreshes it later. With
	 * no cache, or a cache that parses to an empty list, a loading cover stays up until the reply.
	 * Both callbacks get the start time.
	 */
	void initPayData(PayParams payInfo) {
		this.payInfo = payInfo;

		String payListStr = loadPayListCache(getContext());
		ArrayList payList = null;
		if (StringUtils.isNotBlank(payListStr)) {
			payList = PayType.parseList(payListStr);
		}

		long start = System.currentTimeMillis();
		if (payList == null || payList.size() == 0) {
			SdkBuildFlags.log("sdk", "no cache");
			showLoading("正在获取充值列表");
			requestPayTypes(new NetworkPayListCallback(
					this, start));
		} else {
			SdkBuildFlags.log("sdk", "cache");
			setPayItems(payList);
			requestPayTypes(new CachedPayListCallback(
					this, start));
		}
	}

	/**
	 * Hides the keyboard first. If the cover is already visible, only its message changes.
	 */
	void showLoading(String message) {
		clearFooter();

		if (loadingView.getView().getVisibility() != View.VISIBLE) {
			loadingView.getView().setVisibility(View.VISIBLE);
		}
		loadingView.setMessage(message);
	}

	/**
	 * Records the time and, when message is not null, shows the cover now. DelayedLoadingRunnable
	 * is posted on the root view to run after delay milliseconds whether or not a message was
	 * given.
	 */
	void showLoadingDelayed(String message, int delay) {
		lastShowTime = System.currentTimeMillis();

		if (message != null) {
			showLoading(message);
		}
		rootLayout.postDelayed(new DelayedLoadingRunnable(this),
				delay);
	}

	/**
	 * Retitles the header only for codes that getPayTypeName knows. Other codes get an empty name
	 * and keep the current title, and the URL loads either way.
	 */
	void openPayType(String url, String payType) {
		String payTypeName = getPayTypeName(payType);
		if (StringUtils.isNotBlank(payTypeName)) {
			setTitleText(payTypeName);
		}

		loadWebUrl(url);
	}

	/**
	 * Fills the coupon panel, not the pay list, and does nothing unless the coupon layer is
	 * visible. A null or empty list shows the empty state. Otherwise the old entries are cleared,
	 * showRefresh adds the refreshing indicator, and the new list is set.
	 */
	void addPayListInternal(List payList, boolean showRefresh) {
		if (isCouponVisible()) {
			if (isLoadingVisible()) {
				hideLoading();
			}
			if (payList == null || payList.size() == 0) {
				couponPanel.showEmpty();
			} else {
				couponPanel.clear();
				if (showRefresh) {
					couponPanel.showRefreshing();
				}
				couponPanel.setCoupons(payList);
			}
		}
	}

	/**
	 * Returns an empty string when nothing is stored, which initPayData treats as no cache.
	 */
	private static String loadPayListCache(Context context) {
		return context.getSharedPreferences(
				"ssjj_info_pay",
				Context.MODE_PRIVATE).getString(
				"key_pay_list", "");
	}

	void setPayItems(ArrayList payItems) {
		// A null or empty list is ignored, so the current items stay in place.
		if (payItems != null && payItems.size() != 0) {
			this.payItems = payItems;
			this.visibleItems = PayUtils.filterItems(this.payItems);

			int selectedIndex = 0;
			for (int i = 0; i < visibleItems.size(); i++) {
				PayItem item = (PayItem) visibleItems.get(i);
				// The combined SMS entry stays only when SEND_SMS is granted, a SIM is ready and
				// getDefaultPayItem finds a channel for this SIM. Otherwise it is removed from
				// visibleItems and payState becomes stateBlocked.
				if ("32_33_34".equalsIgnoreCase(item.code)) {
					if (payState == stateUnset) {
						payState = stateAvailable;
					}

					boolean hasPermission = (getContext().checkCallingOrSelfPermission(
							"android.permission.SEND_SMS")) == PackageManager.PERMISSION_GRANTED;
					boolean hasSim = PhoneUtils.isSimReady(getContext());
					boolean showSmsPay = hasSim && hasPermission;
					if (!showSmsPay) {
						this.visibleItems.remove(i);
						this.smsPayEnabled = false;

						String simStr = "sim: " + (hasSim ? "yes" : "no");
						String permStr = "sms permission: "
								+ (hasPermission ? "yes" : "no");
						Log.d("", simStr + ", " + permStr);
						SdkLog.logInfo(TAG, "not show sms pay... " + simStr
								+ ", " + permStr);
						payState = stateBlocked;
					} else {
						// no SMS channel for this SIM: hide the SMS entry
						PayType smsPayList = getDefaultPayItem(getContext(), this.payItems);
						if (smsPayList == null) {
							this.visibleItems.remove(i);
							this.smsPayEnabled = false;

							int simType = MessageUtil.getSimType(getContext());
							String simName = MessageUtil
									.getSimName(simType);

							Log.d("", "has sim, " + simName);
							SdkLog.logInfo(TAG, "no pay for " + simName);
							payState = stateBlocked;
						}
					}
				}
			}
			// Taken from payState, so a blocked instance stays disabled. For example, a first call
			// with no SIM sets stateBlocked; a later call with a SIM leaves it blocked, because
			// only stateUnset moves to stateAvailable.
			smsPayEnabled = (payState == stateAvailable);

			// The stored counter hides the SMS entry on the first opening only. A count of 0
			// removes it and saves 1, so the next opening shows it and saves 2. showSmsWarning
			// uses the same counter.
			if (this.smsPayEnabled) {
				int count = getSmsCount();
				if (count == 0) {
					for (int i = 0; i < visibleItems.size(); i++) {
						PayItem item = (PayItem) visibleItems.get(i);
						if ("32_33_34".equalsIgnoreCase(item.code)) {
							visibleItems.remove(i);
						}
					}
				}
				saveSmsCount(count + 1);
			}

			visibleItems = filterPayList(visibleItems);
			payListView.setItems(visibleItems);

			// The remembered group is dropped when SMS is disabled and the group names the SMS
			// entry. indexOfPayType then returns 0, which selects the first item.
			String payGroup = getLastGroup();
			if (this.smsPayEnabled == false && payGroup != null
					&& payGroup.equalsIgnoreCase("32_33_34")) {
				payGroup = null;
			}
			selectedIndex = indexOfPayType(payGroup);
			payListView.setSelectedIndex(selectedIndex);

			// Runs PostPayListRunnable on the main thread 200 ms after the list is set.
			new Handler(Looper.getMainLooper()).postDelayed(
					new PostPayListRunnable(this), 200);
		}
	}

	// when both variants of a pay type are listed, keep only one of them
	private ArrayList filterPayList(ArrayList visibleItems) {
		// Only the last item with each code is kept track of. If both "29_52" and "520" are
		// present, removeWebPayOption true removes "29_52" and false removes "520". If both "70"
		// and "87" are present, "87" is removed. The same list object is changed and returned.
		if (visibleItems != null && !visibleItems.isEmpty()) {
			PayItem paypal = null;
			PayItem paypal_mobile = null;
			PayItem qq = null;
			PayItem qqwap = null;
			for (Iterator iterator = visibleItems.iterator(); iterator.hasNext();) {
				PayItem payItem = (PayItem) iterator.next();
				if ("29_52".equalsIgnoreCase(payItem.code)) {
					paypal = payItem;
				} else if ("520".equalsIgnoreCase(payItem.code)) {
					paypal_mobile = payItem;
				}else if ("70".equalsIgnoreCase(payItem.code)) {
					qq = payItem;
				} else if ("87".equalsIgnoreCase(payItem.code)) {
					qqwap = payItem;
				}
			}
			if (paypal != null && paypal_mobile != null) {
				if (removeWebPayOption) {
					visibleItems.remove(paypal);
				} else {
					visibleItems.remove(paypal_mobile);
				}
			}
			if (qq != null && qqwap != null) {
				visibleItems.remove(qqwap);
			}
		}
		return visibleItems;
	}

	/**
	 * Parses the string into a Bundle and acts only when "native" is "1". Blank input or any other
	 * value returns false, so the caller handles the result itself.
	 */
	final boolean handlePayResult(String result) {
		boolean handled = false;

		if (!StringUtils.isBlank(result)) {
			Bundle bundle = MessageUtil.parseBundle(result);

			String result2 = bundle.getString("native");
			String orderId = bundle.getString("orderId");
			String message = bundle.getString("tip");
			String result3 = bundle.getString("result");
			String payDesc = bundle.getString("title");
			String direction = bundle.getString("action");
			String payKey = bundle.getString("btnText");

			if ("1".equalsIgnoreCase(result2)) {
				boolean back2game = false;
				String title = "充值提示";

				String payResultKey = TipKeys.DEFAULT;
				// The "result" value sets the defaults: "0" is failure and stays in pay, "1" is
				// success and returns to the game, and "2" or anything else gives the neutral tip.
				// A non-blank "action" then overrides this: "1" returns to the game and any other
				// value stays in pay.
				if ("0".equalsIgnoreCase(result3)) {
					payResultKey = TipKeys.FAILED;
					title = "充值失败";
					back2game = false;
				} else if ("1".equalsIgnoreCase(result3)) {
					payResultKey = TipKeys.SUCCESS;
					title = "订单号已提交";
					back2game = true;
				} else if ("2".equalsIgnoreCase(result3)) {
					payResultKey = TipKeys.DEFAULT;
					title = "充值提示";
					back2game = false;
				}

				if (StringUtils.isNotBlank(direction)) {
					if ("1".equalsIgnoreCase(direction)) {
						back2game = true;
					} else {
						back2game = false;
					}
				}

				// The order id line is added only when a tip exists and does not already contain
				// the id. For example, orderId "A1" with tip "paid" gives the id line followed by
				// "paid". A null tip drops the id and leaves the content empty.
				String content = "";
				if (StringUtils.isNotBlank(orderId) && message != null &&
						!message.contains(orderId)) {
					content = "订单号：" + orderId + "\n";
				}
				content += (message != null ? message : "");

				String buttonText = "返回充值";
				if (back2game) {
					buttonText = "返回游戏";
				}

				PayResultDialogListener listener = new PayResultDialogListener(
						this, back2game);
				// A non-blank "title" or "btnText" from the server replaces the text chosen above.
				if (StringUtils.isNotBlank(payDesc)) {
					title = payDesc;
				}
				if (StringUtils.isNotBlank(payKey)) {
					buttonText = payKey;
				}
				// The web layer closes before the message appears, because hideWebView makes the
				// panel visible again.
				hideWebView();
				footerView.showMessage(payResultKey, title, content,
						buttonText, listener);
				handled = true;
			}

		}

		return handled;
	}

	/**
	 * Uses an exact, case-sensitive match against visibleItems. It returns 0 for a blank code, a
	 * null list or no match, so a miss looks the same as a match on the first item.
	 */
	int indexOfPayType(String code) {
		if (StringUtils.isNotBlank(code) && visibleItems != null) {
			for (int i = 0; i < visibleItems.size(); i++) {
				PayItem type = (PayItem) visibleItems.get(i);
				if (code.equals(type.code)) {
					return i;
				}
			}
		}

		return 0;
	}

	void resetFooter() {
		if (footerView != null) {
			footerView.cancelSmsOrder();
		}
	}

	/**
	 * Keeps only one earlier title; a second call before refreshTitle overwrites it.
	 */
	void setTitleText(String titleText) {
		savedTitle = headerView.getTitle();
		headerView.setTitle(titleText);
	}

	/**
	 * Returns an empty string for any code not listed here.
	 */
	String getPayTypeName(String payType) {
		String moneyTxt = "";
		if ("29".equals(payType)) {
			moneyTxt = "支付宝-网页充值";
		} else if ("43".equals(payType)) {
			moneyTxt = "财付通充值";
		} else if ("28".equals(payType)) {
			moneyTxt = "移动充值卡充值";
		} else if ("30".equals(payType)) {
			moneyTxt = "联通充值卡充值";
		} else if ("41".equals(payType)) {
			moneyTxt = "电信充值卡充值";
		} else if ("31".equals(payType)) {
			moneyTxt = "手机充值卡充值";
		} else if ("20".equals(payType)) {
			moneyTxt = "示例一卡通充值";
		} else if ("70".equals(payType)) {
			moneyTxt = "微信-支付结果";
		} else if ("101".equals(payType)) {
			moneyTxt = "QQ钱包-支付结果";
		}

		return moneyTxt;
	}

	/**
	 * Any earlier web view is stopped, removed and destroyed, so the layer holds only one. The
	 * back state is read from the current panel before the new page opens, and the panel stays
	 * hidden while the web layer shows.
	 */
	void loadWebUrl(final String url) {
		SdkLog.logInfo(TAG, "show web: \n" + url);
		footerView.hideKeyboard();

		if (webView != null) {
			webView.stopLoading();

			webLayout.removeAllViews();
			webView.destroy();
		}

		webCanGoBack = (footerView.currentPanel != null ? footerView.currentPanel.payContainer
				.canGoBack() : false);

		webView = createWebView();
		webView.setWebViewClient(new PayWebViewClient(this));
		webView.loadUrl(url);
		webView.setVisibility(View.VISIBLE);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		webLayout.addView(webView, lp);
		webLayout.setVisibility(View.VISIBLE);
		footerView.getView().setVisibility(View.GONE);
	}

	void refreshTitle() {
		// Unless the header shows the help title, savedTitle is replaced with the hotline from
		// SdkManager before it is restored.
		if (!("" + headerView.getTitle()).equalsIgnoreCase("充值帮助")) {
			savedTitle = SdkManager.getInstance().getHotline();
		}

		if (StringUtils.isNotBlank("" + savedTitle)) {
			headerView.setTitle(savedTitle);
			savedTitle = null;
		}
	}

	/**
	 * Takes the hotline text from whichever copy initViews left visible: the header's in
	 * landscape, the panel bar's in portrait.
	 */
	void showHelpView() {
		footerView.hideKeyboard();

		setTitleText("充值帮助");

		if (helpView == null) {
			helpView = new HelpView(getContext());
		}

		String hotline = isLandscape() ? ""
				+ headerView.getHotlineView().getText() : ""
				+ footerView.hotlineBar.hotlineText.getText();
		helpView.setContent(smsPayEnabled, hotline);
		helpLayout.removeAllViews();
		helpLayout.addView(helpView.getView());
		helpLayout.setVisibility(View.VISIBLE);

		headerView.enterSubPage();
	}

	/**
	 * The coupon view is built once and reused. Its listeners are set again on each opening,
	 * before show.
	 */
	void showCouponView() {
		footerView.hideKeyboard();

		setTitleText("选择代金券");
		if (couponPanel == null) {
			couponPanel = new CouponView(getContext());
		}

		couponLayout.removeAllViews();
		couponLayout.addView(couponPanel.getView());
		couponLayout.setVisibility(View.VISIBLE);

		headerView.enterSubPage();

		couponPanel.setSelectListener(new CouponSelectListener(
				this));
		couponPanel.setCloseListener(new CouponCloseListener(this));

		couponPanel.show();
	}

	/**
	 * Has no visibility check, so a call while the layer is hidden still restores the title and
	 * leaves the header's sub-page.
	 */
	void hideCouponView() {
		refreshTitle();

		couponLayout.removeAllViews();
		couponLayout.setVisibility(View.GONE);
		headerView.exitSubPage();
	}

	boolean isCouponVisible() {
		return couponLayout != null && couponLayout.getVisibility() == View.VISIBLE;
	}

	boolean isWebVisible() {
		return webLayout.getVisibility() == View.VISIBLE;
	}

	/**
	 * Only an actual change from visible to GONE cancels the panel's SMS order; repeated calls do
	 * nothing more.
	 */
	void hideLoading() {
		if (loadingView != null) {
			if (loadingView.getView().getVisibility() != View.GONE) {
				loadingView.getView().setVisibility(View.GONE);

				resetFooter();
			}
		}
	}

	/**
	 * Always restores the title and hides loading, but the web teardown runs only while the web
	 * layer is visible. The panel is shown again and then either goes back in its container or
	 * resets, depending on the webCanGoBack value captured at load time.
	 */
	void hideWebView() {
		refreshTitle();
		hideLoading();
		if (isWebVisible()) {
			if (webView != null) {
				webView.stopLoading();
				webView.clearFormData();
				webView.clearHistory();
				webLayout.removeView(webView);
				webView.destroy();
				webView = null;
			}
			webLayout.setVisibility(View.GONE);
			footerView.getView().setVisibility(View.VISIBLE);

			webLayout.removeAllViews();

			if (footerView.currentPanel != null) {
				if (webCanGoBack) {
					footerView.currentPanel.payContainer.goBack();
				} else {
					footerView.currentPanel.reset();
				}
			}
			refreshFooter();
		}
	}

	boolean isLoadingVisible() {
		return loadingView.getView().getVisibility() == View.VISIBLE;
	}

	void refreshFooter() {
		if (footerView != null) {
			footerView.refreshCurrent();
		}
	}

	void hideHelpView() {
		refreshTitle();

		helpLayout.removeAllViews();
		helpLayout.setVisibility(View.GONE);

		headerView.exitSubPage();
	}

	/**
	 * Closes every layer in turn, then releases the panel.
	 */
	void resetAll() {
		hideHelpView();
		hideLoading();
		hideWebView();
		hideCouponView();

		footerView.release();
	}

	void pauseFooter() {
		if (footerView != null) {
			footerView.clearPayCache();
		}
	}

	boolean isHelpVisible() {
		return helpLayout.getVisibility() == View.VISIBLE;
	}

	/**
	 * Closes one layer per press, in this order: loading (along with the coupon layer if it is
	 * open), help, web, coupon. Only when nothing is open does it try the SMS prompt and cancel
	 * the SMS timeout. The return value tells the caller whether the press was used.
	 */
	boolean handleBackPressed() {
		boolean handled = true;
		if (isLoadingVisible()) {
			hideLoading();
			if (isCouponVisible()) {
				hideCouponView();
			}
		} else if (isHelpVisible()) {
			hideHelpView();
		} else if (isWebVisible()) {
			hideWebView();
		} else if (isCouponVisible()) {
			hideCouponView();
		} else {
			handled = false;
		}

		if (!handled) {
			handled = showSmsWarning();
			footerView.cancelSmsTimeout();
		}

		return handled;
	}

	void resumeFooter() {
		if (footerView != null) {
			footerView.reloadPayPanel();
		}
	}

	// suggests SMS pay at most twice before the user leaves
	boolean showSmsWarning() {
		// The prompt needs SMS pay offered, the panel not yet submitted, and a stored count of 0
		// or 1. Each prompt raises the count, and setPayItems raises it too. For example, after
		// the first opening the count is 1; the prompt then shows and saves 2, so later presses
		// get no prompt.
		boolean dialogShown = false;

		Context context = getContext();

		if (payState == stateAvailable) {
			if (!footerView.submitted) {
				int count = getSmsCount();
				if (count <= 1) {
					count++;

					saveSmsCount(count);

					AlertDialog.Builder builder = DialogUtils
							.createAlertBuilder(context);
					builder.setTitle("充值提醒");
					builder.setMessage("\n亲，试试新推出的短信充值？\n");

					EventTracker.track(context,
							"pay", "pay_sms_warn_dlg_show", "");

					builder.setPositiveButton("短信充值",
							new SmsWarnPositiveListener(
									this, context));
					builder.setNegativeButton("放弃充值",
							new SmsWarnNegativeListener(
									this, context));
					// Not cancelable, so the user has to pick one of the two buttons.
					builder.setCancelable(false);
					builder.show();
					dialogShown = true;
				}
			}
		}

		return dialogShown;
	}

	@Override
	View getView() {
		return rootLayout;
	}

	/**
	 * Returns null for a null list or an index out of range instead of throwing.
	 */
	PayItem getPayItem(int index) {
		PayItem payItem = null;
		if (visibleItems != null && index >= 0 && index < visibleItems.size()) {
			payItem = (PayItem) visibleItems.get(index);
		}

		return payItem;
	}

	/**
	 * commit writes synchronously. loadPayListCache reads the same file and key.
	 */
	static void savePayListCache(Context context, String data) {
		SharedPreferences.Editor spf = context.getSharedPreferences(
				"ssjj_info_pay", Context.MODE_PRIVATE)
				.edit();
		spf.putString("key_pay_list", data);
		spf.commit();
	}

	public void onShowChanged(boolean isShowing) {
	}

	protected void clearFooter() {
		if (footerView != null) {
			footerView.hideKeyboard();
		}
	}

	/**
	 * A missing, blank or non-numeric stored value counts as 0.
	 */
	protected int getSmsCount() {
		int count = 0;
		String str = loadConfig("smscnt");
		try {
			if (StringUtils.isNotBlank(str)) {
				count = Integer.valueOf(str);
			}
		} catch (NumberFormatException e) {
		}
		return count;
	}

	protected void saveSmsCount(int count) {
		String str = count + "";
		saveConfig("smscnt", str);
	}

	/**
	 * Uses a different preferences file from the pay list cache, and returns an empty string for a
	 * missing key.
	 */
	private String loadConfig(String key) {
		Context context = getContext();
		String str = context.getSharedPreferences(
				"ssjjsysdkpay",
				Context.MODE_PRIVATE).getString(key, "");
		return str;
	}

	private void saveConfig(String key, String value) {
		Context context = getContext();
		SharedPreferences.Editor editor = context.getSharedPreferences(
				"ssjjsysdkpay",
				Context.MODE_PRIVATE).edit();
		editor.putString(key, value).commit();
	}

	protected static void setPaySwitch(boolean support) {
		sPaySwitch = support;
	}

	protected static boolean isPaySwitchOn() {
		return sPaySwitch;
	}

	/** coupons are loaded for the panels where the server's pay list turns the switch (type 111) on */
	static boolean isFullLoadEnabled() {
		return sPaySwitch;
	}

	/**
	 * Field initializers run before the constructor body, so initViews finds these listeners
	 * already set when it hands them to the views.
	 */
	private View.OnClickListener clickListener = new ContentClickListener(
			this);

	private PayViewListener headerListener = new PayContentListener(
			this);

	private PayListListener payListListener = new PayListHandler(
			this);

	private PanelViewCallback footerListener = new PanelHandler(
			this);

	/**
	 * Holds the latest request's callback so requestPayTypes can cancel it before starting
	 * another.
	 */
	private PayCallback fetchCallback = null;

	PayListener listener = null;
}
