// Stand-in for RangeSeekBar (com.jaygoo.widget, not served by Maven Central): only the members this app calls.
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.text.DecimalFormat;

/**
 * A bar with two thumbs choosing a range [left, right] inside [min, max]: a touch moves the nearer
 * thumb, and the listener hears the start, each change and the end of a drag.
 */
public class RangeSeekBar extends View {

    private float min = 0f;
    private float max = 100f;
    private float left = 0f;
    private float right = 100f;
    private DecimalFormat format = new DecimalFormat("0");
    private OnRangeChangedListener listener;
    private boolean draggingLeft;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbRadius = 10 * context.getResources().getDisplayMetrics().density;
    }

    public void setRange(float min, float max) {
        // A range whose max is not above min is ignored here; the library's setRange throws
        // IllegalArgumentException instead.
        if (max <= min) return;
        this.min = min;
        this.max = max;
        setProgress(left, right);
    }

    public void setProgress(float leftValue, float rightValue) {
        left = clamp(Math.min(leftValue, rightValue));
        right = clamp(Math.max(leftValue, rightValue));
        invalidate();
        if (listener != null) listener.onRangeChanged(this, left, right, false);
    }

    public void setIndicatorTextDecimalFormat(String pattern) {
        format = new DecimalFormat(pattern);
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    public float getLeftValue() {
        return left;
    }

    public float getRightValue() {
        return right;
    }

    private float clamp(float v) {
        return Math.max(min, Math.min(max, v));
    }

    private float trackStart() {
        return getPaddingLeft() + thumbRadius;
    }

    private float trackWidth() {
        return Math.max(1f, getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumbRadius);
    }

    private float xOf(float value) {
        return trackStart() + (value - min) / (max - min) * trackWidth();
    }

    private float valueAt(float x) {
        return clamp(min + (x - trackStart()) / trackWidth() * (max - min));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = (int) (thumbRadius * 4);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        paint.setStrokeWidth(thumbRadius / 3);
        paint.setColor(0xFFDDDDDD);
        canvas.drawLine(trackStart(), cy, trackStart() + trackWidth(), cy, paint);
        paint.setColor(0xFF2F80ED);
        canvas.drawLine(xOf(left), cy, xOf(right), cy, paint);
        canvas.drawCircle(xOf(left), cy, thumbRadius, paint);
        canvas.drawCircle(xOf(right), cy, thumbRadius, paint);
        paint.setTextSize(thumbRadius * 1.2f);
        paint.setColor(0xFF333333);
        canvas.drawText(format.format(left), xOf(left) - thumbRadius, cy - thumbRadius * 1.2f, paint);
        canvas.drawText(format.format(right), xOf(right) - thumbRadius, cy - thumbRadius * 1.2f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        float v = valueAt(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                draggingLeft = Math.abs(v - left) <= Math.abs(v - right);
                if (listener != null) listener.onStartTrackingTouch(this, draggingLeft);
                move(v);
                return true;
            case MotionEvent.ACTION_MOVE:
                move(v);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                move(v);
                if (listener != null) listener.onStopTrackingTouch(this, draggingLeft);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void move(float v) {
        if (draggingLeft) left = Math.min(v, right);
        else right = Math.max(v, left);
        invalidate();
        if (listener != null) listener.onRangeChanged(this, left, right, true);
    }
}
