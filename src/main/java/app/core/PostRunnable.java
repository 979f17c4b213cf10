package app.core;

public class PostRunnable
        implements Runnable
{

    public final EventDispatcher bus;
    public final byte eventCode;
    public final Object payload;

    public PostRunnable(EventDispatcher bus, byte eventCode, Object payload)
    {
        this.bus = bus;
        this.eventCode = eventCode;
        this.payload = payload;
    }

    @Override
    public void run()
    {
        EventDispatcher.dispatch(this.bus, this.eventCode, this.payload);
    }
}
