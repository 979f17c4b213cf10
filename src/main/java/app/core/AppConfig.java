/*
 * Holds process-wide mutable static flags; testMode starts true, the others false.
 */
package app.core;

public class AppConfig
{
	public static String flavor = "dev";
	public static boolean logEnabled;
	public static boolean analyticsEnabled;
	public static boolean testMode = true;
}
