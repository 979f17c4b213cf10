// Stand-in for the video SDK's statistics callback (com.fun.mango.video, not served by any registry).
package com.fun.mango.video.sdk;

import java.util.Map;

public interface IReporter {
    void reportEvent(String event);

    void reportEventObject(String event, Map<String, Object> value);

    void reportPlay(String id, String title, String profile, boolean skipAD);
}
