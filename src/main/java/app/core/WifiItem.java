package app.core;

/**
 * A nearby Wi-Fi network of the home screen's list: SSID, capabilities, signal level and its status
 * (connected, saved, or only seen). The list sorts by status, then by stronger signal.
 */
public class WifiItem implements Comparable<WifiItem> {
    private String ssid;
    private String capabilities;
    private String level;
    private String status;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getCapabilities() {
        return capabilities;
    }

    public void setCapabilities(String capabilities) {
        this.capabilities = capabilities;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    private static int number(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    @Override
    public int compareTo(WifiItem other) {
        int byStatus = String.valueOf(status).compareTo(String.valueOf(other.status));
        return byStatus != 0 ? byStatus : Integer.compare(number(other.level), number(level));
    }
}
