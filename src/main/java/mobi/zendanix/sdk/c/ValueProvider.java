package mobi.zendanix.sdk.c;

/**
 * ValueProvider
 * 按名称取值
 */
public interface ValueProvider {

	/**
	 * @param name
	 * Key值
	 */
	public Object lookup(final String name);
}
