package hzy.app.networklibrary.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import hzy.app.networklibrary.R;

/**
 * Loading / empty / error states for a page. The state layout is laid over the page's content
 * view (the content and the state view share a frame that takes the content's place); the
 * content is shown again with showContent. A tap on the error state calls the retry listener.
 */
public class EmptyLayout {

    public interface onRetryListener {
        void retry();
    }

    private static final int STATE_CONTENT = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_EMPTY = 2;
    private static final int STATE_ERROR = 3;

    private final Context mContext;
    private final View mContentView;
    private final View mStateView;
    /**
     * Starts as content, matching the hidden state view.
     */
    private int mState = STATE_CONTENT;
    private onRetryListener mRetryListener;

    /**
     * @param contentView the page's content view
     * @param relativeWho which view the states cover: 1 the content view itself, 2 its parent, and so on
     */
    public EmptyLayout(Context context, View contentView, int relativeWho) {
        mContext = context;
        View target = contentView;
        // A value of 1 or less keeps contentView; the walk also stops at the top of the hierarchy.
        for (int i = 1; i < relativeWho && target.getParent() instanceof View; i++) {
            target = (View) target.getParent();
        }
        mContentView = target;
        // Inflated without a parent, so the frame's layout params below set its size.
        mStateView = LayoutInflater.from(context).inflate(R.layout.layout_empty, null);
        mStateView.setVisibility(View.GONE);
        // the state view takes every tap, so the hidden content below gets none
        mStateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps retry only in the error state; in the loading and empty states they are
                // just swallowed.
                if (mState == STATE_ERROR && mRetryListener != null) {
                    mRetryListener.retry();
                }
            }
        });
        ViewParent parent = target.getParent();
        // Without a ViewGroup parent, nothing is wrapped and the state view is never attached.
        if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            int index = group.indexOfChild(target);
            // The frame takes the target's place at the same index with its original params, so
            // the parent's layout is unchanged.
            ViewGroup.LayoutParams params = target.getLayoutParams();
            group.removeViewAt(index);
            FrameLayout frame = new FrameLayout(context);
            // Added after the content, so the state view is drawn on top.
            frame.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            frame.addView(mStateView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            group.addView(frame, index, params);
        }
    }

    public void setmRetryListener(onRetryListener listener) {
        mRetryListener = listener;
    }

    public void showLoading() {
        show(STATE_LOADING, 0, mContext.getString(R.string.empty_layout_loading_text));
    }

    public void showEmpty(int imgResource, String text) {
        show(STATE_EMPTY, imgResource, text);
    }

    public void showError(int imgResource, String text) {
        show(STATE_ERROR, imgResource, text);
    }

    public void showContent() {
        mState = STATE_CONTENT;
        mStateView.setVisibility(View.GONE);
        mContentView.setVisibility(View.VISIBLE);
    }

    public boolean isShowLoading() {
        return mState == STATE_LOADING;
    }

    public boolean isShowContent() {
        return mState == STATE_CONTENT;
    }

    public boolean isShowEmpty() {
        return mState == STATE_EMPTY;
    }

    /** Top margin (px) of the state's picture and text, instead of centring them. */
    public void setLoadingContentLayoutMargin(int marginTop) {
        View content = mStateView.findViewById(R.id.empty_content_layout);
        // Assumes the content layout sits in a FrameLayout in layout_empty; the cast fails
        // otherwise.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) content.getLayoutParams();
        params.gravity = android.view.Gravity.CENTER_HORIZONTAL | android.view.Gravity.TOP;
        params.topMargin = marginTop;
        content.setLayoutParams(params);
    }

    /** White background with dark text, or a clear background with white text (dark pages). */
    public void setWhiteBg(boolean isWhite) {
        mStateView.setBackgroundColor(isWhite ? Color.WHITE : Color.TRANSPARENT);
        // Both the message and the retry hint take this colour.
        int textColor = isWhite ? Color.parseColor("#666666") : Color.WHITE;
        ((TextView) mStateView.findViewById(R.id.empty_text)).setTextColor(textColor);
        ((TextView) mStateView.findViewById(R.id.empty_retry_text)).setTextColor(textColor);
    }

    /** Background colour of the state layout. */
    public void setDefaultColor(int colorRes) {
        mStateView.setBackgroundColor(ContextCompat.getColor(mContext, colorRes));
    }

    private void show(int state, int imgResource, String text) {
        mState = state;
        ProgressBar progressBar = mStateView.findViewById(R.id.empty_progress);
        ImageView img = mStateView.findViewById(R.id.empty_img);
        TextView textView = mStateView.findViewById(R.id.empty_text);
        TextView retryText = mStateView.findViewById(R.id.empty_retry_text);
        progressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        // 0 hides the image; showLoading always passes 0.
        if (imgResource != 0) {
            img.setImageResource(imgResource);
            img.setVisibility(View.VISIBLE);
        } else {
            img.setVisibility(View.GONE);
        }
        textView.setText(text);
        // The retry hint shows only in the error state, matching where taps retry.
        retryText.setVisibility(state == STATE_ERROR ? View.VISIBLE : View.GONE);
        // INVISIBLE keeps the content's size, so a wrap-content frame does not collapse under the
        // state view.
        mContentView.setVisibility(View.INVISIBLE);
        mStateView.setVisibility(View.VISIBLE);
    }
}
