/*
 * Turns one accept-type string and one capture-type string into file-chooser parameters, and
 * builds a get-content intent for openable files from them. createIntent reads getAcceptTypes,
 * which always returns a single-element array, so only that one type is ever put on the intent.
 */
package com.uc.webview.export.internal.android;

import android.content.Intent;
import android.os.Build;

import com.uc.webview.export.WebChromeClient;
import com.uc.webview.export.internal.utility.StringUtils;

public final class FileChooserParamsImpl extends WebChromeClient.FileChooserParams {

    public final String acceptTypes;
    public final String captureType;
    public final ChooserHost owner;

    public FileChooserParamsImpl(final ChooserHost owner, final String types, final String captureType) {
        this.owner = owner;
        acceptTypes = types;
        this.captureType = captureType;
    }

    @Override
    public final Intent createIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // From API 16, setTypeAndNormalize lowercases the MIME type. Older releases use
            // setType with the string unchanged.
            intent.setTypeAndNormalize(getAcceptTypes()[0]);
        } else {
            intent.setType(getAcceptTypes()[0]);
        }

        return intent;
    }

    @Override
    public final int getMode() {
        return 0;
    }

    @Override
    public final String[] getAcceptTypes() {
        // A null or empty accept type becomes the wildcard, so an unset value still offers any
        // file.
        return new String[]{StringUtils.isEmpty(acceptTypes) ? "*/*" : acceptTypes};
    }

    @Override
    public final CharSequence getTitle() {
        return "";
    }

    @Override
    public final String getFilenameHint() {
        return "";
    }

    @Override
    public final boolean isCaptureEnabled() {
        // Any non-empty capture string turns capture on. Its contents are not checked.
        return !StringUtils.isEmpty(captureType);
    }
}
