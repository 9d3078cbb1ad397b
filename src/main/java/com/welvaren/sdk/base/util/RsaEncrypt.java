/*
 * RSA-encrypts text with a Base64 X.509 public key. The key is decoded into a PublicKey, the UTF-8
 * bytes of the text are encrypted with PKCS#1 v1.5 padding, and the result is Base64-encoded. Any
 * exception is printed and reported, and null is returned.
 */
package com.welvaren.sdk.base.util;

import android.util.Base64;

import com.welvaren.sdk.CrashReporter;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaEncrypt {

    // 客服端密钥
    public static String publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA1ptML8Nx+t4+kRbzjDqbXF7Pj+KxiQgN3xYPOSDGObRkZpJREbK9NkuU72dBo2lM1lzEoTso8uinKNVhW4qYZYzq/7FxhWRt6k+YI59ElmiZ5rePIzzG6DNOnNBlOANdUpdHk12p020tSx/m9sR+LvHXaXRuRprVOv2sZbL/8LQOp+grvPOLDRAmFPR6rChXRvdnZiCq8+FxkNGvQuvFjEnexhNaD1dXxwk4bbNZ7vEcpxJypAHpWOGDKEL8jNvBZHMlqyqm29JwanR5tauJbW4ua2+p4C85LaUfK7VAhwVWwE4XgFaRZKr1au+AWgc5psMhEmTt9TZpVuqf9GUAywIDAQAB";

    /**
     * RSA 加密
     * @param info 要加密的信息
     * @param publicKeyString 公钥
     */
    public static String encrypt(String info, String publicKeyString)
    {

        String encryptedstr = null;
        try
        {
            PublicKey pubKey = loadPublicKey("RSA", publicKeyString);
            // PKCS#1 v1.5 uses at least 11 bytes for padding, so one call holds at most the key
            // size in bytes minus 11, for example 245 bytes for a 2048-bit key. doFinal throws on
            // longer input, which ends in the catch and a null return.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, pubKey);
            byte[] encryptedbytes = cipher.doFinal(info.getBytes("UTF-8"));
            // DEFAULT Base64 wraps long output into lines and adds a trailing newline.
            encryptedstr = new String(Base64.encode(encryptedbytes,Base64.DEFAULT));
        } catch (Exception e)
        {
            e.printStackTrace();
            CrashReporter.report(e);
        }
        return encryptedstr;
    }

    /**
     * load public key
     */
    private static PublicKey loadPublicKey(String algorithm, String publicKey) throws NoSuchAlgorithmException, InvalidKeySpecException
    {

        // Expects Base64 of a DER SubjectPublicKeyInfo. Bad Base64 makes decode throw
        // IllegalArgumentException, which encrypt catches.
        byte[] keysByAlgorithm = Base64.decode(publicKey, Base64.DEFAULT);
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keysByAlgorithm);
        KeyFactory ptvKF = KeyFactory.getInstance(algorithm);
        return ptvKF.generatePublic(x509KeySpec);
    }

}
