package app.core;

/**
 * Has no members, and the private constructor prevents creating instances.
 */
public final class StaticUtils
{

    private StaticUtils()
    {
    }
}
