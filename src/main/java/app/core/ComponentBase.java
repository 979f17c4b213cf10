package app.core;

/** A component, optionally attached to its host. */
public class ComponentBase {
    protected ComponentHost host;

    public ComponentBase(ComponentHost host) {
        this.host = host;
    }

    public ComponentBase() {
    }
}
