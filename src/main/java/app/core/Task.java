package app.core;

/** A unit of work that TaskList and TaskCallback track. */
public interface Task {
    boolean isActive();
}
