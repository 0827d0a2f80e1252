package mobi.zendanix.sdk.game.object;

/**
 * The reply to init: the device id the server issued, or the one stored from an earlier launch.
 */
public class InitializeResult {

    public String deviceId;

    public InitializeResult(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
