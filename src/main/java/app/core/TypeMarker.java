package app.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/** Marks the app's marker annotations. */
@Target(ElementType.ANNOTATION_TYPE)
public @interface TypeMarker {
}
