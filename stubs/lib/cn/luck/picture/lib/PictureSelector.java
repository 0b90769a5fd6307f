// Stand-in for PictureSelector (not served by Maven Central): only the members this app calls.
package cn.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import cn.luck.picture.lib.entity.LocalMedia;

/**
 * Picks media through the device's own picker (ACTION_GET_CONTENT, started for a result by the
 * activity or fragment given to create); obtainMultipleResult reads the picked files back.
 */
public final class PictureSelector {

    /** Kept from the last create, to resolve content URIs to paths when the result comes back. */
    private static Context appContext;
    /** The last request's selection limit; a picker that ignores it may hand back more. */
    private static int lastMaxSelectNum = Integer.MAX_VALUE;

    final Activity activity;
    final Fragment fragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
        appContext = activity.getApplicationContext();
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(fragment.getActivity(), fragment);
    }

    /** mimeType: one of the PictureMimeType values. */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType);
    }

    void startPicker(Intent intent, int requestCode, int maxSelectNum) {
        lastMaxSelectNum = maxSelectNum;
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /** The picked files of a picker result, at most the requested number. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        // The URIs come from the intent's ClipData or getData, and a null intent gives an empty
        // list; the real library instead reads back the LocalMedia list that its own gallery puts
        // in the result extras.
        List<Uri> uris = new ArrayList<>();
        if (data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
        }
        List<LocalMedia> result = new ArrayList<>();
        for (Uri uri : uris) {
            if (result.size() >= lastMaxSelectNum) {
                break;
            }
            String path = pathOf(uri);
            String type = null;
            if (appContext != null && ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
                type = appContext.getContentResolver().getType(uri);
            }
            if (type == null) {
                type = URLConnection.guessContentTypeFromName(path);
            }
            result.add(new LocalMedia(path, type == null ? "" : type));
        }
        return result;
    }

    /** A file path where the URI has one (file URI, or a media-store row's data column), else the URI itself. */
    private static String pathOf(Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (appContext != null && ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            String[] projection = {MediaStore.MediaColumns.DATA};
            try (Cursor cursor = appContext.getContentResolver().query(uri, projection, null, null, null)) {
                if (cursor != null && cursor.moveToFirst() && cursor.getColumnIndex(projection[0]) >= 0) {
                    String path = cursor.getString(cursor.getColumnIndex(projection[0]));
                    if (path != null) {
                        return path;
                    }
                }
            } catch (RuntimeException e) {
                // A provider without a data column: the URI stands for the file.
            }
        }
        return uri.toString();
    }
}
