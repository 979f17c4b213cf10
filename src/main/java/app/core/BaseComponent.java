/*
 * Thin subclass of ComponentBase offering a host-taking constructor and a no-argument one.
 */
package app.core;

public class BaseComponent extends ComponentBase {
    public BaseComponent(ComponentHost host) {
        super(host);
    }

    public BaseComponent() {
    }
}
