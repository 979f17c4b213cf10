/*
 * Reads an asset line by line and keeps each non-blank line, trimmed, as one package name.
 */
package app.core;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a package list from an asset file, one name a line.
 */
public final class ListLoader {

    private ListLoader() {
    }

    public static String[] load(Context context, String assetName) {
        List<String> lines = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(assetName)))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Blank lines are dropped and whitespace is cut. For example, " a ", "" and "b"
                // give ["a", "b"].
                line = line.trim();
                if (!line.isEmpty()) {
                    lines.add(line);
                }
            }
        } catch (IOException e) {
            // A missing or unreadable asset surfaces as an unchecked exception rather than an
            // empty list.
            throw new UncheckedIOException(e);
        }
        return lines.toArray(new String[0]);
    }
}
