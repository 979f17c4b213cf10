/*
 * Reuses DownloadTask's request flow but posts a body generated on the fly, pointing the task at
 * the upload URL with POST. transfer streams zero-filled chunks, updating bytesSent and calling
 * sample after each one. When sample reports the time is up, the body aborts the request by
 * throwing, and transfer swallows that failure so a timed upload ends normally.
 */
package app.core;

import android.content.Context;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

/**
 * 上传测速: times a real HTTP upload of UPLOAD_SIZE bytes to the speed test server, sampling the rate
 * as the body is written; the same timing and callbacks as DownloadTask.
 */
public class UploadTask extends DownloadTask {

    /**
     * 4 MiB is 4,194,304 bytes, exactly 256 chunks of 16 KiB, so every write in writeTo is a full
     * buffer.
     */
    static final int UPLOAD_SIZE = 4 * 1024 * 1024;

    /**
     * Lets transfer's catch tell the body's own time-up abort apart from real network or HTTP
     * failures.
     */
    private volatile boolean timeUp;

    public UploadTask(Context context) {
        super(context);
        this.url = SpeedTestManager.getUploadUrl(this.context);
        this.method = METHOD_POST;
        this.contentLength = UPLOAD_SIZE;
    }

    @Override
    protected void transfer(OkHttpClient client) throws IOException {
        RequestBody body = new RequestBody() {
            @Override
            public MediaType contentType() {
                return MediaType.get("application/octet-stream");
            }

            @Override
            public long contentLength() {
                return UPLOAD_SIZE;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                byte[] buffer = new byte[16 * 1024];
                long written = 0;
                while (!cancelled && written < UPLOAD_SIZE) {
                    int count = (int) Math.min(buffer.length, UPLOAD_SIZE - written);
                    sink.write(buffer, 0, count);
                    // Flushing each chunk pushes it on before it is counted, so the sampled byte
                    // count follows data handed on rather than data waiting in the sink's buffer.
                    sink.flush();
                    written += count;
                    bytesSent = written;
                    if (sample(written)) {
                        timeUp = true;
                        throw new IOException("upload time is up");
                    }
                }
            }
        };
        call = client.newCall(new Request.Builder().url(url).post(body).build());
        try (Response response = call.execute()) {
            responseCode = statusCode = response.code();
            statusMessage = response.message();
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
        } catch (IOException e) {
            if (!timeUp) {
                throw e;
            }
        }
    }
}
