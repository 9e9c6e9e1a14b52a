/*
 * Callback with two onResult overloads, chosen by the argument's static type.
 */
package mobi.zendanix.sdk.c;

/**
 * ResultListener
 * 结果回调
 */
public interface ResultListener {
	public void onResult(String result);

	public void onResult(Object result);
}
