package hzy.app.networklibrary.util.keyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager.LayoutParams;
import android.widget.PopupWindow;

import hzy.app.networklibrary.R;
import hzy.app.networklibrary.util.AppUtil;
import hzy.app.networklibrary.util.LogUtil;

/**
 * The keyboard height provider, this class uses a PopupWindow
 * to calculate the window height when the floating keyboard is opened and closed.
 */
public class KeyboardHeightProvider extends PopupWindow {
    private KeyboardHeightObserver observer;
    private Activity activity;
    private View parentView;
    private View popupView;

    /**
     * 监听键盘的位置变化变量
     */
    private int lastLocationHeight=-1;
    private int beginBotValue;//键盘未被唤起时底部的Y值

    /**
     * Construct a new KeyboardHeightProvider
     *
     * @param activity The parent activity
     */
    public KeyboardHeightProvider(Activity activity, KeyboardHeightObserver observer) {
        super(activity);
        this.observer = observer;
        this.activity = activity;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater == null) return;
        this.popupView = inflater.inflate(R.layout.keyboard_popupwindow, null, false);
        setContentView(popupView);
        // ADJUST_RESIZE makes the popup shrink when the keyboard opens, and that shrink is what
        // the layout listener measures.
        setSoftInputMode(LayoutParams.SOFT_INPUT_ADJUST_RESIZE | LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setInputMethodMode(INPUT_METHOD_NEEDED);

        parentView = activity.findViewById(android.R.id.content);

        // Zero width keeps the popup from covering the activity, while full height lets its bottom
        // follow the space left above the keyboard.
        setWidth(0);
        setHeight(LayoutParams.MATCH_PARENT);

        popupView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (popupView != null) {
                    handleOnGlobalLayout();
                }
            }
        });
    }

    /**
     * Start the KeyboardHeightProvider; the popup is shown once the parent view has a window token.
     */
    public void start() {
        if (parentView != null&&popupView!=null) {
            parentView.post(new Runnable() {
                @Override
                public void run() {
                    // Showing needs a window token; if none exists yet when the post runs, the
                    // popup is not shown.
                    if (!isShowing() && parentView.getWindowToken() != null) {
                        setBackgroundDrawable(new ColorDrawable(0));
                        showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0);
                    }
                }
            });
        }
    }

    /**
     * Close the keyboard height provider,
     * this provider will not be used anymore.
     */
    public void close() {
        // The observer is cleared first so later layout passes report nothing.
        this.observer = null;
        dismiss();
    }

    /**
     * Popup window itself is as big as the window of the Activity.
     * The keyboard can then be calculated by extracting the popup view bottom
     * from the activity window height.
     */
    private void handleOnGlobalLayout() {

        int[] locations = new int[2];
        popupView.getLocationOnScreen(locations);

        int bot = locations[1] + popupView.getHeight();
        // Zero marks the resting bottom as unset, so the first measured bottom becomes the
        // reference for the closed keyboard.
        if(beginBotValue==0) beginBotValue=bot;//键盘弹出之前弹窗的bottom位置

        int screenHeight= AppUtil.INSTANCE.getDisplayH();
        /**
         * 监听键盘弹出
         * lastLocationHeight!=-1 保证最初获取的位置不为0(0会导致误判)
         */
        LogUtil.INSTANCE.show("locations[0]"+locations[0]+"===beginBotValue:"+beginBotValue+"=======locations[1]:"+locations[1]+"===lastLocationHeight:"+lastLocationHeight
                +"======bot:"+bot+"====screenHeight:"+screenHeight+"===screenHeight/6:"+screenHeight/6+"===bot-lastLocationHeight:"+(bot-lastLocationHeight),"keyboardHeight");
        // The first layout only records a baseline; with no previous bottom the difference would
        // be the full bottom value and could be taken for a keyboard.
        if (lastLocationHeight!=-1) {
            int height=bot-lastLocationHeight;
            // When neither this bottom nor the last one is the resting bottom, the keyboard only
            // changed size, so the height is measured against the resting bottom instead of the
            // last frame.
            if (lastLocationHeight!=beginBotValue&&bot!=beginBotValue) {
                if (height>0) {
                    height=bot-beginBotValue;
                    LogUtil.INSTANCE.show("键盘高度变小","keyboardHeight");
                }else {
                    LogUtil.INSTANCE.show("键盘高度变大","keyboardHeight");
                    height=bot-beginBotValue;
                }
            }
            int keyboardHeight=Math.abs(height);
            // Changes of a sixth of the screen or less are ignored, so small layout shifts are not
            // reported; on a 1920-pixel screen a change must exceed 320.
            if (keyboardHeight>screenHeight/6) {
                LogUtil.INSTANCE.show("软键盘是否弹出："+(height<0)+"软键盘高度："+keyboardHeight,"keyboardHeight");
                AppUtil.INSTANCE.setKeyboardHeight(keyboardHeight);
                // A negative height means the popup bottom moved up, which is reported as the
                // keyboard being shown.
                notifyKeyboardHeightChanged(height<0, keyboardHeight);
            }

        }
        // The baseline is always updated, even when nothing was reported, so the next difference
        // is relative to this layout.
        lastLocationHeight=bot;

    }

    /**
     * Call back the activity with the keyboard height change
     * @param isPopup Whether the keyboard is open or not
     * @param keyboardHeight The keyboard height value
     */
    private void notifyKeyboardHeightChanged(boolean isPopup, int keyboardHeight) {
        if (observer != null) {
            observer.onKeyboardHeightChanged(isPopup, keyboardHeight);
        }
    }

    /**
     * 键盘变化监听器
     */
    public interface KeyboardHeightObserver {
        void onKeyboardHeightChanged(boolean isPopup, int keyboardHeight);
    }
}
