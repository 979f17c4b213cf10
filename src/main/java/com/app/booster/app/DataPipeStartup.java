package com.app.booster.app;

import android.content.Context;

import app.core.BaseStartup;
import app.core.CallbackHub;

/** Start-up task of the data pipe: sends the statistics events queued before this start. */
public class DataPipeStartup extends BaseStartup<String> {

    @Override
    public String create(Context context) {
        CallbackHub.flush(context);
        return null;
    }

    @Override
    public boolean callCreateOnMainThread() {
        return false;
    }

    @Override
    public boolean waitOnMainThread() {
        return false;
    }
}
