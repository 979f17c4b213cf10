/*
 * Empty marker interface; @Keep asks code shrinkers to keep it although it has no members.
 */
package app.core;

import androidx.annotation.Keep;

@Keep
public interface AppConfigMarker {

}
