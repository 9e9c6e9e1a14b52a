package mobi.zendanix.sdk.b;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * StringCipher
 * 加密解密一个字符串的工具类
 */
public interface StringCipher {

    /**
     * 加密
     * @param key
     * 密钥
     * @param data
     * 要加密数据
     * @return
     * 加密后的String
     * @throws NoSuchPaddingException
     */
    String encrypt(final String key, final String data) throws UnsupportedEncodingException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;

    /**
     * 解密
     * @param key
     * 密钥
     * @param data
     * 要解密数据
     * @return
     * 解密后的String
     */
    String decrypt(final String key, final String data) throws UnsupportedEncodingException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;
}
