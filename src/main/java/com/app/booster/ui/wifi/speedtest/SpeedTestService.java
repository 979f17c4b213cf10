/*
 * Runs a network test sequence as a bound Android service and reports each stage by broadcast. A
 * client binds, gets the instance through LocalBinder, calls startPing and then startDownload; the
 * download listener's completion schedules the upload 900 ms later. The flags downloadStopped,
 * uploadStopped and latencyReported are shared by the listeners and the public methods: each
 * listener checks its flag first, so once a stage has completed, failed or been cancelled, its
 * later callbacks are dropped. startPing resets all three flags for a new run, and cancelTests
 * sets both stop flags and cancels any task already created.
 */
package com.app.booster.ui.wifi.speedtest;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.app.booster.R;
import com.app.booster.ui.wifi.speedtest.core.latency.LatencyResult;

import app.core.PingCallback;
import app.core.UploadTask;
import app.core.WifiSignalUtils;
import app.core.StringDecoder;
import app.core.SpeedCallback;
import app.core.DownloadTask;
import app.core.PingTask;

import app.core.SpeedTestManager;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class SpeedTestService extends Service {

    /**
     * Action strings decoded once when the class loads; a receiver must register for the same
     * strings to get the broadcasts sent with them.
     */
    public static final String ACTION_LATENCY_RESULT = StringDecoder.decode("");
    public static final String ACTION_SPEED_TEST_FINISHED = StringDecoder.decode("");
    public static final String ACTION_PING_RESULT = StringDecoder.decode("");
    public static final String ACTION_PING_PROGRESS = StringDecoder.decode("");
    public static final String ACTION_PING_STOP = StringDecoder.decode("");
    public static final String ACTION_DOWNLOAD_START = StringDecoder.decode("");
    public static final String ACTION_UPLOAD_START = StringDecoder.decode("");
    public static final String ACTION_UPLOAD_PROGRESS = StringDecoder.decode("");
    public static final String ACTION_DOWNLOAD_PROGRESS = StringDecoder.decode("");
    public static final String ACTION_TEST_FINISHED = StringDecoder.decode("");

    /**
     * Kept so cancelTests can reach them; each is null until its stage first starts and is
     * replaced by a new task on every start.
     */
    public DownloadTask downloadTask;
    public UploadTask uploadTask;

    /**
     * onBind returns this, and getSpeedTestService hands back the running instance itself, so only
     * a client in the same process can use it.
     */
    public LocalBinder binder = new LocalBinder();

    public class LocalBinder extends Binder {
        public SpeedTestService getSpeedTestService() {
            return SpeedTestService.this;
        }
    }

    /**
     * Set by completion, error and cancelTests; startPing is the only method here that clears
     * them.
     */
    public boolean downloadStopped = false;
    public boolean uploadStopped = false;

    /**
     * Created once per service and reused across runs, so any per-run state lives in the service
     * fields rather than in the listeners.
     */
    private PingCallback pingListener = new PingListener();
    private SpeedCallback downloadListener = new DownloadListener();
    private SpeedCallback uploadListener = new UploadListener();

    /**
     * latencyReported lets only the first ping callback of a run act; pendingStart is only changed
     * here by onFinished and by setPendingStart.
     */
    private boolean latencyReported = false;
    private boolean pendingStart = false;

    public class PingListener implements PingCallback {

        @Override
        public void onFinished() {
            // If no result came first, finishing still marks the run reported, but the ping-done
            // broadcast goes out only when pendingStart was set, and clearing it keeps that
            // broadcast to one.
            if (!latencyReported) {
                latencyReported = true;
                if (pendingStart) {
                    pendingStart = false;
                    broadcastPingDone();
                }
            }
        }

        @Override
        public void onResult(LatencyResult result) {
            // The first result wins; later results are ignored until startPing clears the flag.
            if (!latencyReported) {
                latencyReported = true;
                broadcastLatency(result);
            }
        }

    }

    public class DownloadListener implements SpeedCallback {
        @Override
        public void onProgress(float percent, long currentBytes) {
            if (downloadStopped) return;

            // describe turns the byte count into a map holding a number string and a unit string
            // under two decoded keys.
            Map<String, String> convertedData = SpeedTestManager.getInstance().getHelper().describe(currentBytes);
            String speedNumber = convertedData.get(StringDecoder.decode(""));
            String speedUnit = convertedData.get(StringDecoder.decode(""));

            Intent intent = new Intent();
            intent.putExtra(StringDecoder.decode(""), speedNumber);
            intent.putExtra(StringDecoder.decode(""), speedUnit);
            // percent is treated as a fraction and the cast truncates, so 0.456 becomes 45 and 1.0
            // becomes 100.
            intent.putExtra(StringDecoder.decode(""), (int) (percent * 100));
            intent.setAction(StringDecoder.decode(""));
            sendBroadcast(intent);
        }

        @Override
        public void onComplete(long totalBytes, List<Long> sortedByteRate) {
            if (downloadStopped) return;
            // Set before broadcasting so a duplicate completion returns early and stray progress
            // after completion is dropped.
            downloadStopped = true;

            Map<String, String> convertedData = SpeedTestManager.getInstance().getHelper().describe(totalBytes);
            String speedNumber = convertedData.get(StringDecoder.decode(""));
            String speedUnit = convertedData.get(StringDecoder.decode(""));

            Intent downloadFinishedIntent = new Intent(StringDecoder.decode(""));
            downloadFinishedIntent.putExtra(StringDecoder.decode(""), speedNumber);
            downloadFinishedIntent.putExtra(StringDecoder.decode(""), speedUnit);
            // The raw byte total travels with the formatted number and unit, so receivers can do
            // their own arithmetic.
            downloadFinishedIntent.putExtra(StringDecoder.decode(""), totalBytes);
            sendBroadcast(downloadFinishedIntent);

            // The upload test follows the download test after a short pause
            Handler handler = new Handler();
            // Handler() with no argument binds to the Looper of the thread running this callback,
            // so that thread must have one; the delayed call goes through the static helper
            // because startUpload is private.
            handler.postDelayed(() -> startUploadDirect(SpeedTestService.this), 900);
        }

        @Override
        public void onError(Exception exception) {
            // An error stops the stage so later progress is ignored, and the error broadcast is
            // sent every time, even if the stage was already stopped.
            if (!downloadStopped) {
                downloadStopped = true;
            }
            Intent intentError = new Intent(StringDecoder.decode(""));
            sendBroadcast(intentError);
        }
    }

    public class UploadListener implements SpeedCallback {

        @Override
        public void onProgress(float percent, long currentBytes) {
            if (uploadStopped) return;

            Map<String, String> convertedData = SpeedTestManager.getInstance().getHelper().describe(currentBytes);
            String speedNumber = convertedData.get(StringDecoder.decode(""));
            String speedUnit = convertedData.get(StringDecoder.decode(""));

            Intent intent = new Intent();
            intent.putExtra(StringDecoder.decode(""), speedNumber);
            intent.putExtra(StringDecoder.decode(""), speedUnit);
            intent.putExtra(StringDecoder.decode(""), (int) (percent * 100));
            intent.setAction(StringDecoder.decode(""));
            sendBroadcast(intent);
        }

        @Override
        public void onComplete(long totalBytes, List<Long> sortedByteRate) {
            if (uploadStopped) return;
            // The upload is the last stage; nothing is scheduled after its result is broadcast.
            uploadStopped = true;

            Map<String, String> convertedData = SpeedTestManager.getInstance().getHelper().describe(totalBytes);
            String speedNumber = convertedData.get(StringDecoder.decode(""));
            String speedUnit = convertedData.get(StringDecoder.decode(""));

            Intent calculationResultIntent = new Intent(StringDecoder.decode(""));
            calculationResultIntent.putExtra(StringDecoder.decode(""), speedNumber);
            calculationResultIntent.putExtra(StringDecoder.decode(""), speedUnit);
            calculationResultIntent.putExtra(StringDecoder.decode(""), totalBytes);
            sendBroadcast(calculationResultIntent);
        }

        @Override
        public void onError(Exception exception) {
            if (!uploadStopped) {
                uploadStopped = true;
            }
            Intent intent = new Intent(StringDecoder.decode(""));
            sendBroadcast(intent);
        }
    }

    /**
     * Reached only through startUploadDirect from the download completion; it announces the start
     * before starting the task, so receivers see the start broadcast before any progress.
     */
    private void startUpload() {
        uploadTask = new UploadTask(WifiSignalUtils.getContext());
        uploadTask.setListener(uploadListener);
        Intent uploadStartIntent = new Intent(ACTION_UPLOAD_START);
        sendBroadcast(uploadStartIntent);
        uploadTask.start();
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void broadcastPingDone() {
        Intent intent = new Intent();
        intent.setAction(StringDecoder.decode(""));
        sendBroadcast(intent);
    }

    /**
     * Sends the latency, address and name of one result under the latency action.
     */
    public void broadcastLatency(LatencyResult latencyResult) {
        Intent intent = new Intent();
        intent.putExtra(StringDecoder.decode(""), latencyResult.getLatency());
        intent.putExtra(StringDecoder.decode(""), latencyResult.getAddress());
        intent.putExtra(StringDecoder.decode(""), latencyResult.getName());
        intent.setAction(ACTION_LATENCY_RESULT);
        sendBroadcast(intent);
    }

    /**
     * Does not clear downloadStopped, so after an earlier run call startPing first; otherwise the
     * stale flag makes the listener drop every callback.
     */
    public void startDownload() {
        downloadTask = new DownloadTask(WifiSignalUtils.getContext());
        downloadTask.setListener(downloadListener);
        sendBroadcast(new Intent(ACTION_DOWNLOAD_START));
        downloadTask.start();
    }

    /**
     * Resets all three flags, announces the ping stage, then pings the addresses from the
     * string-array resource with the shared ping listener.
     */
    public void startPing() {
        downloadStopped = false;
        uploadStopped = false;
        latencyReported = false;
        sendBroadcast(new Intent(StringDecoder.decode("")));
        String[] addresses = getResources().getStringArray(R.array.ping_cn_array);
        PingTask pingTask = new PingTask(Arrays.asList(addresses), pingListener);
        pingTask.start();
    }

    public void cancelTests() {
        // Flags are set before cancelling so callbacks arriving while or after the tasks stop are
        // dropped by the listeners.
        downloadStopped = true;
        uploadStopped = true;
        if (downloadTask != null) downloadTask.cancel();
        if (uploadTask != null) uploadTask.cancel();
    }

    /**
     * Static accessors over the private members, used here by the delayed upload start.
     */
    public static void startUploadDirect(SpeedTestService service) {
        service.startUpload();
    }

    public static boolean getLatencyReported(SpeedTestService service) {
        return service.latencyReported;
    }

    public static boolean setLatencyReported(SpeedTestService service, boolean value) {
        return service.latencyReported = value;
    }

    public static boolean isPendingStart(SpeedTestService service) {
        return service.pendingStart;
    }

    public static boolean setPendingStart(SpeedTestService service, boolean value) {
        return service.pendingStart = value;
    }

}
