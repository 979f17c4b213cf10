/*
 * Runnable that posts a payload to the given EventBus when it runs, so a post can be queued on a
 * thread or executor; run() sends only the payload, and eventCode simply stays on the object.
 */
package app.core;

import org.greenrobot.eventbus.EventBus;

public class PostRunnable
        implements Runnable
{

    public final EventBus bus;
    public final byte eventCode;
    public final Object payload;

    public PostRunnable(EventBus bus, byte eventCode, Object payload)
    {
        this.bus = bus;
        this.eventCode = eventCode;
        this.payload = payload;
    }

    @Override
    public void run()
    {
        this.bus.post(this.payload);
    }
}
