package app.core;

/** EventBus event: close the lock screen. */
public class CloseLockEvent {
}
