package app.core;

/** Where the server places this device. */
public class LocationInfo {
    private String city;
    private String region;

    public String getCity() {
        return city;
    }

    public String getRegion() {
        return region;
    }
}
