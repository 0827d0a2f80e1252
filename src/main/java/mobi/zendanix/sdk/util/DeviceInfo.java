/*
 * Holds device facts fixed at construction plus a game id and packet id set afterwards, and writes
 * all seven into one JSON string. Call the setters before toJson, or both ids go out as 0.
 */
package mobi.zendanix.sdk.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device facts that init sends, with the game and packet they come from.
 */
public class DeviceInfo {

    private final String androidId;
    private final String model;
    private final String osVersion;
    private final int screenWidth;
    private final int screenHeight;
    /**
     * Not final: stays 0 until setGameId or setPacketId is called after construction.
     */
    private int gameId;
    private int packetId;

    public DeviceInfo(String androidId, String model, String osVersion, int screenWidth,
            int screenHeight) {
        this.androidId = androidId;
        this.model = model;
        this.osVersion = osVersion;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setPacketId(int packetId) {
        this.packetId = packetId;
    }

    public String toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("android_id", androidId);
            json.put("model", model);
            json.put("os_version", osVersion);
            json.put("screen_width", screenWidth);
            json.put("screen_height", screenHeight);
            json.put("game_id", gameId);
            json.put("packet_id", packetId);
            return json.toString();
        } catch (JSONException e) {
            // The checked exception is rethrown unchecked, so callers need no try block.
            throw new IllegalStateException(e);
        }
    }
}
