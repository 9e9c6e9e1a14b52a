/*
 * Wraps the device id returned by the initialize request. InitializeResultParser builds it from
 * the device_id key, and the field is public as well as exposed through getDeviceId.
 */
package mobi.zendanix.sdk.game.model;

import java.io.Serializable;

/**
 * "初始化" 请求的返回对象
 */
public final class InitializeResult implements Serializable {

	public String deviceId;

	public InitializeResult(String deviceId) {
		this.deviceId = deviceId;
	}

	public final String getDeviceId() {
		return deviceId;
	}

    @Override
    public final String toString() {
        return "InitializeResult{"
                + "deviceId='" + deviceId + '\''
                + '}';
    }
}
