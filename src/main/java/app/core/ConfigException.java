/*
 * A checked exception carrying a message and, optionally, its cause.
 */
package app.core;

public class ConfigException
        extends Exception
{

    public ConfigException(String message)
    {
        super(message);
    }

    public ConfigException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
