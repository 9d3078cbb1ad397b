/*
 * Feeds answers with codes that the two callbacks do not name, AuthenticateCallback's code 2 and
 * AutoLoginCallback's code 500, straight into their onSuccess. Both callbacks share one
 * AuthCallback, which records whatever reaches it in order. The assertion requires each answer to
 * end its step with onFailure and an empty message.
 */
package com.welvaren.sdk.support.realname;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.welvaren.sdk.base.storage.CacheRecord;
import com.welvaren.sdk.support.AuthCallback;
import com.welvaren.xutils.d.ResponseInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The real-name check's and the auto-login's answers: a code they do not name still ends the step, as a failure. */
@RunWith(RobolectricTestRunner.class)
public class AuthAnswerTest {
	@Test
	public void anAnswerWithAnUnnamedCodeEndsTheStep() {
		Context context = RuntimeEnvironment.getApplication();
		final List<Object> heard = new ArrayList<Object>();
		AuthCallback callback = new AuthCallback() {
			public void onSuccess(Object result) {
				heard.add(result);
			}

			public void onFailure(String message) {
				heard.add(message);
			}
		};
		// The answer's body holds only code 2, with HTTP status 200.
		new AuthenticateCallback(RealNameManager.getInstance(), callback, context).onSuccess(new ResponseInfo("{\"code\":2}", 200));
		new AutoLoginCallback(new AuthSupport(), callback, context, new CacheRecord())
				.onSuccess(new ResponseInfo("{\"code\":500,\"result\":{}}", 200));
		// Both steps end as failures with an empty message, one entry each.
		assertEquals(Arrays.asList("", ""), heard);
	}
}
