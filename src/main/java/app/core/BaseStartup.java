package app.core;

import android.content.Context;

/** One start-up task: what it makes, and on which thread it runs. */
public abstract class BaseStartup<T> {

    public abstract T create(Context context);

    public abstract boolean callCreateOnMainThread();

    public abstract boolean waitOnMainThread();
}
