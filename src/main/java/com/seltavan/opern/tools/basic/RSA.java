package com.seltavan.opern.tools.basic;

import android.util.Base64;

import com.seltavan.opern.config.MainConfig;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSA {

    /**
     * Encrypts with the app's public key (Base64 X.509) in PKCS#1 v1.5 blocks of key size - 11
     * bytes, and returns the blocks Base64 encoded in one line; null when the key is unusable.
     */
    public static String encryptByPublic(String content) {
        try {
            byte[] keyBytes = Base64.decode(MainConfig.getInstance().getRsa(), Base64.DEFAULT);
            RSAPublicKey key = (RSAPublicKey) KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            int block = (key.getModulus().bitLength() + 7) / 8 - 11;
            byte[] data = content.getBytes(StandardCharsets.UTF_8);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int i = 0; i < data.length; i += block) {
                out.write(cipher.doFinal(data, i, Math.min(block, data.length - i)));
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
