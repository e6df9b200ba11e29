/*
 * Extra is a string map; its toString gives log text "{k=v}".
 */
package app.theme.stats;

import java.util.HashMap;

public final class Tracker {

    public static class Extra extends HashMap<String, String> {
    }
}
