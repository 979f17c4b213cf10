package app.core;

@Keep
public interface AppConfigMarker {

}
