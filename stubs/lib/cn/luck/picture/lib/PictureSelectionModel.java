// Stand-in for PictureSelector (not served by Maven Central): only the members this app calls.
package cn.luck.picture.lib;

import android.content.Intent;

import cn.luck.picture.lib.config.PictureConfig;
import cn.luck.picture.lib.config.PictureMimeType;

/**
 * The picker request. The system picker has no theme, preview, camera, gif, zoom, crop or
 * compression options, nor size limits: those settings are taken and have no effect.
 */
public class PictureSelectionModel {
    private final PictureSelector selector;
    private final int mimeType;
    private int maxSelectNum = 9;
    private int selectionMode = PictureConfig.MULTIPLE;
    private boolean limitVideo;

    PictureSelectionModel(PictureSelector selector, int mimeType) {
        this.selector = selector;
        this.mimeType = mimeType;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel minSelectNum(int minSelectNum) {
        // Ignored here, unlike the real library, whose gallery will not let the user confirm fewer
        // picks than this.
        return this;
    }

    /** PictureConfig.SINGLE or PictureConfig.MULTIPLE. */
    public PictureSelectionModel selectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
        return this;
    }

    /** With true, videos are not offered even when the gallery shows all media. */
    public PictureSelectionModel isLimitVideo(boolean limitVideo) {
        this.limitVideo = limitVideo;
        return this;
    }

    public PictureSelectionModel theme(int themeStyleId) {
        return this;
    }

    public PictureSelectionModel previewImage(boolean enable) {
        return this;
    }

    public PictureSelectionModel previewVideo(boolean enable) {
        return this;
    }

    public PictureSelectionModel imageSpanCount(int count) {
        return this;
    }

    public PictureSelectionModel isCamera(boolean enable) {
        return this;
    }

    public PictureSelectionModel isGif(boolean enable) {
        return this;
    }

    public PictureSelectionModel isZoomAnim(boolean enable) {
        return this;
    }

    public PictureSelectionModel enableCrop(boolean enable) {
        return this;
    }

    public PictureSelectionModel freeStyleCropEnabled(boolean enable) {
        return this;
    }

    public PictureSelectionModel showCropFrame(boolean enable) {
        return this;
    }

    public PictureSelectionModel showCropGrid(boolean enable) {
        return this;
    }

    public PictureSelectionModel compress(boolean enable) {
        return this;
    }

    public PictureSelectionModel synOrAsy(boolean sync) {
        return this;
    }

    public PictureSelectionModel minimumCompressSize(int kb) {
        return this;
    }

    public PictureSelectionModel videoMaxSize(int size) {
        return this;
    }

    /** Starts the system picker; the result arrives in onActivityResult with requestCode. */
    public void forResult(int requestCode) {
        String[] types;
        if (mimeType == PictureMimeType.ofImage() || (mimeType == PictureMimeType.ofAll() && limitVideo)) {
            types = new String[]{"image/*"};
        } else if (mimeType == PictureMimeType.ofVideo()) {
            types = new String[]{"video/*"};
        } else if (mimeType == PictureMimeType.ofAudio()) {
            types = new String[]{"audio/*"};
        } else {
            types = new String[]{"image/*", "video/*"};
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (types.length == 1) {
            intent.setType(types[0]);
        } else {
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, types);
        }
        boolean multiple = selectionMode == PictureConfig.MULTIPLE && maxSelectNum > 1;
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
        selector.startPicker(intent, requestCode, multiple ? maxSelectNum : 1);
    }
}
