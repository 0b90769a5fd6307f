/*
 * Checks whether any tracked web view still sits in a visible window. If none does and the
 * detector state is 1, it saves the collected statistics and resets the detector, acting as an
 * onPause.
 */
package com.uc.webview.export.internal.android;

import android.view.View;

import com.uc.webview.export.internal.interfaces.IWaStat;
import com.uc.webview.export.internal.interfaces.IWebView;
import com.uc.webview.export.internal.uc.wa.WaConfig;
import com.uc.webview.export.internal.utility.Log;

public final class WebViewDetectorTask implements Runnable {
    public final WebViewDetector detector;

    public WebViewDetectorTask(final WebViewDetector detector) {
        this.detector = detector;
    }

    @Override
    public final void run() {
        boolean pause = true;
        // One visible view is enough to skip the pause, so the loop stops at the first one. An
        // empty list leaves pause true.
        for (IWebView w : WebViewDetector.getWebViews()) {
            if (w.getView().getWindowVisibility() == View.VISIBLE) {
                pause = false;
                break;
            }
        }
        // If no web view is visible any more, treat it as onPause.
        if (pause && WebViewDetector.getState() == 1) {
            if (WaConfig.debug)
                Log.d("SDKWaStat", "WebViewDetector:onPause");
            IWaStat.WaStat.saveData();
            // The reset comes after saving, so the data is written while the detector still holds
            // its state.
            WebViewDetector.reset();
        }
    }
}
