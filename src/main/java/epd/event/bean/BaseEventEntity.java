package epd.event.bean;

/**
 * The fields every platform event carries: game, platform area code, device and system.
 */
public class BaseEventEntity {
    private String gameCode;
    private String platArea;
    private String deviceType;
    private String deviceId;
    private String model;
    private String osVersion;

    public void setBaseInfo(String gameCode, String platArea, String deviceType, String deviceId, String model, String osVersion) {
        this.gameCode = gameCode;
        this.platArea = platArea;
        this.deviceType = deviceType;
        this.deviceId = deviceId;
        this.model = model;
        this.osVersion = osVersion;
    }
}
