package app.core;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EventBusBuilder
{
    private static final ExecutorService DEFAULT_EXECUTOR = Executors.newCachedThreadPool();
    public ExecutorService executorService;
    public List<SubscriberIndex> indexes;
    public boolean logNoSubscriberMessages;
    public Logger logger;
    public MainThreadSupport mainPoster;
    public boolean eventInheritance;
    public boolean ignoreGeneratedIndex;
    public boolean throwSubscriberException;
    public boolean logSubscriberExceptions;
    public boolean strictVerification;
    public boolean sendNoSubscriberEvent;
    public boolean sendSubscriberExceptionEvent;
    public List<Class<?>> skippedClasses;

    public EventBusBuilder()
    {
        eventInheritance = true;
        sendNoSubscriberEvent = true;
        logNoSubscriberMessages = true;
        logSubscriberExceptions = true;
        sendSubscriberExceptionEvent = true;
        executorService = DEFAULT_EXECUTOR;
    }

    public EventBusBuilder addIndex(SubscriberIndex index)
    {
        if (indexes == null)
        {
            indexes = new ArrayList();
        }

        indexes.add(index);
        return this;
    }

    public EventBus build()
    {
        return new EventBus(this);
    }

    public Object mainLooperOrNull()
    {
        try
        {
            Object obj = Looper.getMainLooper();
            return obj;
        }
        catch (RuntimeException e)
        {
            return null;
        }
    }

    public Logger createLogger()
    {
        if (logger != null)
            return logger;
        if (Logger.AndroidLogger.isAvailable() && mainLooperOrNull() != null)
            return new Logger.AndroidLogger("EventBus");
        return new Logger.ConsoleLogger();
    }

    public MainThreadSupport createMainPoster()
    {
        if (mainPoster != null)
            return mainPoster;
        MainThreadSupport.LooperMainThreadSupport support = null;
        Object obj;
        if (Logger.AndroidLogger.isAvailable() && (obj = mainLooperOrNull()) != null)
            support = new MainThreadSupport.LooperMainThreadSupport((Looper)obj);
        return support;
    }

    public EventBusBuilder ignoreGeneratedIndex(boolean b)
    {
        ignoreGeneratedIndex = b;
        return this;
    }

    public EventBusBuilder executorService(ExecutorService executor)
    {
        executorService = executor;
        return this;
    }

    public EventBusBuilder logNoSubscriberMessages(boolean b)
    {
        logNoSubscriberMessages = b;
        return this;
    }


    public EventBusBuilder logSubscriberExceptions(boolean b)
    {
        logSubscriberExceptions = b;
        return this;
    }

    public EventBusBuilder logger(Logger logger)
    {
        this.logger = logger;
        return this;
    }

    public EventBusBuilder sendNoSubscriberEvent(boolean b)
    {
        sendNoSubscriberEvent = b;
        return this;
    }

    public EventBusBuilder sendSubscriberExceptionEvent(boolean b)
    {
        sendSubscriberExceptionEvent = b;
        return this;
    }

    public EventBusBuilder skipClass(Class<?> clz)
    {
        if (skippedClasses == null)
        {
            skippedClasses = new ArrayList();
        }

        skippedClasses.add(clz);
        return this;
    }

    public EventBusBuilder eventInheritance(boolean b)
    {
        eventInheritance = b;
        return this;
    }

    public EventBusBuilder strictVerification(boolean b)
    {
        strictVerification = b;
        return this;
    }

    public EventBus installDefaultInstance()
    {
        synchronized (EventBus.class)
        {
            if (EventBus.defaultInstance != null)
            {
                throw new EventBusException("Default instance already exists. It may be only set once before it's used the first time to ensure consistent behavior.");
            }
            else
            {
                EventBus.defaultInstance = build();
                return EventBus.defaultInstance;
            }
        }
    }

    public EventBusBuilder throwSubscriberException(boolean b)
    {
        throwSubscriberException = b;
        return this;
    }
}
