/*
 * Chooses which progress message StringResolver.getString returns.
 */
package mobi.zendanix.sdk.resource;

/**
 * 进度提示的种类。
 */
public enum ProgressKind {
	initialize, login, pay, register
}
