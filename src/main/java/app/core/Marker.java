/*
 * Declares an annotation type with no elements, itself annotated with TypeMarker.
 */
package app.core;

@TypeMarker

public @interface Marker {}
