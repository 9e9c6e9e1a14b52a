/*
 * Implements StringCipher with AES. encrypt turns UTF-8 text into cipher bytes and writes them as
 * single-line, URL-safe, unpadded Base64. decrypt reverses those steps in the opposite order. Both
 * take the key as a hex string that must decode to 16 bytes, and both return null when either
 * argument is null. A round trip needs the same key and the same Base64 flags on both sides.
 */
package mobi.zendanix.sdk.b;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import mobi.zendanix.sdk.util.HexUtil;

/**
 * AesCipher
 * AES密码
 */
public final class AesCipher implements StringCipher {

    /**
     * @param key  密钥
     * @param data 要加密的数据
     * @return 加密后的String，其形式为Base64
     * @throws UnsupportedEncodingException
     * @throws NoSuchPaddingException
     * @throws IllegalBlockSizeException
     * @throws BadPaddingException
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeyException
     */
    @Override
    public final String encrypt(final String key, final String data) throws UnsupportedEncodingException,
            InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        // A null key or null data yields null rather than an exception, so the key-length check is
        // never reached in that case.
        if (key == null || data == null) {
            return null;
        }
        // The length check runs on the bytes decoded by HexUtil.hexToBytes, not on the key text,
        // so 16 means a 128-bit AES key.
        byte[] raw = HexUtil.hexToBytes(key);
        if (raw.length != 16) {
            throw new IllegalArgumentException("key length must be 16.");
        }
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        // Only the algorithm is named, so the mode and padding are the provider's defaults;
        // decrypt requests the same string, which keeps the two sides matched.
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        byte[] encrypted = cipher.doFinal(data.getBytes("UTF-8"));
        // The output uses '-' and '_' in place of '+' and '/', has no line breaks and omits '='
        // padding; for example, 16 cipher bytes become 22 characters instead of 24.
        return Base64.encodeToString(encrypted, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    /**
     * @param key  密钥
     * @param data base64包装的加密后的字符串
     * @return 解密后的String
     * @throws UnsupportedEncodingException
     * @throws NoSuchPaddingException
     * @throws IllegalBlockSizeException
     * @throws BadPaddingException
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeyException
     */
    @Override
    public final String decrypt(final String key, final String data) throws UnsupportedEncodingException,
            InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        if (key == null || data == null) {
            return null;
        }
        byte[] raw = HexUtil.hexToBytes(key);
        if (raw.length != 16) {
            throw new IllegalArgumentException("key length must be 16.");
        }
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        // The Base64 flags must match encrypt's. Text that does not fit the key or the padding
        // makes doFinal throw instead of returning bytes.
        byte[] original = cipher.doFinal(Base64.decode(data, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING));
        return new String(original, "UTF-8");
    }
}
