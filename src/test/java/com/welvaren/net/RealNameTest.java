/*
 * Tests BalanceService's pay rules by age, first directly on a PayConfig and then through the
 * real-name form that queryBalance opens for an unverified account. In the flow, a refused ID
 * number leaves the form open with a toast. An ID of age 15 then answers AMOUNT_REJECTED for 100,
 * and a second query for 50 answers ALLOWED. idOfAge builds a well-formed ID number for any age,
 * counted from the current year.
 */
package com.welvaren.net;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;

import com.welvaren.sdk.base.login.BalanceService;
import com.welvaren.sdk.base.login.RealNameStatus;
import com.welvaren.sdk.support.AuthCallback;
import com.welvaren.sdk.support.realname.AgeLimit;
import com.welvaren.sdk.support.realname.PayConfig;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The real-name pay rules: the form for an unverified account, then the age limits of login_init. */
@RunWith(RobolectricTestRunner.class)
public class RealNameTest {
	private static AgeLimit limit(int age, int money) {
		AgeLimit l = new AgeLimit();
		l.age = age;
		l.money = money;
		return l;
	}

	@Test
	public void ageLimits() {
		PayConfig config = new PayConfig();
		config.ageLimits.add(limit(16, 50));
		config.ageLimits.add(limit(8, 0));
		// Age 7 is under the 8 limit, whose money is 0, so it is rejected by age. Age 15 is under
		// 16, so 51 is over the 50 cap and 50 passes. Age 16 is under no limit, so 5000 passes.
		assertEquals(RealNameStatus.AGE_REJECTED, BalanceService.limit(config, 7, 1));
		assertEquals(RealNameStatus.AMOUNT_REJECTED, BalanceService.limit(config, 15, 51));
		assertEquals(RealNameStatus.ALLOWED, BalanceService.limit(config, 15, 50));
		assertEquals(RealNameStatus.ALLOWED, BalanceService.limit(config, 16, 5000));
	}

	/** An 18-character ID number of someone of this age (check digit computed). */
	static String idOfAge(int age) {
		// The 17 digits are the region 110101, a birth year that many years back, January 1 and
		// the sequence 123, so the age is exact from January 1.
		String head = "110101" + (Calendar.getInstance().get(Calendar.YEAR) - age) + "0101" + "123";
		// The weight for each of the 17 digits.
		int[] w = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
		int sum = 0;
		for (int k = 0; k < 17; k++) {
			sum += (head.charAt(k) - '0') * w[k];
		}
		// The check character is picked by the weighted sum modulo 11; for example, a remainder of
		// 2 gives 'X'.
		return head + "10X98765432".charAt(sum % 11);
	}

	@Test
	public void unverifiedAccountFillsTheFormThenItsAgeLimitsTheAmount() throws Exception {
		Activity activity = Sdk.start();
		Sdk.signIn(activity, "gina", "pw");
		// A one-element array lets the anonymous callback store either the result or the failure
		// message.
		final Object[] answer = new Object[1];
		AuthCallback callback = new AuthCallback() {
			public void onSuccess(Object result) {
				answer[0] = result;
			}

			public void onFailure(String message) {
				answer[0] = message;
			}
		};
		BalanceService.getInstance().queryBalance(activity, 100, callback);
		Sdk.await(() -> Sdk.dialog() != null && Sdk.dialog().isShowing()
				&& Sdk.views(Sdk.dialog().getWindow().getDecorView()).stream()
						.anyMatch(v -> v instanceof android.widget.TextView && "实名认证".equals(((android.widget.TextView) v).getText().toString())));
		Dialog form = Sdk.dialog();
		// This number is refused: the toast appears and the same form stays open for another try.
		Sdk.type(form, "张三", "110101200001011234");
		Sdk.press(form, "提交");
		Sdk.await(() -> "实名认证失败，请检查填写的信息".equals(ShadowToast.getTextOfLatestToast()));
		Sdk.type(form, "张三", idOfAge(15));
		Sdk.press(form, "提交");
		Sdk.await(() -> answer[0] != null);
		// 100 is over the 50 that the age-16 limit allows at 15.
		assertEquals(RealNameStatus.AMOUNT_REJECTED, answer[0]);

		answer[0] = null;
		// The account is now verified, so this query answers without a form, and 50 is allowed.
		BalanceService.getInstance().queryBalance(activity, 50, callback);
		Sdk.await(() -> answer[0] != null);
		assertEquals(RealNameStatus.ALLOWED, answer[0]);
	}
}
