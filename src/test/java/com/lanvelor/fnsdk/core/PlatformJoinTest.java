package com.lanvelor.fnsdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.entity.SsjjFNTag;
import com.lanvelor.fnsdk.core.entity.SsjjFNUser;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUpdateListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;
import com.lanvelor.fnsdk.platform.FNConfig;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.server.FNApiServer;
import stub.server.WelvarenApiServer;

/** SsjjFNSDK joined to the 4399jm platform adapter and its special adapter, against both API stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class PlatformJoinTest {
	FNApiServer fn;
	Activity act;
	final List<String> got = new ArrayList<String>();

	@Before
	public void initSdk() throws Exception {
		fn = FNApiServer.start();
		if (System.getProperty("welvaren.api") == null) {
			WelvarenApiServer.startAndSet();
		}
		act = Robolectric.buildActivity(Activity.class).setup().get();
		SsjjFNSDK.getInstance().init(act, new SsjjFNInitListener() {
			@Override
			public void onSucceed() {
				got.add("init");
			}

			@Override
			public void onFailed(String msg) {
				got.add("fail " + msg);
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
	}

	Map<String, String> last(String path) throws Exception {
		for (int i = 0; i < 300 && fn.received(path).isEmpty(); i++) {
			Thread.sleep(10);
		}
		List<Map<String, String>> r = fn.received(path);
		return r.get(r.size() - 1);
	}

	@Test
	public void initReachesTheAdapterAndTheSpecialAdapterKeepingTheRawPlatform() throws Exception {
		assertEquals("[init]", got.toString());
		assertEquals("1", FNConfig.fn_platformId);
		assertEquals("274", FNInfo.getRawFNPid());
		assertEquals("4399jm", FNInfo.getRawFNPTag());
		assertEquals("274", last("/sdk/api/log.php").get("fnpidraw"));
		assertTrue(SsjjFNSDK.getInstance().isSurportFunc(SsjjFNTag.FUNC_logout));
		assertTrue(SsjjFNSpecial.getInstance().isSurportApi("4399Share"));
		SsjjFNSDKTest.Answers a = new SsjjFNSDKTest.Answers();
		SsjjFNSpecial.getInstance().invoke(act, "4399SenselessIsSupportPay", null, a);
		assertEquals(1, a.await(1)[0]);
		assertEquals("YOUR_CLIENT_ID", last("/admin/open/is_cz").get("client_id"));
	}

	@Test
	public void roleLogsAndTheOrderIdReachTheFnApiBeforePay() throws Exception {
		SsjjFNSDK.getInstance().logLoginFinish("u7");
		SsjjFNSDK.getInstance().logEnterGame("r7", "role7", "9", "s7", "server7");
		boolean enter = false;
		for (int i = 0; i < 300 && !enter; i++) {
			Thread.sleep(10);
			for (Map<String, String> r : fn.received("/sdk/api/log.php")) {
				enter |= "entergame".equals(r.get("type")) && "r7".equals(r.get("roleId")) && "u7".equals(r.get("uid"));
			}
		}
		assertTrue(enter);

		SsjjFNProduct p = new SsjjFNProduct();
		p.uid = "u7";
		p.serverId = "s7";
		p.price = "6";
		p.callbackInfo = "cb";
		final int[] orders = {-1};
		com.welvaren.sdk.base.login.AccountManager.getInstance().clear(); // not signed in
		SsjjFNSDK.getInstance().pay(act, p, new SsjjFNPayListener() {
			public void onSucceed() {
			}

			public void onFailed(String msg) {
				orders[0] = fn.received("/sdk/api/order.php").size();
				got.add(msg);
			}

			public void onCancel() {
			}
		});
		for (int i = 0; i < 300 && orders[0] < 0; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("用户未登录", got.get(got.size() - 1));
		assertTrue(orders[0] > 0);
		assertEquals("6", last("/sdk/api/order.php").get("price"));
	}

	@Test
	public void aNewerVersionFromEitherCheckIsTheOneVerdict() throws Exception {
		fn.versionCode = 2;
		final List<String> verdicts = new ArrayList<String>();
		SsjjFNSDK.getInstance().checkAndUpdateVersion(act, (SsjjFNUpdateListener) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {SsjjFNUpdateListener.class}, (proxy, method, args) -> verdicts.add(method.getName())));
		for (int i = 0; i < 300 && verdicts.isEmpty(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		shadowOf(Looper.getMainLooper()).idle();
		fn.versionCode = 1;
		assertEquals("[onNormalUpdateLoading]", verdicts.toString());
		assertEquals(fn.url + "/download/2.apk", shadowOf(act).getNextStartedActivity().getDataString());
	}

	@Test
	public void loginAnswersTheGamesListenerWithTheRawPlatformInExt() throws Exception {
		final List<SsjjFNUser> users = new ArrayList<SsjjFNUser>();
		SsjjFNSDK.getInstance().setUserListener((SsjjFNUserListener) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {SsjjFNUserListener.class}, (proxy, method, args) -> method.getName().equals("onLoginSucceed") && users.add((SsjjFNUser) args[0])));
		SsjjFNSDK.getInstance().login(act);
		shadowOf(Looper.getMainLooper()).idle();
		Dialog d = ShadowDialog.getLatestDialog();
		List<View> all = new ArrayList<View>();
		all.add(d.getWindow().getDecorView());
		for (int i = 0; i < all.size(); i++) {
			if (all.get(i) instanceof ViewGroup) {
				for (int k = 0; k < ((ViewGroup) all.get(i)).getChildCount(); k++) {
					all.add(((ViewGroup) all.get(i)).getChildAt(k));
				}
			}
		}
		int typed = 0;
		for (View v : all) {
			if (v instanceof EditText) {
				((EditText) v).setText(typed++ == 0 ? "fnuser" : "pw");
			}
		}
		for (View v : all) {
			if (v instanceof Button && "登录".equals(((Button) v).getText().toString())) {
				v.performClick();
			}
		}
		for (int i = 0; i < 300 && users.isEmpty(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		JSONObject ext = new JSONObject(users.get(0).ext);
		assertEquals("fnuser", users.get(0).name);
		assertEquals(users.get(0).uid, ext.getString("suid"));
		assertEquals("274", ext.getString("fnpidraw"));
		assertEquals("4399jm", ext.getString("fntagraw"));
		assertEquals("1", ext.getString("fnpid"));
	}
}
