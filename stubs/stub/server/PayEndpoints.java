// Stand-in for the platform API's pay endpoints (the real billing is not here), served by WelvarenApiServer:
// the pay types and notices for a signed-in account, a zero balance, its coupons (none, or N of differing money
// and pay limit with -Dstub.pay.coupons=N), no Alipay repair package, and every order refused as unpaid, naming
// the coupon used or a bank transfer's payer (a web order's page names the refusal and links the result page that
// the pay window reads; a bank transfer's report is refused as JSON).
package stub.server;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Map;
import java.util.function.Predicate;

public class PayEndpoints {
	/** the pay types offered: pay_type, name, allow_money (the SDK hides those whose module or app is absent) */
	static final String[][] TYPES = { { "29", "支付宝", "10|50|100|500" }, { "52", "支付宝快捷", "10|50|100" },
			{ "520", "支付宝钱包", "10|50|100" }, { "87", "微信支付", "10|50|100" }, { "70", "微信H5", "10|50|100" },
			{ "101", "QQ钱包", "10|50|100" }, { "81", "银联", "10|50|100" }, { "96", "手游币", "0" },
			{ "28", "移动充值卡", "10|20|30|50|100" }, { "30", "联通充值卡", "20|30|50|100" }, { "41", "电信充值卡", "50|100" },
			{ "32", "短信充值", "10|20|30" }, { "33", "短信充值", "10|20" }, { "34", "短信充值", "10|20|30" },
			{ "104", "网银支付", "0" }, { "111", "代金券", "0" } };

	private final Predicate<Map<String, String>> signedIn;
	private int nextOrder = 90001;

	PayEndpoints(Predicate<Map<String, String>> signedIn) {
		this.signedIn = signedIn;
	}

	/** Adds the pay endpoints to a server's table; signedIn tells whether a request's oauth_token is a session's. */
	static void addTo(Map<String, StubServer.Endpoint> endpoints, Predicate<Map<String, String>> signedIn) {
		PayEndpoints pay = new PayEndpoints(signedIn);
		endpoints.put("/service/pay/type", (p, b) -> pay.types(p));
		// the SDK asks at its base url, which ends in "/", + "/service/pay/type": a web server merges the two
		// slashes, while the JDK's server reads "//service" as a host name and sees the path "/pay/type"
		endpoints.put("/pay/type", (p, b) -> pay.types(p));
		endpoints.put("/service/pay/query_notice", (p, b) -> pay.notices(p));
		endpoints.put("/service/user/money", (p, b) -> signedIn.test(p) ? "0" : "");
		endpoints.put("/service/pay/coupon", (p, b) -> pay.coupons(p));
		endpoints.put("/service/pay/order", (p, b) -> pay.order(p));
		endpoints.put("/service/pay/query_order", (p, b) -> pay.page("订单" + p.get("orderId") + "未支付", p.get("orderId")));
		// the Alipay module's repair check: no repair package for the package that asks
		endpoints.put("/service/version/get_repair_package", (p, b) -> WelvarenApiServer.isBlank(p.get("pkg_name"))
				? "{\"code\":1,\"msg\":\"pkg_name为空\"}" : "{\"update\":\"0\",\"content\":\"\",\"extra\":\"\",\"url\":\"\"}");
		endpoints.put("/pay/order/show", (p, b) -> WelvarenApiServer.html("<h3>" + p.get("title") + "</h3><p>" + p.get("tip") + "</p>"));
	}

	String types(Map<String, String> p) {
		if (!signedIn.test(p)) {
			return "{\"code\":1,\"msg\":\"登录已失效\"}";
		}
		StringBuilder sb = new StringBuilder("[");
		for (String[] t : TYPES) {
			// the coupon switch (type 111, not shown) is on when there are coupons
			if (!"111".equals(t[0]) || coupons() > 0) {
				sb.append(sb.length() > 1 ? "," : "").append("{\"pay_type\":").append(WelvarenApiServer.q(t[0])).append(",\"name\":")
						.append(WelvarenApiServer.q(t[1])).append(",\"display\":").append("111".equals(t[0]) ? "\"0\"" : "\"1\"")
						.append(",\"open_type\":0,\"allow_money\":").append(WelvarenApiServer.q(t[2])).append(",\"pay_phone\":\"400-000-0000\"}");
			}
		}
		return sb.append("]").toString();
	}

	/** how many coupons each signed-in account holds: the setting stub.pay.coupons, read at each request */
	static int coupons() {
		return Integer.getInteger("stub.pay.coupons", 0);
	}

	/** the account's coupons (2000, the list in msg), or none (2001); coupon i is worth 5*i yuan from 10+40*(i-1) */
	String coupons(Map<String, String> p) {
		if (!signedIn.test(p)) {
			return "{\"error_code\":1001,\"msg\":\"登录已失效\"}";
		}
		// valid from now for 30 days (times in seconds)
		long now = System.currentTimeMillis() / 1000;
		StringBuilder sb = new StringBuilder("[");
		for (int i = 1; i <= coupons(); i++) {
			sb.append(i > 1 ? "," : "").append("{\"coupon_name\":\"").append(5 * i).append("元代金券\",\"game_name\":\"全部游戏\",")
					.append("\"money\":\"").append(5 * i).append("\",\"pay_limit\":\"").append(10 + 40 * (i - 1))
					.append("\",\"start_time\":\"").append(now).append("\",\"end_time\":\"").append(now + 30 * 86400).append("\",\"serialno\":\"")
					.append(p.get("oauth_token"), 0, 8).append(i).append("\"}");
		}
		return coupons() > 0 ? "{\"error_code\":2000,\"msg\":" + WelvarenApiServer.q(sb.append("]").toString()) + "}"
				: "{\"error_code\":2001,\"msg\":\"\"}";
	}

	String notices(Map<String, String> p) {
		if (!signedIn.test(p)) {
			return "[]";
		}
		return "[{\"pay_type\":\"29\",\"title\":\"支付宝充值\",\"msg\":\"单笔最高可充值5000元\",\"url\":\"\"}]";
	}

	/** Every order is refused as unpaid: billing is not rebuilt here. */
	synchronized String order(Map<String, String> p) throws Exception {
		if (!signedIn.test(p)) {
			return page("登录已失效，请重新登录", "");
		}
		String orderId = String.valueOf(nextOrder++);
		// what the order names: a bank transfer's payer (which the SDK encodes once more), or the coupon used
		String named = p.containsKey("payer") ? "，付款人" + URLDecoder.decode(p.get("payer"), "UTF-8")
				: WelvarenApiServer.isBlank(p.get("serialno")) ? "" : "，代金券" + p.get("serialno");
		String tip = "订单" + orderId + "（" + p.get("pay_money") + "元" + named + "）未支付，充值失败";
		if ("104".equals(p.get("pay_type"))) {
			return "{\"error_code\":1,\"msg\":" + WelvarenApiServer.q(tip) + "}";
		}
		return page(tip, orderId);
	}

	/** the refusal as a pay page: the error in its heading, and the link to the result page the window reads */
	String page(String tip, String orderId) throws Exception {
		String show = "/pay/order/show?native=1&orderId=" + orderId + "&tip=" + URLEncoder.encode(tip, "UTF-8")
				+ "&result=0&title=" + URLEncoder.encode("充值失败", "UTF-8") + "&action=0";
		return WelvarenApiServer.html("<b><span>充值失败</span><h3>" + tip + "</h3></b><a id=\"result\" href=\"" + show + "\">查看结果</a>");
	}
}
