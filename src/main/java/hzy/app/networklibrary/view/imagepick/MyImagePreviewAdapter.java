/*
 * Backs a ViewPager of zoomable image previews, with one page per ImageInfo in the list it is
 * given. instantiateItem inflates a page, shows a default drawable and then loads bigImageUrl into
 * the page's PhotoView through ImageUtil. The pager reports the page in front through
 * setPrimaryItem, and getPrimaryItem and getPrimaryImageView read that page back. A tap on a photo
 * closes the preview activity with its exit animation. A long press on a page whose URL starts
 * with http or HTTP opens a bottom popup that saves the image once storage permission is granted.
 */
package hzy.app.networklibrary.view.imagepick;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import hzy.app.networklibrary.R;
import hzy.app.networklibrary.base.BasePermission;
import hzy.app.networklibrary.util.AppUtil;
import hzy.app.networklibrary.util.ImageDownloadUtil;
import hzy.app.networklibrary.util.PermissionUtil;
import hzy.app.networklibrary.util.StringUtil;
import hzy.app.networklibrary.util.image.ImageUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class MyImagePreviewAdapter extends PagerAdapter implements PhotoViewAttacher.OnPhotoTapListener {

    /**
     * Held by reference: its size drives getCount, and instantiateItem reads it by position.
     */
    private List<ImageInfo> imageInfo;
    private Context context;
    /**
     * The page the pager last marked as primary; it is null until setPrimaryItem first runs.
     */
    private View currentView;

    public MyImagePreviewAdapter(Context context, @NonNull List<ImageInfo> imageInfo) {
        this.imageInfo = imageInfo;
        this.context = context;
    }

    @Override
    public int getCount() {
        return imageInfo.size();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // The page object is the inflated root view itself, because isViewFromObject compares by
        // identity, so this cast holds.
        currentView = (View) object;
    }

    public View getPrimaryItem() {
        return currentView;
    }

    /**
     * Valid only after the pager has set a primary item, since currentView is dereferenced without
     * a null check.
     */
    public ImageView getPrimaryImageView() {
        return (ImageView) currentView.findViewById(R.id.pv);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.photo_item_photoview_drag, container, false);
        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.pb);
        final PhotoView photoView = (PhotoView) view.findViewById(R.id.pv);
        DragGroupLayout pvLayout = (DragGroupLayout) view.findViewById(R.id.pv_layout);
        pvLayout.setTargetView(photoView);

        final ImageInfo info = imageInfo.get(position);
        photoView.setOnPhotoTapListener(this);
        photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (info.bigImageUrl != null && (info.bigImageUrl.startsWith("http") || info.bigImageUrl.startsWith("HTTP"))) {
                    MyImagePreviewAdapter.this.showPopupWindow(info);
                }
                return true;
            }
        });
        // The placeholder stays visible until the URL load replaces it.
        photoView.setImageResource(R.drawable.bg_default_image);
        ImageUtil.INSTANCE.setImageUrlGif(photoView, info.bigImageUrl, false);
        container.addView(view);
        return view;
    }

    /**
     * Opens an HTTP connection to url and decodes the whole response stream into a Bitmap. It
     * returns null when decoding fails or an IOException is thrown. It does blocking network I/O,
     * so it cannot run on the main thread.
     */
    private Bitmap returnBitmap(String url) {
        URL fileURL = null;
        Bitmap bitmap = null;
        try {
            fileURL = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        try {
            HttpURLConnection conn = (HttpURLConnection) fileURL
                    .openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same root view that instantiateItem added to the container.
        container.removeView((View) object);
    }

    /**
     * Requires context to be a MyImagePreviewActivity; the tap coordinates are ignored.
     */
    @Override
    public void onPhotoTap(View view, float x, float y) {
        ((MyImagePreviewActivity) context).finishActivityAnim();
    }

    /**
     * Builds a full-width, content-height popup anchored to the bottom of the activity's content
     * view. Context must be an Activity for the final showAtLocation cast.
     */
    public void showPopupWindow(final ImageInfo info) {
        int windowWidth = context.getResources().getDisplayMetrics().widthPixels;
        final PopupWindow mPopWindow = new PopupWindow();
        View mPopView = LayoutInflater.from(context).inflate(R.layout.photo_popup_save_photo, null);
        //保存图片
        mPopView.findViewById(R.id.popup_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated taps inside the fast-click window are dropped, so only one save is
                // started.
                if (AppUtil.INSTANCE.isFastClick()) {
                    return;
                }
                // The popup closes before any permission prompt or save begins.
                mPopWindow.dismiss();
                // Without an Activity context, the tap only closes the popup and saves nothing.
                if (context instanceof Activity) {
                    StringUtil.INSTANCE.requestPermissions(((Activity) context), new BasePermission() {
                        @Override
                        public void grantPermission(@NotNull String permissionResult) {
                            // Runs only once WRITE_EXTERNAL_STORAGE is granted, and saves the
                            // full-size URL to the gallery.
                            ImageDownloadUtil.saveImageToGallery(((Activity) context), info.bigImageUrl);
                        }

                        @Override
                        public void deniedAskPermission(@NotNull String permissionResult) {
                            // Both denial paths show the same dialog, which points the user to the
                            // app's permission settings.
                            PermissionUtil.INSTANCE.showPermissionDialog(((Activity) context), "需要访问 \"手机存储权限\", 请到 \"应用信息 -> 权限\" 中设置！");
                        }

                        @Override
                        public void deniedNoAskPermission(@NotNull String permissionResult) {
                            PermissionUtil.INSTANCE.showPermissionDialog(((Activity) context), "需要访问 \"手机存储权限\", 请到 \"应用信息 -> 权限\" 中设置！");
                        }
                    }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }
        });
        mPopView.findViewById(R.id.popup_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });
        mPopWindow.setWidth(windowWidth);
        mPopWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable means a back press or a touch outside the popup
        // dismisses it.
        mPopWindow.setFocusable(true);
        mPopWindow.setOutsideTouchable(true);
        // A non-null background is what lets an outside touch dismiss the popup on older Android
        // versions.
        mPopWindow.setBackgroundDrawable(new ColorDrawable());
        mPopWindow.setAnimationStyle(R.style.AnimToUp);
        mPopWindow.setContentView(mPopView);
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        mPopWindow.showAtLocation((View) ((Activity) context).findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
    }
}
