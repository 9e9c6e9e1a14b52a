/*
 * Holds a public table of game code strings, addressed by index.
 */
package mobi.zendanix.sdk.game;

/**
 * 游戏代号。
 */
public final class GameCodes {
	public final static String[] gameCodes = new String[]{"",
		"zjs", "jhlt", "fytx", "mh", "ydzs", "ygzg", "xlqy"
	};
}
