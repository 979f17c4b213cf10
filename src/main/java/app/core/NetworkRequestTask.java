/*
 * Abstract base for an HTTP request that runs as a Runnable: public fields hold the request and
 * the details of its response, and subclasses supply execute, isCancelled and release. run() is
 * not implemented here, so each concrete subclass decides how those steps are combined.
 */
package app.core;

import java.io.File;
import java.io.InputStream;

/**
 * 所有http请求的抽像
 *
 */
public abstract class NetworkRequestTask implements Runnable {

    public static final String METHOD_GET = "GET";
    public static final String METHOD_POST = "POST";

    public String url = null;
    public String method = null;
    public Exception exception = null;
    /**
     * statusCode and responseCode both start at 200, the HTTP OK code, and read that way until a
     * subclass sets them.
     */
    public int statusCode = 200;
    public String statusMessage = "";
    public int responseCode = 200;
    public InputStream inputStream = null;
    public File outputFile = null;
    public long bytesSent = 0;
    public long bytesReceived = 0;
    /**
     * contentLength and the two range fields start at -1, a value no byte count or offset can
     * take, which keeps "not set" apart from 0.
     */
    public long contentLength = -1;
    public String  contentType = null;
    public String etag = null;
    public long rangeStart = -1;
    public long rangeEnd = -1;

    /** 是否被取消 */
    public abstract boolean isCancelled();
    /** 释放资源 */
    public abstract void release();
    /** 网络请求执行 */
    public abstract void execute();

}
