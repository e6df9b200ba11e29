/*
 * Holds one static flag, false until some code sets it.
 */
package app.theme.ui;

public final class ThemeConfig {
    /** True when the theme sets its own install logo and description. */
    public static boolean logoConfigured;
}
