package hzy.app.networklibrary.view.imagepick;

import java.io.Serializable;

/**
 * One image for the preview screen: its urls and where its thumbnail sat on screen.
 */
public class ImageInfo implements Serializable {

    /**
     * Serializable, so the whole list goes to the preview as one Intent extra.
     */
    public String thumbnailUrl;
    public String bigImageUrl;
    public int imageViewWidth;
    public int imageViewHeight;
    public int imageViewX;
    public int imageViewY;
}
