// Stand-in for the base listener interface (of a library that no registry serves) that app.core's
// AdPlaybackListener extends: AdPlaybackListener adds nothing and uses none of its members.
package app.core;

public interface BaseListener {
}
