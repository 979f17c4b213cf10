package app.core;

/**
 * Where the app's servers are: the base URL of the config, location, push-token and event APIs.
 * The system property {@value #BASE_URL_PROPERTY} sets it (tests point it at a server they start).
 */
public class ApiSettings {

    public static final String BASE_URL_PROPERTY = "booster.api.url";
    private static final String DEFAULT_BASE_URL = "http://localhost:8080/";

    public static String baseUrl() {
        return System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
    }
}
