// Stand-in for the platform API's pay endpoints (the real billing is not here), served by WelvarenApiServer:
// the pay types and notices for a signed-in account, a zero balance, no coupons, no Alipay repair package, and
// every order refused as unpaid (a web order's page names the refusal and links the result page that the pay
// window reads).
package stub.server;

import java.net.URLEncoder;
import java.util.Map;
import java.util.function.Predicate;

public class PayEndpoints {
	/** the pay types offered: pay_type, name, allow_money (the SDK hides those whose module or app is absent) */
	static final String[][] TYPES = { { "29", "支付宝", "10|50|100|500" }, { "52", "支付宝快捷", "10|50|100" },
			{ "520", "支付宝钱包", "10|50|100" }, { "87", "微信支付", "10|50|100" }, { "70", "微信H5", "10|50|100" },
			{ "101", "QQ钱包", "10|50|100" }, { "81", "银联", "10|50|100" }, { "96", "手游币", "0" },
			{ "28", "移动充值卡", "10|20|30|50|100" }, { "30", "联通充值卡", "20|30|50|100" }, { "41", "电信充值卡", "50|100" },
			{ "32", "短信充值", "10|20|30" }, { "33", "短信充值", "10|20" }, { "34", "短信充值", "10|20|30" } };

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
		endpoints.put("/service/pay/coupon", (p, b) -> signedIn.test(p) ? "{\"error_code\":2001,\"msg\":\"\"}"
				: "{\"error_code\":1001,\"msg\":\"登录已失效\"}");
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
			sb.append(sb.length() > 1 ? "," : "").append("{\"pay_type\":").append(WelvarenApiServer.q(t[0]))
					.append(",\"name\":").append(WelvarenApiServer.q(t[1])).append(",\"display\":\"1\",\"open_type\":0")
					.append(",\"allow_money\":").append(WelvarenApiServer.q(t[2])).append(",\"pay_phone\":\"400-000-0000\"}");
		}
		return sb.append("]").toString();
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
		String tip = "订单" + orderId + "（" + p.get("pay_money") + "元）未支付，充值失败";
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
