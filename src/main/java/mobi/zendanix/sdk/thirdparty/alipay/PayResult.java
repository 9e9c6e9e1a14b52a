/*
 * Pulls the resultStatus and result fields out of an Alipay result string and, for a success
 * status, verifies the RSA signature carried inside result.
 */
package mobi.zendanix.sdk.thirdparty.alipay;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * 支付宝返回的结果串 "resultStatus={…};memo={…};result={…&sign_type=\"RSA\"&sign=\"…\"}"。
 */
public final class PayResult {

	/**
	 * 支付宝的 RSA 公钥（Base64 的 X.509 编码）。首次提交中没有这把公钥，所以在填入之前
	 * 任何声称成功的结果都不能通过校验。
	 */
	static final String ALIPAY_PUBLIC_KEY = "";

	private final String resultStatus;

	private final String result;

	public PayResult(String raw) {
		resultStatus = field(raw, "resultStatus");
		result = field(raw, "result");
	}

	/**
	 * Returns the text between name={ and the next }. For raw "resultStatus={9000};memo={}" and
	 * name resultStatus, start is 0+12+2=14 and end is 18, giving "9000". A missing field gives
	 * "", and a missing } gives the rest of the string.
	 */
	private static String field(String raw, String name) {
		int start = raw.indexOf(name + "={");
		if (start < 0) {
			return "";
		}
		start += name.length() + 2;
		int end = raw.indexOf("}", start);
		return end < 0 ? raw.substring(start) : raw.substring(start, end);
	}

	/**
	 * 0：不是成功结果，无需校验；1：成功结果的签名校验失败；2：校验通过。
	 */
	public int checkSign() {
		// Any status other than 9000 ends here, and the signature is never parsed.
		if (!"9000".equals(resultStatus)) {
			return 0;
		}
		try {
			int signType = result.indexOf("&sign_type=");
			int sign = result.indexOf("&sign=\"");
			if (signType < 0 || sign < 0) {
				return 1;
			}
			// The signed content is everything before &sign_type=, and the signature is the text
			// between &sign=" (7 characters) and the next quote. If the closing quote is missing,
			// substring throws and the catch returns 1.
			String content = result.substring(0, signType);
			String signature = result.substring(sign + 7, result.indexOf('"', sign + 7));
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(ALIPAY_PUBLIC_KEY, Base64.DEFAULT)));
			Signature verifier = Signature.getInstance("SHA1withRSA");
			verifier.initVerify(key);
			verifier.update(content.getBytes("UTF-8"));
			return verifier.verify(Base64.decode(signature, Base64.DEFAULT)) ? 2 : 1;
		} catch (Exception e) {
			return 1;
		}
	}
}
