// Stand-in for PictureSelector (not served by Maven Central): only the members this app calls.
package cn.luck.picture.lib.config;

public final class PictureConfig {
    private PictureConfig() {
    }

    /** selectionMode values; the app also passes them as the literals 1 and 2. */
    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;

    /** The usual request code; the app also writes it as the literal 188. */
    public static final int CHOOSE_REQUEST = 188;
}
