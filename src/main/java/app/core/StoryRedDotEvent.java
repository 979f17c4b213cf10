package app.core;

/** EventBus event: the story tab has something new (its tab shows a red dot). */
public class StoryRedDotEvent {
}
