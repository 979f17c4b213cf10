/*
 * Declares task lifecycle callbacks: cancel and retry decisions, reports of failure, error,
 * progress and success, and tracking of a Future. It also defines four int state constants.
 */
package app.core;

import java.util.concurrent.Future;

public interface TaskCallback {
   int STATE_INVALID = -1;
   int STATE_IDLE = 0;
   int STATE_ACTIVE = 1;
   int STATE_DONE = 2;

   boolean canCancel(Task task);

   boolean canRetry(Task task);

   void onFailure(int code, Task task);

   boolean onError(String key, String message, int code);

   void onProgress(String key, long current, long total);

   boolean onRetry(int count);

   void onSuccess(int code, Task task);

   void trackFuture(Future<?> future);
}
