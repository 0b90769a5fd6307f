package hzy.app.networklibrary.basbean;

import android.graphics.Bitmap;

/**
 * One tile of the photo grid (LayoutPhotoSelect): a picture or video path, or the "add" tile.
 */
public class PhotoListBean {

    private int id;
    /**
     * Check isAdd before the paths; the add tile is not a picture or video.
     */
    private boolean isAdd;
    private boolean isVideo;
    private String photoPath;
    private String videoPath;
    /**
     * An int of milliseconds tops out at 2,147,483,647 ms, about 24.8 days.
     */
    private int duration;//视频时长（毫秒）
    /**
     * Shown instead of photoPath when set.
     */
    private Bitmap bitmap;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean add) {
        isAdd = add;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
