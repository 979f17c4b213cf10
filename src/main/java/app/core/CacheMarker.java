/*
 * Empty interface that carries the Marker annotation and declares no members.
 */
package app.core;

@Marker
public interface CacheMarker {

}
