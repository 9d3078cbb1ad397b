/*
 * Signs an md5 text by encrypting it with an RSA private key, then checks that
 * RsaUtil.decryptWithPublicKey recovers it with the matching public key but not when a different
 * pair did the signing.
 */
package com.lanvelor.chat.sdk.impl.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.util.Base64;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The plugin check: an md5 signed with the private key reads back with the public key alone. */
@RunWith(RobolectricTestRunner.class)
public class RsaUtilTest {
	/**
	 * PKCS1-padded RSA encryption with the private key, then Base64 with no line breaks, which is
	 * the input form decryptWithPublicKey is given below.
	 */
	private static String sign(KeyPair pair, String text) throws Exception {
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, pair.getPrivate());
		return Base64.encodeToString(cipher.doFinal(text.getBytes()), Base64.NO_WRAP);
	}

	@Test
	public void signedMd5ReadsBackOnlyWithItsOwnKey() throws Exception {
		KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
		// Both pairs come from this one 1024-bit generator, so only the key material differs
		// between them.
		gen.initialize(1024);
		KeyPair pair = gen.generateKeyPair();
		KeyPair other = gen.generateKeyPair();
		String md5 = HashUtil.md5Text("plugin apk");
		// The public key is passed as Base64 of getEncoded, which for an RSA public key is its
		// X.509 encoding.
		String publicKey = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP);

		assertEquals(md5, RsaUtil.decryptWithPublicKey(sign(pair, md5), publicKey));
		// With the other pair's signature the call must still return, and its result must differ
		// from the md5; an exception would fail the test.
		assertNotEquals(md5, RsaUtil.decryptWithPublicKey(sign(other, md5), publicKey));
	}
}
