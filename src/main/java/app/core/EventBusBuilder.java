/*
 * Collects EventBus settings through chainable setters that each store a public field and return
 * this, then turns them into a configured bus. Both build() and installDefaultInstance() go
 * through toLibraryBuilder(), which starts a fresh library builder on each call and copies into it
 * the stored flags, the executor, the lazily created index and skip lists, and the logger chosen
 * by createLogger(). The fields are public, so they can also be set directly, but they are read
 * only when a bus is built. Changing them afterwards does not reconfigure a bus that already
 * exists.
 */
package app.core;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Logger;
import org.greenrobot.eventbus.MainThreadSupport;
import org.greenrobot.eventbus.android.AndroidLogger;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;

public class EventBusBuilder
{
    /**
     * Static, so every builder that is never given its own executor hands the same cached thread
     * pool to the buses it creates.
     */
    private static final ExecutorService DEFAULT_EXECUTOR = Executors.newCachedThreadPool();
    public ExecutorService executorService;
    /**
     * Stays null until addIndex is first called, and skippedClasses likewise until skipClass is
     * first called; toLibraryBuilder skips a null list.
     */
    public List<SubscriberInfoIndex> indexes;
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

    /**
     * Only these five settings start as true and the executor as the shared pool; every other flag
     * starts false and the logger and main poster start null.
     */
    public EventBusBuilder()
    {
        eventInheritance = true;
        sendNoSubscriberEvent = true;
        logNoSubscriberMessages = true;
        logSubscriberExceptions = true;
        sendSubscriberExceptionEvent = true;
        executorService = DEFAULT_EXECUTOR;
    }

    /**
     * Creates the list on first use and appends without checking, so adding the same index twice
     * forwards it twice.
     */
    public EventBusBuilder addIndex(SubscriberInfoIndex index)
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
        return toLibraryBuilder().build();
    }

    // EventBus takes only its own builder: this one hands its settings on to it.
    private org.greenrobot.eventbus.EventBusBuilder toLibraryBuilder()
    {
        org.greenrobot.eventbus.EventBusBuilder builder = EventBus.builder()
                .executorService(executorService)
                .logNoSubscriberMessages(logNoSubscriberMessages)
                .logSubscriberExceptions(logSubscriberExceptions)
                .sendNoSubscriberEvent(sendNoSubscriberEvent)
                .sendSubscriberExceptionEvent(sendSubscriberExceptionEvent)
                .throwSubscriberException(throwSubscriberException)
                .eventInheritance(eventInheritance)
                .ignoreGeneratedIndex(ignoreGeneratedIndex)
                .strictMethodVerification(strictVerification)
                .logger(createLogger());
        // Indexes and skipped classes are replayed one by one in the order they were added.
        if (indexes != null)
            for (SubscriberInfoIndex index : indexes)
                builder.addIndex(index);
        if (skippedClasses != null)
            for (Class<?> clz : skippedClasses)
                builder.skipMethodVerificationFor(clz);
        return builder;
    }

    /**
     * Returns null instead of propagating when getMainLooper throws a RuntimeException, so
     * createLogger and createMainPoster can take their non-Android branch.
     */
    public Object mainLooperOrNull()
    {
        try
        {
            return Looper.getMainLooper();
        }
        catch (RuntimeException e)
        {
            return null;
        }
    }

    /**
     * The choice runs in order: an explicitly set logger wins; otherwise an AndroidLogger tagged
     * "EventBus" is used only when the Android log is available and a main looper was obtained; in
     * every other case output goes to System.out.
     */
    public Logger createLogger()
    {
        if (logger != null)
            return logger;
        if (AndroidLogger.isAndroidLogAvailable() && mainLooperOrNull() != null)
            return new AndroidLogger("EventBus");
        return new Logger.SystemOutLogger();
    }

    /**
     * An explicitly set poster is returned as is; otherwise a handler-based poster is built on the
     * main looper under the same two checks as createLogger, and the result is null when either
     * check fails.
     */
    public MainThreadSupport createMainPoster()
    {
        if (mainPoster != null)
            return mainPoster;
        MainThreadSupport.AndroidHandlerMainThreadSupport support = null;
        Object looperOrNull;
        if (AndroidLogger.isAndroidLogAvailable() && (looperOrNull = mainLooperOrNull()) != null)
            support = new MainThreadSupport.AndroidHandlerMainThreadSupport((Looper)looperOrNull);
        return support;
    }

    public EventBusBuilder ignoreGeneratedIndex(boolean ignoreGeneratedIndex)
    {
        this.ignoreGeneratedIndex = ignoreGeneratedIndex;
        return this;
    }

    public EventBusBuilder executorService(ExecutorService executor)
    {
        executorService = executor;
        return this;
    }

    public EventBusBuilder logNoSubscriberMessages(boolean logNoSubscriberMessages)
    {
        this.logNoSubscriberMessages = logNoSubscriberMessages;
        return this;
    }


    public EventBusBuilder logSubscriberExceptions(boolean logSubscriberExceptions)
    {
        this.logSubscriberExceptions = logSubscriberExceptions;
        return this;
    }

    public EventBusBuilder logger(Logger logger)
    {
        this.logger = logger;
        return this;
    }

    public EventBusBuilder sendNoSubscriberEvent(boolean sendNoSubscriberEvent)
    {
        this.sendNoSubscriberEvent = sendNoSubscriberEvent;
        return this;
    }

    public EventBusBuilder sendSubscriberExceptionEvent(boolean sendSubscriberExceptionEvent)
    {
        this.sendSubscriberExceptionEvent = sendSubscriberExceptionEvent;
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

    public EventBusBuilder eventInheritance(boolean eventInheritance)
    {
        this.eventInheritance = eventInheritance;
        return this;
    }

    public EventBusBuilder strictVerification(boolean strictVerification)
    {
        this.strictVerification = strictVerification;
        return this;
    }

    /**
     * The library's installDefaultEventBus refuses to replace an existing default instance, so
     * calling this a second time in a process fails.
     */
    public EventBus installDefaultInstance()
    {
        return toLibraryBuilder().installDefaultEventBus();
    }

    public EventBusBuilder throwSubscriberException(boolean throwSubscriberException)
    {
        this.throwSubscriberException = throwSubscriberException;
        return this;
    }
}
