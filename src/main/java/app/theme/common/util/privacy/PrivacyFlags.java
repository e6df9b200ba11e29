/*
 * Static consent flag, false until set; EventReporter reads it.
 */
package app.theme.common.util.privacy;

public final class PrivacyFlags {
    public static boolean agreed;
}
