/*
 * Declares a marker interface that adds nothing to BaseListener's contract.
 */
package app.core;

public interface AdPlaybackListener extends BaseListener {}
