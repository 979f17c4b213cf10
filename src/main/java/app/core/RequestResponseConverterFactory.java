/*
 * Supplies Retrofit converters for raw OkHttp bodies. RequestBody parameters pass through
 * unchanged. ResponseBody results are either streamed or fully buffered, depending on the
 * @Streaming annotation. Void results close the body and yield null. Returning null for any other
 * type lets Retrofit ask the next factory in its list.
 */
package app.core;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.http.Streaming;

public final class RequestResponseConverterFactory extends Converter.Factory {
  @Override
  public Converter<?, RequestBody> requestBodyConverter(Type type,
      Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
    // isAssignableFrom also accepts RequestBody subclasses, whereas the response checks below
    // require the exact type.
    if (RequestBody.class.isAssignableFrom(getRawType(type))) {
      return RequestBodyConverter.INSTANCE;
    }
    return null;
  }

  @Override
  public Converter<ResponseBody, ?> responseBodyConverter(Type type,
      Annotation[] annotations, Retrofit retrofit) {
    if (type == ResponseBody.class) {
      return HttpUtils.isAnnotationPresent(annotations, Streaming.class)
          ? StreamingResponseBodyConverter.INSTANCE
          : BufferedResponseBodyConverter.INSTANCE;
    }
    if (type == Void.class) {
      return VoidResponseBodyConverter.INSTANCE;
    }
    return null;
  }

  public static final class RequestBodyConverter implements Converter<RequestBody, RequestBody> {
    public static final RequestBodyConverter INSTANCE = new RequestBodyConverter();

    @Override
    public RequestBody convert(RequestBody value) throws IOException {
      return value;
    }
  }

  /**
   * Calls toString on the value, so a null value throws NullPointerException.
   */
  public static final class ToStringConverter implements Converter<Object, String> {
    public static final ToStringConverter INSTANCE = new ToStringConverter();

    @Override
    public String convert(Object value) {
      return value.toString();
    }
  }

  /**
   * Returns the live body unchanged, so the caller must read and close it.
   */
  public static final class StreamingResponseBodyConverter
      implements Converter<ResponseBody, ResponseBody> {
    public static final StreamingResponseBodyConverter INSTANCE =
        new StreamingResponseBodyConverter();

    @Override
    public ResponseBody convert(ResponseBody value) throws IOException {
      return value;
    }
  }

  public static final class BufferedResponseBodyConverter
      implements Converter<ResponseBody, ResponseBody> {
    public static final BufferedResponseBodyConverter INSTANCE = new BufferedResponseBodyConverter();

    @Override
    public ResponseBody convert(ResponseBody value) throws IOException {
      // The original body is closed in finally whether buffering succeeds or throws, and only the
      // returned copy is handed on.
      try {
        // Buffer the entire body so it can be read after the source is closed.
        return HttpUtils.buffer(value);
      } finally {
        value.close();
      }
    }
  }

  public static final class VoidResponseBodyConverter implements Converter<ResponseBody, Void> {
    public static final VoidResponseBodyConverter INSTANCE = new VoidResponseBodyConverter();

    @Override
    public Void convert(ResponseBody value) throws IOException {
      // The body is closed unread so the response is released, and null is returned because there
      // is no value.
      value.close();
      return null;
    }
  }
}
