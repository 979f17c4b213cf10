package app.core;

/** EventBus event: the result of an antivirus scan (whether risks were found). */
public class VirusEvent {
    private final boolean infected;

    public VirusEvent(boolean infected) {
        this.infected = infected;
    }

    public boolean isInfected() {
        return infected;
    }
}
