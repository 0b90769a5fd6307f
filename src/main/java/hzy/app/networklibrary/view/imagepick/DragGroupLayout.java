package hzy.app.networklibrary.view.imagepick;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.View;
import android.widget.FrameLayout;

import uk.co.senab.photoview.PhotoView;

/**
 * Page of the image preview: dragging the (unzoomed) target view down moves and shrinks it; let go
 * far enough down and the preview closes, otherwise the view springs back.
 */
public class DragGroupLayout extends FrameLayout {

    private View targetView;
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean isDragging;

    public DragGroupLayout(Context context) {
        this(context, null);
    }

    public DragGroupLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setTargetView(View targetView) {
        this.targetView = targetView;
    }

    /** A zoomed photo pans instead of being dragged away. */
    private boolean isTargetUnzoomed() {
        if (targetView instanceof PhotoView) {
            PhotoView photoView = (PhotoView) targetView;
            // A small tolerance absorbs float error in the scale reported at rest.
            return photoView.getScale() <= photoView.getMinimumScale() + 0.01f;
        }
        return true;
    }

    /** Notes where a gesture starts and starts a drag on a downward, mostly vertical move. */
    private void trackStart(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                isDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getRawX() - downX;
                float dy = ev.getRawY() - downY;
                // A drag needs one finger, movement past the touch slop, downward and more
                // vertical than horizontal, and no zoom.
                if (ev.getPointerCount() == 1 && dy > touchSlop && dy > Math.abs(dx) && isTargetUnzoomed()) {
                    isDragging = true;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (targetView == null) {
            return false;
        }
        trackStart(ev);
        // Once dragging, intercepting sends the rest of the gesture to onTouchEvent and the child
        // gets a cancel.
        return isDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (targetView == null) {
            return super.onTouchEvent(ev);
        }
        // also reached when no child took the gesture: keep it, a drag may still start
        if (!isDragging) {
            trackStart(ev);
            // Returning true on the down event is what keeps later moves coming here.
            return true;
        }
        // Moving above the start point counts as 0, so the view never goes up.
        float dy = Math.max(0f, ev.getRawY() - downY);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Shrinks with distance down to half size, e.g. height 2000 and dy 500 give scale
                // 0.75.
                float scale = 1f - Math.min(dy / Math.max(getHeight(), 1), 0.5f);
                targetView.setTranslationY(dy);
                targetView.setScaleX(scale);
                targetView.setScaleY(scale);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                // A release below a sixth of the height closes the preview, only when hosted by
                // MyImagePreviewActivity; a cancel always springs back.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && dy > getHeight() / 6f
                        && getContext() instanceof MyImagePreviewActivity) {
                    ((MyImagePreviewActivity) getContext()).finishActivityAnim();
                } else {
                    targetView.animate().translationY(0f).scaleX(1f).scaleY(1f).setDuration(200).start();
                }
                break;
            default:
                break;
        }
        return true;
    }
}
