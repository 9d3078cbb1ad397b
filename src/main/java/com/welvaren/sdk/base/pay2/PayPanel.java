/*
 * Builds the payment screen and runs the flow from a chosen payment option to a submitted order.
 * The screen is a vertical layout with a scroll view holding a recent-payment row and a container,
 * plus a hotline bar at the bottom. The container holds one panel at a time, picked by the
 * option's pay type code. A panel's submit is routed to the matching flow: a web page URL, an HTTP
 * order request answered by a callback object, a balance check or an SMS confirm dialog. The
 * fields currentPanel, payOption/payParams and pageState are shared across these steps. So are the
 * pending request slots, each cancelled before it is replaced. Most visible output goes through
 * viewCallback, so it should be set with setViewCallback before any flow starts; while it is null,
 * those calls do nothing.
 */
package com.welvaren.sdk.base.pay2;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.welvaren.sdk.CryptUtil;
import com.welvaren.sdk.base.util.SdkLog;
import com.welvaren.sdk.base.event.EventReporter;
import com.welvaren.sdk.base.login.AccountManager;
import com.welvaren.sdk.base.login.BalanceService;
import com.welvaren.sdk.base.util.DialogUtils;
import com.welvaren.sdk.base.util.KeyboardCallback;
import com.welvaren.sdk.base.util.KeyboardUtils;
import com.welvaren.sdk.base.util.LogUtil;
import com.welvaren.sdk.base.util.MessageUtil;
import com.welvaren.sdk.base.util.StringUtils;
import com.welvaren.sdk.pay.AliPayHelper;
import com.welvaren.sdk.pay.BankPayManager;
import com.welvaren.sdk.pay.CouponInfo;
import com.welvaren.sdk.pay.PayH5WeChat;
import com.welvaren.sdk.pay.PayItem;
import com.welvaren.sdk.pay.PayParams;
import com.welvaren.sdk.pay.PayUtils;
import com.welvaren.sdk.pay.QqH5Pay;
import com.welvaren.xutils.HttpUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 支付 UI 面板，所有的支付界面都在此
 */
public class PayPanel extends PayWidget {
	
	/**
	 * Used as the log tag when the order query URL is logged.
	 */
	final static String TAG = PayPanel.class.getSimpleName();

	// 主页面的面板
	private LinearLayout rootLayout;
	/**
	 * The scroll view's blocked and target fields are cleared on every showPayPanel call and set
	 * only for the bank panel.
	 */
	protected PayScrollView scrollView;
	protected LinearLayout contentLayout;
	protected HotlineBar hotlineBar;
	
	// 网银面板的显示模式
	private int modeDefault = 1;
	/**
	 * Passed to showBankPanel as the display mode; any value other than the three modes falls back
	 * to the default mode.
	 */
	int modeSecond = 2;
	private int modeThird = 3;
	
	/**
	 * The panel that receives enable, status, refresh and keyboard calls. It is null while the
	 * bank panel, a message or the update dialog is shown, so those calls and checkFullLoad do
	 * nothing then.
	 */
	protected PanelBase currentPanel = null;

	/**
	 * The last option and params given to showPayPanel, kept so reloadPayPanel can show the same
	 * panel again.
	 */
	PayParams payParams = null;
	PayItem payOption = null;

	private PayHelper payHelper;
	
	/**
	 * Creates the helper on first use. The second null check inside the class lock means a caller
	 * that waited on the lock reuses the instance the earlier caller made.
	 */
	private PayHelper getPayHelper() {
		if (payHelper == null) {
			synchronized (PayPanel.class) {
				if (payHelper == null) {
					payHelper = new PayHelper(getContext());
				}
			}
		}
		return payHelper;
	}
	
	/**
	 * Created in initViews only if still null, so one callback object serves the whole life of
	 * this panel.
	 */
	KeyboardCallback listener;
	
	/**
	 * 头部布局，显示最近一次充值的记录
	 */
	RecentPayRow recentPayRow;
	
	// 用来承接支付方式面板
	LinearLayout payContainer;
	
	// 可用的券
	List payItems;
	
	private MainPanel mainPanel = null;
	private ChannelPanel telecomPanel = null;
	private ChannelPanel unionPanel = null;
	private ChannelPanel mobilePanel = null;
	CoinPanel mobileCoinPanel = null;
	/**
	 * For each coin type, the shown time limits the automatic balance refresh on show to once per
	 * 3000 ms. The query time limits any balance request to once per 1000 ms.
	 */
	private long mobileCoinShownTime = 0, mobileCoinQueryTime = 0;
	CoinPanel gameCoinPanel = null;
	private long gameCoinShownTime = 0, gameCoinQueryTime = 0;
	CoinPanel boxCoinPanel = null;
	private long boxCoinShownTime = 0, boxCoinQueryTime = 0;
	BankPanel bankPanel = null;
	private PayPageController smsPanel = null;
	private MessagePanel messagePanel = null;
	
	/**
	 * Handed to every panel except the bank panel, which gets payCallback instead.
	 */
	PanelCallback panelCallback = new PayActionHandler(this);	// 默认的面板操作回调接口
	private com.welvaren.sdk.pay.PayCallback payCallback = new PayCallbackImpl(this);
	/**
	 * Set to true by every submitOrder call, whether or not a payment flow actually starts.
	 */
	boolean submitted = false;
	
	/**
	 * Read by refreshPayList: 1 shows the coupon list filtered by amount, 2 means a full load is
	 * running, 3 shows the other-pay-way view. checkFullLoad sets it to 2.
	 */
	int pageState = 1;
	
	private int selectedAmount = 0;	// 当前选中的金额
	
	/**
	 * The SMS order task and its order request callback. cancelPendingOrder reads both to decide
	 * what to show before it drops them.
	 */
	SmsOrderTask pendingSmsOrder = null;
	OrderCallback pendingQueryTask = null;
	/**
	 * One slot shared by all three coin balance queries, so a new query of any type cancels the
	 * one before it.
	 */
	BaseOrderCallback balanceRequest = null;
	PaySubmitCallback submitRequest = null;
	ArrayList smsChannels = null;
	/**
	 * The rotator that cycles the recent-payment row when more than one record matches;
	 * smsTimeoutMs is its delay.
	 */
	BannerRotator smsTimeoutTask = null;
	
	int smsTimeoutMs = 5000;
	
	/**
	 * 最近一次支付成功的记录被点击
	 */
	private View.OnClickListener recentClickListener = new TagClickListener(this);
	/**
	 * Kept so checkFullLoad and release can cancel a running full load, and so refreshPayList can
	 * tell whether one is still live.
	 */
	private CouponRequestCallback fullLoader;
	PayItemListCallback noticeRequest = null;
	PanelViewCallback viewCallback = null;

