package app.core;

public class ConfigException2
        extends Exception
{

    public ConfigException2(String message)
    {
        super(message);
    }

    public ConfigException2(String message, Throwable cause)
    {
        super(message, cause);
    }
}
