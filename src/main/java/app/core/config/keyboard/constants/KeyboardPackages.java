/*
 * Package names of the three keyboards; ORBIT is the resolver's fallback.
 */
package app.core.config.keyboard.constants;

public final class KeyboardPackages {
    public static final String NOVA = "com.example.keyboard.nova";
    public static final String MAGIC = "com.example.keyboard.magic";
    public static final String ORBIT = "com.example.keyboard.orbit";
}
