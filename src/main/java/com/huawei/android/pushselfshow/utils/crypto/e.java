/*
 * Encrypts data with RSA and PKCS#1 v1.5 padding, under a public key decoded from a Base64 X.509
 * string. The key is cached in a field the first time it is loaded.
 */
package com.huawei.android.pushselfshow.utils.crypto;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class e {
    /**
     * Holds the cached public key; it is null until the first load.
     */
    private RSAPublicKey a;

    public e() {
    }

    public void a(String encodedKey) throws Exception {
        // Once the key is loaded, later calls ignore their argument, so the first key given is
        // kept.
        if(this.a == null) {
            byte[] keyBytes = Base64.decode(encodedKey.getBytes("UTF-8"), Base64.DEFAULT);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            this.a = (RSAPublicKey)keyFactory.generatePublic(new X509EncodedKeySpec(keyBytes));
        }

    }

    public byte[] a(byte[] data) throws Exception {
        this.a("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDf5raDExuuXbsVNCWl48yuB89W\rfNOuuhPuS2Mptii/0UorpzypBkNTTGt11E7aorCc1lFwlB+4KDMIpFyQsdChSk+A\rt9UfhFKa95uiDpMe5rMfU+DAhoXGER6WQ2qGtrHmBWVv33i3lc76u9IgEfYuLwC6\r1mhQDHzAKPiViY6oeQIDAQAB\r");
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, this.a);
        // With PKCS#1 padding, input longer than the key's modulus length minus 11 bytes makes
        // doFinal throw.
        return cipher.doFinal(data);
    }
}
