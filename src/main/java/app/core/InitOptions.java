package app.core;

/** The options an Initializer is handed. */
public class InitOptions {
}
