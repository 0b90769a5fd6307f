// Stand-in for PictureSelector (not served by Maven Central): only the members this app calls.
package cn.luck.picture.lib.config;

/** What the gallery offers: the values passed to openGallery. */
public final class PictureMimeType {
    private PictureMimeType() {
    }

    /** Images and videos. */
    public static int ofAll() {
        return 0;
    }

    public static int ofImage() {
        return 1;
    }

    public static int ofVideo() {
        return 2;
    }

    public static int ofAudio() {
        return 3;
    }
}
