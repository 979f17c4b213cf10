package app.core;

/**
 * Where a tool screen was entered from (handed on between screens by its name).
 */
public enum FuncType {
    OUTER_FUNC
}
