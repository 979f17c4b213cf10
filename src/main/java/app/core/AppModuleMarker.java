package app.core;

@Keep
public interface AppModuleMarker {

}
