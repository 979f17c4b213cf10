/*
 * Opens a device-specific settings screen for the current manufacturer, and falls back to more
 * general screens when none can be started. A static table maps each decoded key to an ordered
 * list of decoded candidate targets. launchAutoStartSettings compares Build.MANUFACTURER
 * case-insensitively against each key and tries that key's candidates in order until one starts.
 * When nothing starts, it opens a screen addressed by this app's package URI, and if that throws,
 * a screen named only by a decoded action.
 */
package app.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map.Entry;

public class AutoStartLauncher {
	/**
	 * Built once in the static initializer and only read afterwards; the order of each list is the
	 * order in which its candidates are tried.
	 */
	private static HashMap<String, List<String>> autoStartIntents;
	static {
		// A local HashMap subclass fills itself in its constructor, so the whole table exists
		// before any call to launchAutoStartSettings.
		@SuppressWarnings("serial")
		class AutoStartMap extends HashMap<String, List<String>> {
			public AutoStartMap() {
				put(StringDecoder.decode(""), Arrays.asList(StringDecoder.decode(""), StringDecoder.decode("")));
				put(StringDecoder.decode(""), Arrays.asList(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")));
				put(StringDecoder.decode(""), Arrays.asList(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")));
				put(StringDecoder.decode(""), Arrays.asList(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")));
				put(StringDecoder.decode(""), Arrays.asList(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")));
				put(StringDecoder.decode(""), Arrays.asList(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")));
				put(StringDecoder.decode(""), Arrays.asList(StringDecoder.decode(""), StringDecoder.decode("")));
				put(StringDecoder.decode(""), Arrays.asList(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")));
				put(StringDecoder.decode(""), Arrays.asList(StringDecoder.decode(""), StringDecoder.decode("")));
				put(StringDecoder.decode(""), Arrays.asList(StringDecoder.decode(""), StringDecoder.decode("")));
				put(StringDecoder.decode(""), Arrays.asList(StringDecoder.decode(""), StringDecoder.decode("")));
				put(StringDecoder.decode(""), Arrays.asList(StringDecoder.decode(""), StringDecoder.decode("")));
				put(StringDecoder.decode(""), Arrays.asList(StringDecoder.decode(""), StringDecoder.decode("")));
				put(StringDecoder.decode(""), Arrays.asList(StringDecoder.decode(""), StringDecoder.decode("")));
				put(StringDecoder.decode(""), Arrays.asList(StringDecoder.decode(""), StringDecoder.decode("")));
				put(StringDecoder.decode(""), Arrays.asList(StringDecoder.decode(""), StringDecoder.decode("")));
				put(StringDecoder.decode(""), Arrays.asList(StringDecoder.decode(""), StringDecoder.decode("")));
			}
		};
		autoStartIntents = new AutoStartMap();
	}

	public static void launchAutoStartSettings(Context context) {
		Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + Build.MANUFACTURER);
		boolean launched = false;
		// Every entry is scanned; the break below leaves only the inner candidate loop, so the
		// outer loop keeps going after a success.
		for (Entry<String, List<String>> entry : autoStartIntents.entrySet()) {
			String manufacturer = entry.getKey();
			List<String> intents = entry.getValue();

			if (Build.MANUFACTURER.equalsIgnoreCase(manufacturer)) {
				for (String intent : intents) {
					try {
						Intent startIntent = null;
						// A candidate containing the decoded marker is read as a flattened
						// component name (package and class joined by a slash); any other
						// candidate is treated as a package name and resolved to that package's
						// launch intent.
						if (intent.contains(StringDecoder.decode(""))) {
							startIntent = new Intent();
							// NEW_TASK is required because the given context may not be an
							// Activity.
							startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startIntent.setComponent(ComponentName.unflattenFromString(intent));
						}
						else {
							startIntent = context.getPackageManager().getLaunchIntentForPackage(intent);
						}
						// Any exception from building or starting the intent is swallowed by the
						// empty catch and the next candidate is tried; launched becomes true only
						// after startActivity returns normally.
						context.startActivity(startIntent);
						launched = true;
						break;
					}
					catch (Exception e) {
					}
				}
			}
		}
		// Reached when no key matched the manufacturer or every matching candidate failed; the
		// data URI carries this app's package name with no fragment.
		if (!launched) {
			try {
				Intent intent = new Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setAction(StringDecoder.decode(""));
				intent.setData(Uri.fromParts(StringDecoder.decode(""), context.getPackageName(), null));
				context.startActivity(intent);
			}
			catch (Exception e) {
				e.printStackTrace();
				// This last attempt is not wrapped in a try, so a failure here propagates to the
				// caller.
				context.startActivity(new Intent(StringDecoder.decode("")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		}
	}
}