	/**
	 * The constructor builds the whole view tree, so getView returns a complete layout straight
	 * after construction.
	 */
	PayPanel(Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(Context context) {
		// 主容器
		rootLayout = new LinearLayout(context);
		// The scroll view is added before the hotline bar. Its weight of 1 gives it the height
		// left over after the bar, which keeps the bar pinned to the bottom.
		LinearLayout.LayoutParams paramsRoot = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		paramsRoot.width = LinearLayout.LayoutParams.MATCH_PARENT;
		rootLayout.setLayoutParams(paramsRoot);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		// The root view carries this panel as its tag, so code holding only the view can reach the
		// panel.
		rootLayout.setTag(this);
		
		// 滚动视图，占满剩余空间
		scrollView = new PayScrollView(this, context);
		LinearLayout.LayoutParams paramsScroll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		paramsScroll.weight = 1.0F;
		scrollView.setLayoutParams(paramsScroll);
		scrollView.setPadding(dpToPx(10.0F), 0, dpToPx(10.0F), 0);
		scrollView.setVerticalScrollBarEnabled(false);
		scrollView.setHorizontalScrollBarEnabled(false);
		scrollView.setFadingEdgeLength(0);
		rootLayout.addView(scrollView);
		
		// 滚动视图内用同一个布局承载头部和支付面板，便于一起滚动
		contentLayout = new LinearLayout(context);
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		contentLayout.setLayoutParams(p);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		contentLayout.setLayoutParams(p);
		scrollView.addView(contentLayout);
		
		// 最近一次使用的支付方式
		recentPayRow = new RecentPayRow(context);
		// The click listener reads the record that showRecentChannel stores as this view's tag.
		recentPayRow.getView().setOnClickListener(recentClickListener);
		contentLayout.addView(recentPayRow.getView());
		
		// 存放各支付方式面板的容器
		payContainer = new LinearLayout(context);
		LinearLayout.LayoutParams paramsContainer = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		payContainer.setLayoutParams(paramsContainer);
		payContainer.setOrientation(LinearLayout.VERTICAL);
		payContainer.setGravity(Gravity.CENTER_HORIZONTAL);
		payContainer.setLayoutParams(paramsContainer);
		contentLayout.addView(payContainer);
		
		// 底部的客服热线
		hotlineBar = new HotlineBar(context);
		hotlineBar.setText("客服热线：400-000-0000");
		rootLayout.addView(hotlineBar.getView());

		// Tapping the hotline bar runs CopyClickListener with this panel.
		hotlineBar.view.setOnClickListener(new CopyClickListener(this));

		// 开始加载前，上次的支付方式不可见
		hideRecentChannel();

		if (listener == null) {
			listener = new PayStateCallback(this);
		}
	}
	
	@Override
	View getView() {
		return rootLayout;
	}
	
	/**
	 * Builds the same order parameters as requestOrder, but returns them as a query string on
	 * webHost for a web page to open. Nothing is sent here. The coupon pair is added only for a
	 * non-blank coupon: an empty coupon gives no use_coupon or serialno. callback_info is added
	 * after the common parameters.
	 */
	String buildOrderUrl(OrderParams o) {
		com.welvaren.xutils.d.RequestParams params = new com.welvaren.xutils.d.RequestParams();
		params.addBodyParameter("pay_money", o.money);
		params.addBodyParameter("pay_type", o.payType);
		params.addBodyParameter("sub_type", o.subType);
		params.addBodyParameter("select_money", o.selectMoney);
		if (!StringUtils.isBlank(o.coupon)) {
			params.addBodyParameter("use_coupon", "1");
			params.addBodyParameter("serialno", o.coupon);
		}
		SignHelper.addCommonParams(getContext(), params);
		params.addBodyParameter("callback_info", o.callbackInfo);
		
		String url = AccountManager.webHost + "/service/pay/order?" + CryptUtil.buildQuery(params);
		SdkLog.logDebug("sdk", "order url:\n" + url);
		return url;
	}
	
	/**
	 * 检查支付宝插件的安全状态
	 */
	final void checkPaySecurity() {
		// Cleared before each check. checkAndShowPay skips the check only while this flag is true,
		// so each new check starts as not passed.
		PayContent.removeWebPayOption = false;
		// A repair package that is already known goes straight to the update dialog. Otherwise a
		// progress message is shown and the async check reports to RealNameCheckCallback.
		RepairPackage updateInfo = UpdateHelper.getInstance().getRepairPackage();
		if (updateInfo != null) {
			showUpdateDialog(updateInfo);
		} else {
			showMessage(MessagePanel.TYPE_NORMAL, "安全检测", "正在检查支付宝插件安全状态...", null, null);
			UpdateHelper.getInstance().checkRepair(getContext(), new RealNameCheckCallback(this));
		}
	}
	
	/**
	 * 支付宝不可用，提示使用其它方式支付
	 */
	final void showOtherPayWay() {
		// Shows a message with an empty body and a single button, whose OtherPayCallback handles
		// the switch to another method.
		showMessage(MessagePanel.TYPE_NORMAL,
				"" + AliPayHelper.getDisplayName(), "", "使用其他充值方式", new OtherPayCallback(this));
	}
	
	/**
	 * 按金额刷新可用的券或当前页面
	 * 
	 * @param amount 充值金额
	 */
	protected void refreshPayList(int amount, boolean force) {
		// Stores the amount and resets the panel state through the view callback, then acts on
		// pageState. In state 1 the coupons are filtered by their payLimit. With limits "50" and
		// "100" and an amount of 80, only the first coupon is kept. A payLimit that is not an
		// integer string makes parseInt throw out of this method.
		selectedAmount = amount;
		onPanelChanged();
		
		switch (pageState) {
		case 1:
			// A null list is passed on as null, which is different from an empty filtered list.
			if( payItems == null) {
				showPayItems(null, force);
			}else {
				List coupons = new ArrayList();
				for (CouponInfo ci : (List<CouponInfo>) payItems) {
					if (amount >= Integer.parseInt(ci.payLimit)) {
						coupons.add(ci);
					}
				}
				showPayItems(coupons, force);
			}
			break;
		case 2:
			showNotice("正在全力加载...");
			// Starts a full load only when none exists or the last one was cancelled, so repeated
			// refreshes do not restart a running load.
			if (fullLoader == null || fullLoader.isCancelled()) {
				checkFullLoad();
			}
			break;
		case 3:
			if (viewCallback != null) {
				viewCallback.showOtherPayWay();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 加载所有方式，并显示结果
	 */
	private void startFullLoading() {
		// Keeps the callback in fullLoader so a later check or release can cancel it.
		fullLoader = new FullLoadCallback(this);
		requestPayInfo(fullLoader);
	}
	
	private void requestPayInfo(BaseRequestCallback callback) {
		getPayHelper().request(callback);
	}
	
	/**
	 * 放弃短信订单
	 */
	private void cancelPendingOrder() {
		// When an SMS task is live and no order request is waiting, the task's order is shown as
		// submitted if retryCount has not passed MAX_TIMES. The task is then stopped and
		// cancelled. A waiting order request is reported and cancelled with a toast. This block
		// must read pendingQueryTask before the next block clears it.
		if (pendingSmsOrder != null && !pendingSmsOrder.isCancelled()) {
			if (pendingQueryTask == null) {
				if (pendingSmsOrder.retryCount <= pendingSmsOrder.MAX_TIMES) {
					showPayResult(pendingSmsOrder.orderParams, pendingSmsOrder.orderId, 1);
				}
			}
			pendingSmsOrder.stopped = true;
			pendingSmsOrder.cancel(true);
			pendingSmsOrder = null;
		}
		if (pendingQueryTask != null) {
			EventReporter.report(getContext(), "pay", "s_sms_cc_order", "");
			Toast.makeText(getContext(), "订单已取消", Toast.LENGTH_SHORT).show();
			pendingQueryTask.cancel();
			pendingQueryTask = null;
		}
	}
	
	final void hideLoadingView() {
		if (viewCallback != null) {
			viewCallback.hideLoading();
		}
	}
	
	void showHotlineIfEmpty(PayItem payItem) {
		// Returns early when the option has no subtypes, leaving the current hotline text.
		if (payItem == null || payItem.subTypes == null || payItem.subTypes.size() == 0) {
			return;
		}
		String hotline = "";
		// Takes the first subtype whose payPhone is not blank. If the phones are "" and "X", "X"
		// is used. If all are blank, nothing changes.
		for (int i = 0; i < payItem.subTypes.size(); i++) {
			PayType type = (PayType) payItem.subTypes.get(i);
			hotline = type.payPhone;
			if (StringUtils.isNotBlank(hotline)) {
				break;
			}
		}
		if (!StringUtils.isBlank(hotline)) {
			// In landscape the number goes into the title through the view callback; otherwise it
			// goes on the bottom bar.
			if (isLandscape()) {
				if (viewCallback != null) {
					viewCallback.setTitleText("客服热线：" + hotline);
				}
			} else {
				hotlineBar.setText("客服热线：" + hotline);
			}
		}
	}
	
	/**
	 * 显示支付渠道对应的支付方式
	 */
	void showPayPanel(PayItem payOption, PayParams payParams) {
		// 保存支付方式，选择的支付项
		this.payOption = payOption;
		// Steps run in this order: store the choice, reset scroll blocking, update the recent row
		// and hotline, hide the keyboard, and release the update helper. Then the panel for the
		// pay type code is shown. payOption must not be null, because its payType is read for the
		// event name. The codes are compared case-insensitively against whole strings such as
		// "28_30_41".
		this.payParams = payParams;
		
		scrollView.blocked = false;
		scrollView.target = null;
		showMatchedRecent(this.payOption);
		showHotlineIfEmpty(this.payOption);
		hideKeyboard();
		
		// Releases the update helper on every panel switch.
		UpdateHelper.getInstance().release();
		
		// 汇报哪种支付可见
		String shortType = com.welvaren.sdk.pay.PayUtils.getShortName(payOption.payType);
		EventReporter.report(getContext(), "pay", "show_" + shortType, "");
		
		// Several codes share the main panel, which is reused and rebound each time.
		if ("29_52".equalsIgnoreCase(payOption.payType)) {
			showMainPanel(payOption, payParams);
		}
		else if ("81".equalsIgnoreCase(payOption.payType)) {
			showMainPanel(payOption, payParams);
		}
		else if ("86".equalsIgnoreCase(payOption.payType)) {
			showMainPanel(payOption, payParams);
		}
		else if ("43".equalsIgnoreCase(payOption.payType)) {
			showMainPanel(payOption, payParams);
		}
		else if ("28_30_41".equalsIgnoreCase(payOption.payType)) {
			showTelecomPanel(payOption, payParams);
		}
		else if ("31".equalsIgnoreCase(payOption.payType)) {
			showUnionPanel(payOption, payParams);
		}
		else if ("20".equalsIgnoreCase(payOption.payType)) {
			showMobilePanel(payOption, payParams);
		}
		else if ("96".equalsIgnoreCase(payOption.payType)) {
			showMobileCoinPanel(payOption, payParams);
		}
		else if ("110".equalsIgnoreCase(payOption.payType)) {
			showBoxCoinPanel(payOption, payParams);
		}
		else if ("65".equalsIgnoreCase(payOption.payType)) {
			showGameCoinPanel(payOption, payParams);
		}
		else if ("32_33_34".equalsIgnoreCase(payOption.payType)) {
			showSmsPanel(payOption, payParams);
		}
		else if ("104".equalsIgnoreCase(payOption.payType)) {	// 网银支付
			showBankPanel(payOption, payParams, modeDefault);
			// Only the bank panel sets the scroll view to blocked with itself as target; every
			// other branch leaves them cleared as above.
			scrollView.blocked = true;
			scrollView.target = bankPanel;
		}
		else if ("87".equalsIgnoreCase(payOption.payType)) {
			showMainPanel(payOption, payParams);
		}
		else if ("520".equalsIgnoreCase(payOption.payType)) {
			// These codes go through checkAndShowPay. They show the main panel only after the
			// security check has passed, and otherwise show the check message.
			checkAndShowPay(payOption, payParams);
		}
		else if ("101".equalsIgnoreCase(payOption.payType)) {
			checkAndShowPay(payOption, payParams);
		}
		else if ("70".equalsIgnoreCase(payOption.payType)) {
			checkAndShowPay(payOption, payParams);
		}
		else {
			// An unknown code empties the container but leaves currentPanel as it was, so the
			// refresh below still reaches the previous panel.
			payContainer.removeAllViews();
		}
		// The new panel is refreshed and then left disabled; setPanelEnabled has to turn it on
		// again.
		if (currentPanel != null) {
			currentPanel.refresh();
			currentPanel.setEnabled(false);
		}
		scrollView.scrollTo(0, 0);
		// A second scroll to the top is posted 3 ms later, after the new views have been laid out.
		scrollView.postDelayed(new ScrollToTopTask(this), 3l);
		
		// Runs last, so the full-load check sees the panel that was just set as current.
		checkFullLoad();
	}
	
	/**
	 * 重新显示上次选择的支付方式
	 */
	boolean reloadPayPanel() {
		// Replays the last showPayPanel call; returns false when no option has been shown yet.
		if (payOption != null && payParams != null) {
			showPayPanel(payOption, payParams);
			return true;
		}
		return false;
	}
	
	/**
	 * 按提交的面板和支付类型发起支付
	 */
	void submitOrder(PanelBase panel, OrderParams orderParams) {
		// The route is chosen first by which panel object submitted, then by an exact,
		// case-sensitive single code. If no branch matches, only the event report and the
		// submitted flag take effect.
		String shortType = com.welvaren.sdk.pay.PayUtils.getShortName(orderParams.payType);
		EventReporter.report(getContext(), "pay", "c_submit_" + shortType, "");
		hideKeyboard();
		submitted = true;
		if (panel == mainPanel) {
			if ("29".equals(orderParams.payType)) {
				startWebPay(orderParams);
			} else if ("81".equals(orderParams.payType)) {
				startGamePay(orderParams);
			} else if ("86".equals(orderParams.payType)) {
				startGamePay(orderParams);
			} else if ("43".equals(orderParams.payType)) {
				startWebPay(orderParams);
			} else if ("87".equals(orderParams.payType)) {
				startWeChatPay(orderParams);
			} else if ("520".equals(orderParams.payType)) {
				startDirectPay(orderParams);
			} else if ("101".equals(orderParams.payType)) {
				startQqPay(orderParams);
			} else if ("70".equals(orderParams.payType)) {
				startWeChatH5Pay(orderParams);
			}
		} else if (panel == telecomPanel) {
			if ("28".equals(orderParams.payType) || "30".equals(orderParams.payType) || "41".equals(orderParams.payType)) {
				// For card panels the subtype is replaced by card number and password joined by
				// "|". Card "123" with password "456" gives "123|456".
				orderParams.subType = panel.cardNoInput.getText() + "|" + panel.cardPwdInput.getText();
				startWebPay(orderParams);
			}
		} else if (panel == unionPanel) {
			if ("31".equals(orderParams.payType)) {
				orderParams.subType = panel.cardNoInput.getText() + "|" + panel.cardPwdInput.getText();
				startWebPay(orderParams);
			}
		} else if (panel == mobilePanel) {
			if ("20".equals(orderParams.payType)) {
				orderParams.subType = panel.cardNoInput.getText() + "|" + panel.cardPwdInput.getText();
				startWebPay(orderParams);
			}
		} else if (panel == mobileCoinPanel) {
			if ("96".equals(orderParams.payType)) {
				payWithMobileCoin(orderParams);
			}
		} else if (panel == gameCoinPanel) {
			if ("65".equals(orderParams.payType)) {
				payWithGameCoin(orderParams);
			}
		} else if (panel == boxCoinPanel) {
			if ("110".equals(orderParams.payType)) {
				payWithBoxCoin(orderParams);
			}
		} else if (panel == smsPanel && ("34".equals(orderParams.payType) || "33".equals(orderParams.payType) || "32".equals(orderParams.payType))) {
			checkSmsAmount(orderParams);
		}
	}
	
	/**
	 * Does nothing when the bank panel, a message or the update dialog is shown, because
	 * currentPanel is null then.
	 */
	public void setPanelEnabled(boolean enabled) {
		if (currentPanel != null) {
			currentPanel.setEnabled(enabled);
		}
	}
	
	/**
	 * 根据当前按下的按钮，更新状态 
	 */
	protected void updatePanelStatus(String buttonTag, String errorMsg) {
		if (currentPanel != null) {
			// The button tag must be an integer string, or parseInt throws.
			currentPanel.updateStatus(Integer.parseInt(buttonTag), errorMsg);
		}
	}
	
	void setViewCallback(PanelViewCallback aq) {
		this.viewCallback = aq;
	}
	
	public int getSelectedAmount() {
		return selectedAmount;
	}
	
	/**
	 * The main panel is created once and reused. The coupon click handler is attached only at
	 * creation, and it reads mainPanel.money when clicked, so it uses the current amount.
	 */
	void showMainPanel(PayItem payOption, PayParams payParams) {
		if (mainPanel == null) {
			mainPanel = new MainPanel(getContext());
			// the coupon line opens the coupon page with the coupons that the amount reaches
			mainPanel.couponText.setOnClickListener(v -> {
				viewCallback.showCouponView();
				refreshPayList(mainPanel.money, true);
			});
		}
		mainPanel.setListener(panelCallback);
		mainPanel.bind(payOption, payParams);
		// 移除原来的，加入这个
		payContainer.removeAllViews();
		payContainer.addView(mainPanel.getView());
		mainPanel.show();
		// The loading view is shown at once, before any data arrives.
		mainPanel.loadingView.setVisible(true);
		
		mainPanel.footer.refresh();

		currentPanel = mainPanel;
	}
	
    /**
     * Same reuse and replace pattern as the main panel. The card panels show their loading view
     * straight after show().
     */
    void showMobilePanel(PayItem payOption, PayParams payParams) {
        if (mobilePanel == null) {
            mobilePanel = new ChannelPanel(getContext());
        }
        mobilePanel.setListener(panelCallback);
        mobilePanel.bind(payOption, payParams);
        // 移除原来的，加入这个
        payContainer.removeAllViews();
        payContainer.addView(mobilePanel.getView());
        mobilePanel.show();
        
        // 立即显示载入视图
        mobilePanel.loadingView.setVisible(true);

        currentPanel = mobilePanel;
    }
	
	void showMobileCoinPanel(PayItem payOption, PayParams payParams) {
		if (mobileCoinPanel == null) {
			mobileCoinPanel = new MobileCoinPanel(this, getContext());
		}
		mobileCoinPanel.setListener(panelCallback);
		mobileCoinPanel.bind(payOption, payParams);
		// 移除原来的，加入这个
		payContainer.removeAllViews();
		payContainer.addView(mobileCoinPanel.getView());
		mobileCoinPanel.show();

		currentPanel = mobileCoinPanel;
		
		// Showing the panel again within 3000 ms does not query the balance. Showing at 0 s
		// queries, at 2 s is skipped, and at 3.5 s queries again.
		if (System.currentTimeMillis() - mobileCoinShownTime > 3000) {
			refreshMobileCoin();
			mobileCoinShownTime = System.currentTimeMillis();
		}
	}
	
	void refreshMobileCoin() {
		// Within 1000 ms of the last query nothing happens, and a null panel (never shown) is
		// skipped.
		if (mobileCoinPanel == null || (System.currentTimeMillis() - mobileCoinQueryTime < 1000)) {
			return;
		}
		mobileCoinQueryTime = System.currentTimeMillis();
		// The loading view is hidden while its text is set, and the label is set to the balance
		// type before the request.
		mobileCoinPanel.loadingView.setVisible(false);
		mobileCoinPanel.loadingView.setText("正在获取余额...");
		mobileCoinPanel.setLabel("游币余额", CoinPanel.BALANCE_TYPE);
		
		// Goes through the shared balanceRequest slot, so any running coin query is cancelled
		// first.
		requestBalance("96", new CoinBalanceHandler(this));
	}
	
	void showGameCoinPanel(PayItem payOption, PayParams payParams) {
		if (gameCoinPanel == null) {
			gameCoinPanel = new GameCoinPanel(this, getContext());
		}
		gameCoinPanel.setListener(panelCallback);
		gameCoinPanel.bind(payOption, payParams);
		// 移除原来的，加入这个
		payContainer.removeAllViews();
		payContainer.addView(gameCoinPanel.getView());
		gameCoinPanel.show();

		currentPanel = gameCoinPanel;
		
		// Same 3000 ms show limit as the mobile coin panel.
		if (System.currentTimeMillis() - gameCoinShownTime > 3000) {
			refreshGameCoin();
			gameCoinShownTime = System.currentTimeMillis();
		}
	}
	
	void refreshGameCoin() {
		// Same 1000 ms query limit as the mobile coin refresh, for the game coin type.
		if (gameCoinPanel == null || (System.currentTimeMillis() - gameCoinQueryTime < 1000)) {
			return;
		}
		gameCoinQueryTime = System.currentTimeMillis();
		gameCoinPanel.loadingView.setVisible(false);
		gameCoinPanel.loadingView.setText("正在获取余额...");
		gameCoinPanel.setLabel("游币余额", CoinPanel.BALANCE_TYPE);
		
		requestBalance("65", new GameCoinBalanceHandler(this));
	}
	
	void showTelecomPanel(PayItem payOption, PayParams payParams) {
		if (telecomPanel == null) {
			telecomPanel = new ChannelPanel(getContext());
		}
		telecomPanel.setListener(panelCallback);
		telecomPanel.bind(payOption, payParams);
		// 移除原来的，加入这个
		payContainer.removeAllViews();
		payContainer.addView(telecomPanel.getView());
		telecomPanel.show();
		
		// 立即显示载入视图
		telecomPanel.loadingView.setVisible(true);

		currentPanel = telecomPanel;
	}
	
	void showUnionPanel(PayItem payOption, PayParams payParams) {
		if (unionPanel == null) {
			unionPanel = new ChannelPanel(getContext());
		}
		unionPanel.setListener(panelCallback);
		unionPanel.bind(payOption, payParams);
		// 移除原来的，加入这个
		payContainer.removeAllViews();
		payContainer.addView(unionPanel.getView());
		unionPanel.show();
		
		// 立即显示载入视图
		unionPanel.loadingView.setVisible(true);

		currentPanel = unionPanel;
	}
	
	void showBoxCoinPanel(PayItem payOption, PayParams payParams) {
		if (boxCoinPanel == null) {
			boxCoinPanel = new BoxCoinPanel(this, getContext());
		}
		boxCoinPanel.setListener(panelCallback);
		boxCoinPanel.bind(payOption, payParams);
		// 移除原来的，加入这个
		payContainer.removeAllViews();
		payContainer.addView(boxCoinPanel.getView());
		boxCoinPanel.show();

		currentPanel = boxCoinPanel;
		
		// Same 3000 ms show limit as the other coin panels.
		if (System.currentTimeMillis() - boxCoinShownTime > 3000) {
			refreshBoxCoin();
			boxCoinShownTime = System.currentTimeMillis();
		}
	}
	
	void refreshBoxCoin() {
		// Same 1000 ms query limit as the other coin refreshes, for the box coin type.
		if (boxCoinPanel == null || (System.currentTimeMillis() - boxCoinQueryTime < 1000)) {
			return;
		}
		boxCoinQueryTime = System.currentTimeMillis();
		boxCoinPanel.loadingView.setVisible(false);
		boxCoinPanel.loadingView.setText("正在获取余额...");
		boxCoinPanel.setLabel("游戏盒游币余额", CoinPanel.BALANCE_TYPE);
		
		requestBalance("110", new GameBoxBalanceHandler(this));
	}
	
	/**
	 * 刷新当前余额面板，并检查是否需要全量加载
	 */
	void refreshCurrent() {
		// Only the mobile-coin and box-coin panels are checked here. Whichever is current is
		// refreshed, still subject to its 1000 ms limit.
		if (mobileCoinPanel != null && currentPanel == mobileCoinPanel) {
			refreshMobileCoin();
		} else if (boxCoinPanel != null && currentPanel == boxCoinPanel) {
			refreshBoxCoin();
		}
		checkFullLoad();
	}
	
	void showSmsPanel(PayItem payOption, PayParams payParams) {
		// The SMS panel has no loading view step. Orders come later through the confirm dialog and
		// startSmsOrder.
		if (smsPanel == null) {
			smsPanel = new PayPageController(getContext());
		}
		smsPanel.setListener(panelCallback);
		smsPanel.bind(payOption, payParams);
		// 移除原来的，加入这个
		payContainer.removeAllViews();
		payContainer.addView(smsPanel.getView());
		smsPanel.show();

		currentPanel = smsPanel;
	}
	
	/**
	 * 取消短信面板上的订单及所有请求
	 */
	void cancelSmsOrder() {
		// The pending SMS order is dropped only while the SMS panel is current. All outstanding
		// BaseRequestCallback requests are cancelled in every case.
		if (currentPanel == smsPanel && smsPanel != null) {
			cancelPendingOrder();
		}
		BaseRequestCallback.cancelAll();
	}
	
	/**
	 * 网银支付方式面板
	 */
	void showBankPanel(PayItem payOption, PayParams payParams, int showMode) {
		// The bank panel reports through payCallback rather than panelCallback.
		if (bankPanel == null) {
			bankPanel = new BankPanel(getContext());
		}
		bankPanel.setListener(payCallback);
		bankPanel.bind(payOption, payParams);
		// 移除原来的，加入这个
		payContainer.removeAllViews();
		payContainer.addView(bankPanel.getView());
		if (showMode == modeDefault) {
			bankPanel.showModeDefault();
		} else if (showMode == modeSecond) {
			bankPanel.showModeSecond();
		} else if(showMode == modeThird){
			bankPanel.showModeThird();
		}else {
			bankPanel.showModeDefault();
		}
		bankPanel.show();

		// Leaving currentPanel null keeps enable, status, keyboard and full-load calls away from
		// the bank panel.
		currentPanel = null;
	}
	
	/**
	 * 请求生成订单
	 */
	void requestOrder(OrderParams orderParams, BaseRequestCallback callback) {
		// Sends the same parameters as buildOrderUrl as a GET to apiHost and hands the reply to
		// the given callback. The caller owns the callback and whatever pending slot it is stored
		// in.
		final com.welvaren.xutils.d.RequestParams requestParams = new com.welvaren.xutils.d.RequestParams();
		requestParams.addBodyParameter("pay_money", orderParams.money);
		requestParams.addBodyParameter("pay_type", orderParams.payType);
		requestParams.addBodyParameter("sub_type", orderParams.subType);
		requestParams.addBodyParameter("select_money", orderParams.selectMoney);
		if (!StringUtils.isBlank(orderParams.coupon)) {
			requestParams.addBodyParameter("use_coupon", "1");
			requestParams.addBodyParameter("serialno", orderParams.coupon);
		}
		SignHelper.addCommonParams(getContext(), requestParams);
		requestParams.addBodyParameter("callback_info", orderParams.callbackInfo);
		
		String url = AccountManager.apiHost + "/service/pay/order";

		HttpUtils httpUtils = new HttpUtils();
		// Sets xUtils' default HTTP cache expiry to 100 ms for this client before the send.
		httpUtils.configDefaultHttpCacheExpiry(100L);
		httpUtils.send(com.welvaren.xutils.d.b.HttpMethod.GET, url, requestParams, callback);
	}
	
	/**
	 * 请求银行充值
	 */
	void submitBankOrder(BankOrderParams bankPayParams) {
		// 取消上次的请求
		if (submitRequest != null) {
			submitRequest.cancel();
		}
		// The new callback replaces the old one, so only the latest bank submit can report back.
		// Payer and contact go through MessageUtil.encode, and pay_type is always "104" for this
		// request.
		submitRequest = new PaySubmitCallback(this);
		
		String url = AccountManager.apiHost + "/service/pay/order/";
		com.welvaren.xutils.d.RequestParams params = new com.welvaren.xutils.d.RequestParams();
		params.addBodyParameter("payer", MessageUtil.encode(bankPayParams.payer));	// 付款人
		params.addBodyParameter("contact", MessageUtil.encode(bankPayParams.contact));	// 联系方式
		params.addBodyParameter("pay_money", bankPayParams.money);
		params.addBodyParameter("pay_bank", bankPayParams.bank);
		params.addBodyParameter("pay_time", bankPayParams.time);

		params.addBodyParameter("pay_type", "104");
		
		SignHelper.addCommonParams(getContext(), params);
		
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configDefaultHttpCacheExpiry(100L);
		
		// The notice is shown before the send, so it is already on screen when a fast reply
		// arrives.
		showNotice("正在提交...");
		httpUtils.send(com.welvaren.xutils.d.b.HttpMethod.GET, url, params, submitRequest);
	}
	
	/**
	 * 生成订单后显示支付结果
	 */
	void showPayResult(OrderParams payParam, String des, int flag) {
		// Flag 1 builds the styled "order submitted" text for an SMS order, flag 2 means order
		// creation failed, and flag 3 means the SMS failed or was cancelled. Any other flag shows
		// a normal message with an empty title and body. All cases use the same return button.
		hideLoadingView();
		String type = MessagePanel.TYPE_NORMAL;
		String title = "";
		CharSequence message = "";
		switch (flag) {
		case 1:
			type = MessagePanel.TYPE_SUCCESS;
			title = "订单已提交";
			// The limit text starts with the "34" value and is also used when the type is null or
			// unmatched.
			String extraMsg = "每日100元，每月1000元";
			if(payParam.payType != null){
				if(payParam.payType.equals("34")){
					extraMsg = "每日100元，每月1000元";
					
				}else if(payParam.payType.equals("33")){
					extraMsg = "每日50元，每月200元";
				}else if(payParam.payType.equals("32")){
					extraMsg = "每日100元，每月500元";
				}
			}
			SpannableStringBuilder builder = new SpannableStringBuilder();
			message = builder;
			
			int startIndex = builder.length();
				
			if(payParam.payType.equals("34")){
				builder.append("收到扣费短信后，回复Y确认完成充值。\n");
				// The bold and colour spans cover only the confirm line just appended. Its start
				// is found by subtracting that line's length from the new end.
				builder.setSpan(new StyleSpan(Typeface.BOLD), builder.length() - "收到扣费短信后，回复Y确认完成充值。\n".length(), builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				builder.setSpan(new ForegroundColorSpan(primaryTextColor), builder.length() - "收到扣费短信后，回复Y确认完成充值。\n".length(), builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			}
			
			builder.append("订单号: " + des);
			builder.append("\n");
			builder.append("如果长时间未到账，请检查：");
			// The size span runs from the start of the text through the "please check" line; the
			// numbered list after it keeps the default size.
			builder.setSpan(new AbsoluteSizeSpan(dpToPx(bodyTextSize)), startIndex, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			builder.append("\n");
			builder.append("1. 您是否拒绝了短信的发送\n");
			builder.append("2. 您的手机话费余额是否不足\n");
			builder.append("3. 短信充值是否超过限额: " + extraMsg);
			break;
		case 2:
			type = MessagePanel.TYPE_ERROR;
			title = "生成订单失败！";
			break;
		case 3:
			type = MessagePanel.TYPE_ERROR;
			title = "充值失败。短信发送\n失败或发送被取消！";
			break;
		}
		showMessage(type, title, message, "返回充值", new MessageDismissListener(this));
	}
	
	/**
	 * 显示一条消息
	 */
	void showMessage(String type, CharSequence title, CharSequence message, String buttonTitle, ActionListener listener) {
		// Replaces whatever is in the container, clears currentPanel and scrolls to the top.
		// isMessageShowing then holds only while this view stays the container's first child.
		hideKeyboard();
		if (messagePanel == null) {
			messagePanel = new MessagePanel(getContext());
		}
		// 移除原来的，加入这个
		payContainer.removeAllViews();
		messagePanel.configure(type, title, message, buttonTitle, listener);
		payContainer.addView(messagePanel.getView());
		messagePanel.show();

		currentPanel = null;
		
		scrollView.scrollTo(0, 0);
	}
	
	boolean isMessageShowing() {
		// Compares view identity, so the check turns false as soon as another panel replaces the
		// message.
		return messagePanel != null 
				&& payContainer != null 
				&& payContainer.getChildCount() > 0
				&& payContainer.getChildAt(0) == messagePanel.getView();
	}
	
	/**
	 * 查询对应支付类型的余额
	 */
	void requestBalance(String payType, BaseOrderCallback callbak) {
		// Cancels the previous balance request of any pay type and stores the new callback before
		// sending.
		if (balanceRequest != null) {
			balanceRequest.cancel();
		}
		balanceRequest = callbak;
		
		String url = AccountManager.apiHost + "/service/user/money";
		com.welvaren.xutils.d.RequestParams params = new com.welvaren.xutils.d.RequestParams();
		params.addBodyParameter("pay_type", payType);
		SignHelper.addCommonParams(getContext(), params);
		
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configDefaultHttpCacheExpiry(100L);
		httpUtils.send(com.welvaren.xutils.d.b.HttpMethod.GET, url, params, callbak);
	}
	
	void requestAmountCheck(PanelBase panel, OrderParams orderParams) {
		// Money that is not an integer, or is null, is sent to the balance check as 0, because the
		// parse exception is caught.
		int amount = 0;
		try {
			amount = Integer.valueOf(orderParams.money);
		} catch (Exception e) {
		}
		BalanceService.getInstance().queryBalance(getContext(), amount, new PayRealNameCallback(this, panel, orderParams));
	}
	
	/**
	 * 产生短信订单
	 */
	final void startSmsOrder(final OrderParams orderParams) {
		// The previous order must be cancelled before the fields are reassigned, or
		// cancelPendingOrder would cancel the new one. Cancelling can itself show the old order's
		// result, which the notice then replaces.
		final String channelName = com.welvaren.sdk.pay.PayUtils.getChannelName(orderParams.payType);
		
		// 取消上次的订单
		cancelPendingOrder();
		pendingSmsOrder = new SmsOrderTask(this, orderParams);

		showNotice("正在生成订单...");
		System.currentTimeMillis();
		// Stored in pendingQueryTask so cancelPendingOrder can cancel this request and knows an
		// order request is still running.
		pendingQueryTask = new SmsOrderCallback(this, orderParams, channelName);
		requestOrder(orderParams, pendingQueryTask);
	}

	private void payWithMobileCoin(final OrderParams orderParams) {
		if (mobileCoinPanel == null) {
			return;
		}
		com.welvaren.sdk.pay.PayUtils.getChannelName(orderParams.payType);
		// Unparsable money counts as 1. A balance of 0 with money "abc" is refused, and a balance
		// of 5 with money "3" goes on to web pay.
		if (mobileCoinPanel.getBalance() < StringUtils.parseIntOrDefault(orderParams.money, 1)) {
			DialogUtils.showToast(getContext(), "您的手游币余额不足");
			return;
		}
		startWebPay(orderParams);
	}
	
	private void payWithGameCoin(final OrderParams orderParams) {
		if (gameCoinPanel == null) {
			return;
		}
		com.welvaren.sdk.pay.PayUtils.getChannelName(orderParams.payType);
		// Same balance rule as the mobile coin payment, against the game coin balance.
		if (gameCoinPanel.getBalance() < StringUtils.parseIntOrDefault(orderParams.money, 1)) {
			DialogUtils.showToast(getContext(), "您的游币余额不足");
			return;
		}
		startWebPay(orderParams);
	}
	
	private void payWithBoxCoin(final OrderParams orderParams) {
		if (boxCoinPanel == null) {
			return;
		}
		com.welvaren.sdk.pay.PayUtils.getChannelName(orderParams.payType);
		// Same balance rule, against the box coin balance.
		if (boxCoinPanel.getBalance() < StringUtils.parseIntOrDefault(orderParams.money, 1)) {
			DialogUtils.showToast(getContext(), "您的Acme游戏盒游币余额不足");
			return;
		}
		startWebPay(orderParams);
	}
	
	/**
	 * 打开网页充值
	 */
	private void startWebPay(OrderParams orderParams) {
		// Passes 2000 ms as the loading delay, then opens the order URL built from the same
		// parameters as an API order.
		showLoading("正在打开充值...", 2000);
		openPayUrl(buildOrderUrl(orderParams), orderParams.payType);
	}
	
	void openPayUrl(String url, String payType) {
		String shortType = com.welvaren.sdk.pay.PayUtils.getShortName(payType);
		// The event is reported even when no view callback is set to open the page.
		EventReporter.report(getContext(), "pay", "s_web_" + shortType, "");
		if (viewCallback != null) {
			viewCallback.openWebPay(url, payType);
		}
	}
	
	/**
	 * 打开订单查询页面，查看支付结果
	 */
	private void queryOrderResult(String orderId, String payType) {
		// The order id is added to the query URL as given, without encoding.
		showLoading("正在查询支付结果...", 2000);
		String queryOrderUrl = AccountManager.queryOrderUrl + "?orderId=" + orderId;
		LogUtil.log(TAG, "查询支付结果， queryOrderUrl： " + queryOrderUrl);
		openPayUrl(queryOrderUrl, payType);
	}
	
	private void startDirectPay(final OrderParams orderParams) {
		// Uses the short name for the callback, while the game pay flow uses the channel name; the
		// start time goes to the callback.
		String channelName = com.welvaren.sdk.pay.PayUtils.getShortName(orderParams.payType);
		showNotice("正在生成订单...");
		long beginTime = System.currentTimeMillis();
		requestOrder(orderParams, new DirectPayCallback(this, channelName, beginTime));
	}
	
	private void startGamePay(final OrderParams orderParams) {
		String channelName = com.welvaren.sdk.pay.PayUtils.getChannelName(orderParams.payType);
		// A missing plugin ends the flow before any order is requested; the second argument is
		// passed as true.
		if (!BankPayManager.checkPluginAvailable(getContext(), true)) {
			return;
		}
		showNotice("正在生成订单...");
		long beginTime = System.currentTimeMillis();
		requestOrder(orderParams, new GameRequestCallback(this, channelName, beginTime));
	}

	/**
	 * Looks up the WeChat module by class name through reflection, so the SDK works without it
	 * linked. If the class or a method is missing, or an invoke fails, the exception is caught and
	 * printed, and the user sees nothing.
	 */
	private void startWeChatPay(final OrderParams orderParams) {
		try {
			// 通过反射调用微信支付模块，未集成时抛出异常
			Class<?> h5Class = Class.forName("com.welvaren.sdk.pay.PayWX");
			Method m = h5Class.getMethod("hasInstallWX", Context.class);
			Method m1 = h5Class.getMethod("isSupportWXPay", Context.class);
			Method m2 = h5Class.getMethod("hasWXPayCallbackActivity", Context.class);
			Boolean hasWepayInstall = (Boolean) m.invoke(null, getContext());
			Boolean isSupportWXPay = (Boolean) m1.invoke(null, getContext());
			Boolean hasWXPayCallbackActivity = (Boolean) m2.invoke(null, getContext());
			// Each result is negated, so from here on true means the check failed. Install is
			// checked before version support.
			hasWepayInstall = !hasWepayInstall;
			isSupportWXPay = !isSupportWXPay;
			hasWXPayCallbackActivity = !hasWXPayCallbackActivity;
			final String channelName = com.welvaren.sdk.pay.PayUtils.getChannelName(orderParams.payType);
			if (hasWepayInstall) {
				Toast.makeText(getContext(), "您未安装微信，请使用其他方式充值！", Toast.LENGTH_SHORT).show();
			} else if (isSupportWXPay) {
				Toast.makeText(getContext(), "您的微信版本不支持微信充值，请升级微信或使用其他方式充值！", Toast.LENGTH_SHORT).show();
			} else {
				if (hasWXPayCallbackActivity) {
				}
				showNotice("正在生成订单...");
				long beginTime = System.currentTimeMillis();
				requestOrder(orderParams, new WeChatPayCallback(this, channelName, beginTime));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
	
    private void startQqPay(final OrderParams orderParams) {    // QQ钱包支付
        // The order is requested only when QQ is installed; otherwise a long toast is shown.
        if (!QqH5Pay.isQqInstalled(getContext())) {
        	Toast.makeText(getContext(), "您未安装QQ，请安装QQ，或使用其他方式充值。", Toast.LENGTH_LONG).show();
        } else {
        	String channelName = com.welvaren.sdk.pay.PayUtils.getShortName(orderParams.payType);
            showNotice("正在生成订单...");
            long beginTime = System.currentTimeMillis();
            requestOrder(orderParams, new QQWalletPayCallback(this, orderParams, channelName, beginTime));
        }
    }
    
	private void startWeChatH5Pay(final OrderParams orderParams) {    // 微信H5支付
		// Same install check as the QQ flow, for WeChat, before the H5 order request.
		if (!PayH5WeChat.isWeChatInstalled(getContext())) {
			Toast.makeText(getContext(), "您未安装微信，请安装微信，或使用其他方式充值。", Toast.LENGTH_LONG).show();
		} else {
			String channelName = com.welvaren.sdk.pay.PayUtils.getShortName(orderParams.payType);
			showNotice("正在生成订单...");
			long beginTime = System.currentTimeMillis();
			requestOrder(orderParams, new H5WeChatPayCallback(this, orderParams, channelName, beginTime));
		}
	}
    
	/**
	 * 已通过安全检测时直接显示面板，否则先检测
	 */
	private void checkAndShowPay(PayItem payOption, PayParams payParams) {
		// The flag is set elsewhere after a passed check. Until then, this re-runs the check and
		// shows its message instead of a panel.
		if (PayContent.removeWebPayOption) {
			showMainPanel(payOption, payParams);
		} else {
			checkPaySecurity();
		}
	}
	
	/**
	 * 检查短信充值金额，有效时显示确认框
	 */
	private void checkSmsAmount(OrderParams orderParam) {
		// Only a positive selected amount leads to the confirm dialog. Typed money alone is not
		// enough, and unparsable values count as 0. Money "30" with selection "0" gives the toast;
		// selection "10" shows the dialog whatever the money is.
		if (smsPanel == null || orderParam == null) {
			return;
		}
		
		int selectMoney = StringUtils.parseIntOrDefault(orderParam.selectMoney, 0);
		int inputMoney = StringUtils.parseIntOrDefault(orderParam.money, 0);
		
		if (inputMoney > 0 && selectMoney <= 0) {
			DialogUtils.showToast(getContext(), "请选择金额");
		} else if (inputMoney <= 0 && selectMoney <= 0) {
			DialogUtils.showToast(getContext(), "请选择金额");
		} else {
			showSmsConfirm(orderParam);
		}
	}
	
	/**
	 * 显示短信支付的确认框
	 */
	private void showSmsConfirm(final OrderParams orderParams) {
		// The dialog cannot be dismissed by back or outside taps, so one of its two listeners
		// always runs. Only the confirm listener receives the order params.
		final Context context = getContext();
		AlertDialog.Builder builder = DialogUtils.createAlertBuilder(context);
		String msg = "您将使用短信充值" + orderParams.selectMoney + "元，充值成功后您将收到运营商的回复短信。";
		if( orderParams.payType.equals("34")){
			msg += "\n本次充值费用由Acme手游从您的话费中代收。";
		}
		builder.setMessage(msg);
		builder.setTitle("短信充值提示");
		builder.setCancelable(false);
		
		final String channelName = com.welvaren.sdk.pay.PayUtils.getChannelName(orderParams.payType);
		// The confirm dialog's display is reported with the channel name.
		EventReporter.report(context, "pay", "s_" + channelName + "_cf_dlg", "");
		
		builder.setNegativeButton("取消", new CancelSmsListener(this, context, channelName));
		builder.setPositiveButton("立即充值", new ConfirmSmsListener(this, context, channelName, orderParams));
		
		final AlertDialog dialog = builder.create();
		dialog.show();
	}
	
	void showPayItems(List payItems, boolean needShowPayMode) {
		if (viewCallback != null) {
			viewCallback.showPayList(payItems, needShowPayMode);
		}
	}
	
	/**
	 * 收到提示，展示给用户
	 */
	void showNotice(String msg) {
		// Forwards to the view callback; does nothing while none is set.
		if (viewCallback != null) {
			viewCallback.showNotice(msg);
		}
	}
	
	/**
	 * 显示延迟关闭的加载提示
	 */
	void showLoading(String msg, int delayMs) {
		// The delay is passed on to the view callback, which decides when the loading view closes.
		if (viewCallback != null) {
			viewCallback.showLoadingDelayed(msg, delayMs);
		}
	}
	
	/**
	 * 解析返回内容，有错误时显示错误提示并返回 false
	 */
	private boolean checkChargeError(String payMode) {
		// Returns true when the reply has no error. Otherwise it hides loading, shows the error
		// message, and returns false.
		String error = parseOrderError(payMode);
		if (StringUtils.isNotBlank(error)) {
			hideLoadingView();
			showMessage(MessagePanel.TYPE_ERROR, "充值失败", error, "返回充值", new ChargeErrorListener(this));
			return false;
		}
		return true;
	}
	
	/**
	 * 从返回的 html 中解析错误内容，不是 html 时返回 null
	 */
	private String parseOrderError(String payMode) {
		// Input that contains no "<html" returns null; a null input becomes the text "null" and
		// also returns null. For HTML, the text between the two markers is returned, for example
		// "Bad" from "...</span><h3>Bad</h3></b>". If the markers are missing or out of order, a
		// generic label with the first 20 characters is used.
		String err = "" + payMode;
		String c = null;
		if (err.indexOf("<html") >= 0) {
			int len = err.length() <= 20 ? err.length() : 20;
			c = "订单错误" + "(" + err.substring(0, len) + ")";
			
			String errtitle = "</span><h3>";
			String errtail = "</h3></b>";
			int s = err.indexOf(errtitle);
			int e = err.indexOf(errtail);
			if (s > 0 && e > 0 && e > s) {
				c = err.substring(s + errtitle.length(), e);
			}
		}
		return c;
	}
	
	/**
	 * 只显示与当前支付方式匹配的最近支付记录
	 */
	private void showMatchedRecent(PayItem payItem) {
		// A record matches when its group type equals the option's pay type, ignoring case, or is
		// "0" or blank. Any rotation is stopped first. No match hides the row, one match shows it,
		// and several matches start rotating.
		if (smsChannels != null && smsChannels.size() != 0 && payItem != null) {
			ArrayList matched = new ArrayList();
			for (int i = 0; i < smsChannels.size(); i++) {
				RecentPayRecord record = (RecentPayRecord) smsChannels.get(i);
				String groupType = com.welvaren.sdk.pay.PayUtils.getGroupType(record.payType);
				if (payItem.payType.equalsIgnoreCase(groupType) || "0".equalsIgnoreCase(groupType) || StringUtils.isBlank(groupType)) {
					matched.add(record);
				}
			}
			cancelSmsTimeout();
			if (matched.size() == 0) {
				hideRecentChannel();
			} else if (matched.size() == 1) {
				showRecentChannel((RecentPayRecord) matched.get(0));
			} else {
				startSmsTimeout(matched);
			}
		} else {
			hideRecentChannel();
		}
	}
	
	/**
	 * 显示最近的支付方式
	 */
	void showRecentChannel(RecentPayRecord recentItem) {
		// The title is preferred over the name. A null record shows empty text, and null is stored
		// as the tag read by the click listener.
		if (recentPayRow.getView().getVisibility() != View.VISIBLE) {
			recentPayRow.getView().setVisibility(View.VISIBLE);
		}
		String tag = "";
		if (recentItem != null) {
			tag = StringUtils.isNotBlank(recentItem.title) ? recentItem.title : recentItem.name;
		}
		recentPayRow.setText(tag);
		recentPayRow.getView().setTag(recentItem);
	}
	
	/**
	 * 最近的支付方式是否可见
	 */
	boolean isRecentVisible() {
		// Used to check whether the recent row is currently on screen.
		return recentPayRow.getView().getVisibility() == View.VISIBLE;
	}
	
	/**
	 * 隐藏最近的支付
	 */
	void hideRecentChannel() {
		// GONE, not INVISIBLE, so the row frees its space; the rotation is stopped in the same
		// call.
		if (recentPayRow.getView().getVisibility() != View.GONE) {
			recentPayRow.getView().setVisibility(View.GONE);
		}
		
		cancelSmsTimeout();
	}
	
	void onPanelChanged() {
		if (viewCallback != null) {
			viewCallback.resetPanelState();
		}
	}
	
	/**
	 * 开始轮流显示最近的支付方式
	 */
	void startSmsTimeout(ArrayList channels) {
		// The list must not be empty. The first record is shown at once, and the rotator runs
		// after smsTimeoutMs, 5000 ms by default.
		if (recentPayRow == null) {
			return;
		}
		// 显示第一个
		showRecentChannel((RecentPayRecord) channels.get(0));
		smsTimeoutTask = new BannerRotator(this, channels);
		recentPayRow.getView().postDelayed(smsTimeoutTask, smsTimeoutMs);
	}

	/**
	 * 停止轮流显示
	 */
	void cancelSmsTimeout() {
		// Marks the rotator stopped and removes its queued run from the row's handler, so neither
		// path continues the rotation.
		if (smsTimeoutTask != null) {
			smsTimeoutTask.stopped = true;
			recentPayRow.getView().removeCallbacks(smsTimeoutTask);
			smsTimeoutTask = null;
		}
	}

	/**
	 * 请求支付公告
	 */	
	void requestNotice() {
		// Cancels the previous notice request and sends a GET with only the common parameters.
		if(noticeRequest != null) {
			noticeRequest.cancel();
		}
		
		noticeRequest = new PayItemListCallback(this);
		
		String url = AccountManager.apiHost + "/service/pay/query_notice/";
		com.welvaren.xutils.d.RequestParams params = new com.welvaren.xutils.d.RequestParams();
		
		SignHelper.addCommonParams(getContext(), params);
		
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configDefaultHttpCacheExpiry(100L);
		httpUtils.send(com.welvaren.xutils.d.b.HttpMethod.GET, url, params, noticeRequest);
	}
	
	/**
	 * 隐藏键盘
	 */
	void hideKeyboard() {
		// The popup is always dismissed. The soft keyboard is hidden only when the current panel
		// has an amount input.
		PopupHelper.dismiss();
		if (currentPanel != null && currentPanel.amountInput != null) {
			KeyboardUtils.toggleSoftInput(getContext(), currentPanel.amountInput.editText, false);
		}
	}
	
	/**
	 * 当前面板需要时，开始全量加载支付方式
	 */
	protected void checkFullLoad() {
		// Runs only when full loading is enabled and the current panel allows it. Any earlier load
		// is cancelled, the state moves to 2, and the panel is cleared and shown loading before
		// the new request starts.
		if (PayContent.isFullLoadEnabled() && currentPanel != null && currentPanel.canLoadFull()) {
			if (fullLoader != null) {
				fullLoader.cancel();
			}
			pageState = 2;
			if (currentPanel != null) {
				currentPanel.clearItems();
				currentPanel.showLoading();
			}
			startFullLoading();
		}
	}
	
	/**
	 * 微信支付模块存在且订单内容不为空
	 */
	boolean isWeChatPayReady(String order) {
		// Returns false when the class named by PayConfig cannot be loaded; otherwise returns
		// whether the order text is not blank.
		try {
			Class.forName(com.welvaren.sdk.pay.PayConfig.getWxClassName());
			return StringUtils.isNotBlank(order);
		} catch (Exception e) {
			return false;
		}
	}

	protected void notifyError() {
		// Forwards to the view callback; does nothing while none is set.
		if (viewCallback != null) {
			viewCallback.notifyError();
		}
	}

	protected void release() {
		// Stops the rotation and any full load. Other pending requests, such as balance, notice
		// and order requests, are left running.
		cancelSmsTimeout();
		if (fullLoader != null) {
			fullLoader.cancel();
		}
	}

	protected void clearPayCache() {
		// Calls destroy on the WeChat H5 and QQ pay helpers.
		PayH5WeChat.destroy();
		QqH5Pay.destroy();
	}

	private void showUpdateDialog(RepairPackage updateInfo) {
		// A dialog is shown only when the package needs an update; otherwise notifyError is
		// called. The dialog replaces the container content and clears currentPanel like a message
		// does, but isMessageShowing stays false for it.
		boolean needDownload = (updateInfo != null) && updateInfo.needsUpdate();
		if (needDownload) {
			String extra = TextUtils.isEmpty(updateInfo.extra) ? "" : updateInfo.extra;
			hideKeyboard();
			UpdateDialog updatePanel = new UpdateDialog(getContext());
			updatePanel.setTitle("支付宝有更新");
			updatePanel.setContent(updateInfo.content);
			updatePanel.setExtra(extra);
			updatePanel.setPositiveButton("立即更新游戏", new UpdateConfirmListener(this, updateInfo));
			updatePanel.setNegativeButton("其他充值方式", new OtherPayListener(this));
			payContainer.removeAllViews();
			payContainer.addView(updatePanel.getView());
			currentPanel = null;
			scrollView.scrollTo(0, 0);
		} else {
			notifyError();
		}
	}
}
