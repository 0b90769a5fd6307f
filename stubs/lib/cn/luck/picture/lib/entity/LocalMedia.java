// Stand-in for PictureSelector (not served by Maven Central): only the members this app calls.
package cn.luck.picture.lib.entity;

/** One picked file. The system picker neither crops nor compresses, so those paths stay unset. */
public class LocalMedia {
    private final String path;
    private final String pictureType;

    public LocalMedia(String path, String pictureType) {
        this.path = path;
        this.pictureType = pictureType;
    }

    public String getPath() {
        return path;
    }

    /** The mime type, e.g. "image/jpeg"; empty when unknown. */
    public String getPictureType() {
        return pictureType;
    }

    public boolean isCut() {
        return false;
    }

    public String getCutPath() {
        return null;
    }

    public boolean isCompressed() {
        return false;
    }

    public String getCompressPath() {
        return null;
    }
}
