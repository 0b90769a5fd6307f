/*
 * Wraps a platform WebSettings so text zoom is read and written as one int on every API level.
 * From API 14 both calls pass straight through to the platform zoom. Below that, the int is mapped
 * to and from the five fixed TextSize steps.
 */
package com.uc.webview.export.internal.android;

import android.annotation.TargetApi;
import android.os.Build;

import com.uc.webview.export.WebSettings;

public final class WebSettingsAdapter extends WebSettings {
    public WebSettingsAdapter(final android.webkit.WebSettings webSettings) {
        // Every call delegates to the supplied platform object, which is held in the inherited
        // mSettings field.
        mSettings = webSettings;
    }

    @Override
    @TargetApi(14)
    public final synchronized int getTextZoom() {
        // Below API 14, the current size is compared against each platform constant in turn. The
        // value of the matching TextSize is returned, and any unmatched size falls through to
        // NORMAL.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
            ? mSettings.getTextZoom() :
            (mSettings.getTextSize() == android.webkit.WebSettings.TextSize.SMALLEST ? TextSize.SMALLEST
                : mSettings.getTextSize() == android.webkit.WebSettings.TextSize.SMALLER ? TextSize.SMALLER
                    : mSettings.getTextSize() == android.webkit.WebSettings.TextSize.LARGER ? TextSize.LARGER
                        : mSettings.getTextSize() == android.webkit.WebSettings.TextSize.LARGEST ? TextSize.LARGEST
                            : TextSize.NORMAL).value;
    }

    @Override
    @TargetApi(14)
    public final synchronized void setTextZoom(int textZoom) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            mSettings.setTextZoom(textZoom);
        } else {
            // Only the exact values 50, 75, 150 and 200 select a non-normal step. Any other value,
            // for example 120, is stored as NORMAL.
            if (textZoom == 50)
                mSettings.setTextSize(android.webkit.WebSettings.TextSize.SMALLEST);
            else if (textZoom == 75)
                mSettings.setTextSize(android.webkit.WebSettings.TextSize.SMALLER);
            else if (textZoom == 150)
                mSettings.setTextSize(android.webkit.WebSettings.TextSize.LARGER);
            else if (textZoom == 200)
                mSettings.setTextSize(android.webkit.WebSettings.TextSize.LARGEST);
            else
                mSettings.setTextSize(android.webkit.WebSettings.TextSize.NORMAL);
        }
    }
}
