package app.core;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public final class RequestResponseConverterFactory extends BodyConverter.ConverterFactory {
  @Override
  public BodyConverter<?, RequestBody> requestBodyConverter(Type type,
      Annotation[] parameterAnnotations, Annotation[] methodAnnotations, RestClient retrofit) {
    if (RequestBody.class.isAssignableFrom(HttpUtils.getRawType(type))) {
      return RequestBodyConverter.INSTANCE;
    }
    return null;
  }

  @Override
  public BodyConverter<ResponseBody, ?> responseBodyConverter(Type type,
      Annotation[] annotations, RestClient retrofit) {
    if (type == ResponseBody.class) {
      return HttpUtils.isAnnotationPresent(annotations, StreamingBody.class)
          ? StreamingResponseBodyConverter.INSTANCE
          : BufferedResponseBodyConverter.INSTANCE;
    }
    if (type == Void.class) {
      return VoidResponseBodyConverter.INSTANCE;
    }
    return null;
  }

  public static final class RequestBodyConverter implements BodyConverter<RequestBody, RequestBody> {
    public static final RequestBodyConverter INSTANCE = new RequestBodyConverter();

    @Override
    public RequestBody convert(RequestBody value) throws IOException {
      return value;
    }
  }

  public static final class ToStringConverter implements BodyConverter<Object, String> {
    public static final ToStringConverter INSTANCE = new ToStringConverter();

    @Override
    public String convert(Object value) {
      return value.toString();
    }
  }

  public static final class StreamingResponseBodyConverter
      implements BodyConverter<ResponseBody, ResponseBody> {
    public static final StreamingResponseBodyConverter INSTANCE =
        new StreamingResponseBodyConverter();

    @Override
    public ResponseBody convert(ResponseBody value) throws IOException {
      return value;
    }
  }

  public static final class BufferedResponseBodyConverter
      implements BodyConverter<ResponseBody, ResponseBody> {
    public static final BufferedResponseBodyConverter INSTANCE = new BufferedResponseBodyConverter();

    @Override
    public ResponseBody convert(ResponseBody value) throws IOException {
      try {
        // Buffer the entire body so it can be read after the source is closed.
        return HttpUtils.buffer(value);
      } finally {
        value.close();
      }
    }
  }

  public static final class VoidResponseBodyConverter implements BodyConverter<ResponseBody, Void> {
    public static final VoidResponseBodyConverter INSTANCE = new VoidResponseBodyConverter();

    @Override
    public Void convert(ResponseBody value) throws IOException {
      value.close();
      return null;
    }
  }
}
