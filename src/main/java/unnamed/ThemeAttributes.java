/*
 * Holds one shared static table of ten fixed resource ids.
 */
package unnamed;

public final class ThemeAttributes {
    public static final int[] themeAttributeIds = new int[]{2130968930, 2130968931, 2130968932, 2130968933, 2130968934, 2130968935, 2130968936, 2130968937, 2130968938, 2130968939};
}
