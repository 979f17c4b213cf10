package app.core;

/** EventBus event: the recommended news list was refreshed. */
public class NewsRefreshedEvent {
}
