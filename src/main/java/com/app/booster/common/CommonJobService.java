/*
 * Runs package-change work off the main thread when the system starts a scheduled job. onStartJob
 * pulls an Intent out of the job's transient extras under a decoded key and checks its action. A
 * matching intent is handed to a DispatchTask. That task forwards the intent to
 * PackageChangeReceiver in the background, then reports the job finished on the main thread.
 */
package com.app.booster.common;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.app.booster.receiver.PackageChangeReceiver;

import app.core.IntentActions;
import app.core.StringDecoder;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class CommonJobService extends JobService {

    /**
     * Carries the job parameters along with the intent so the job can be ended once dispatch
     * completes.
     */
    private class DispatchTask extends AsyncTask<Void, Void, Void> {
        private final JobParameters jobParameters;

        private final Intent intent;

        DispatchTask(JobParameters jobParameters, Intent intent) {
            this.jobParameters = jobParameters;
            this.intent = intent;
        }

        @Override
        public Void doInBackground(Void... voids) {
            PackageChangeReceiver.dispatchBroadcast(CommonJobService.this, intent);
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            // Passing false means the finished job is not rescheduled.
            jobFinished(jobParameters, false);
            super.onPostExecute(aVoid);
        }
    }

    /**
     * getTransientExtras only exists from API 26, hence the narrower requirement on this method
     * than on the class.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public boolean onStartJob(JobParameters jobParameters) {
        // Returning false tells the system no work is pending, so the job ends at once.
        if (jobParameters == null || jobParameters.getTransientExtras() == null) {
            return false;
        }

        Intent intent = jobParameters.getTransientExtras().getParcelable(StringDecoder.decode(""));
        if (intent == null) {
            return false;
        }
        final String action = intent.getAction();
        if (IntentActions.ACTION_PACKAGE_CHANGE.equals(action)) {
            new DispatchTask(jobParameters, intent).execute();
        }

        // Returning true keeps the job open after this method returns; DispatchTask ends it
        // through jobFinished.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // False means a job stopped by the system is not rescheduled.
        return false;
    }
}
