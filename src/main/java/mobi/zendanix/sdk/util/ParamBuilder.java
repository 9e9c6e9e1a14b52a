/*
 * Collects the game and packet ids, and build adds the device model, OS release and screen size
 * into one JSON string. Instances come from ParamBuilderFactory because the constructor is
 * package-private. Set the ids before calling build, or they are sent as 0.
 */
package mobi.zendanix.sdk.util;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备初始化请求（api/v1/init）的 JSON 参数：游戏、分包与设备信息。
 */
public final class ParamBuilder {

	private final Context context;

	private int gameId;

	private int packetId;

	ParamBuilder(Context context) {
		this.context = context;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public void setPacketId(int packetId) {
		this.packetId = packetId;
	}

	public String build() {
		JSONObject json = new JSONObject();
		try {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			json.put("game_id", gameId);
			json.put("packet_id", packetId);
			json.put("model", Build.MODEL);
			json.put("os_version", Build.VERSION.RELEASE);
			// Width and height in pixels, joined by x, such as "1080x1920".
			json.put("screen", dm.widthPixels + "x" + dm.heightPixels);
		} catch (JSONException e) {
		}
		return json.toString();
	}
}
