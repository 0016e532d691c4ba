// Stand-in for the uCrop photo picker/crop fork (com.yalantis.ucrop), which no registry serves.
// Each call starts UCropActivity. Results, as the app expects them: pick -> request 11, extra
// "selected_photos" (ArrayList<String> of file paths); crop -> request 12, UCrop.getOutput();
// preview -> request 13, extra "selected_photos" (the photos left after deleting).
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

public class UCropCenterUtil {
    static final int REQUEST_PICK = 11;
    static final int REQUEST_CROP = 12;
    static final int REQUEST_PREVIEW = 13;

    public static void photoPicker(Activity activity, int max) {
        photoPicker(activity, max, false);
    }

    public static void photoPicker(Activity activity, int max, boolean allowGif) {
        Intent intent = new Intent(activity, UCropActivity.class)
                .setAction(UCropActivity.ACTION_PICK)
                .putExtra(UCropActivity.EXTRA_MAX, max)
                .putExtra(UCropActivity.EXTRA_ALLOW_GIF, allowGif);
        activity.startActivityForResult(intent, REQUEST_PICK);
    }

    public static void photoPreView(Context context, ArrayList<String> paths, boolean deletable, int position) {
        Intent intent = new Intent(context, UCropActivity.class)
                .setAction(UCropActivity.ACTION_PREVIEW)
                .putStringArrayListExtra(UCropActivity.EXTRA_PHOTOS, paths)
                .putExtra(UCropActivity.EXTRA_DELETABLE, deletable)
                .putExtra(UCropActivity.EXTRA_POSITION, position);
        start(context, intent, REQUEST_PREVIEW);
    }

    /** Free crop: the whole picture is kept. */
    public static void photoCrop(Context context, Uri source, Uri destination) {
        crop(context, source, destination, 0, 0);
    }

    public static void photoCrop1_1(Context context, Uri source, Uri destination) {
        crop(context, source, destination, 1, 1);
    }

    public static void photoCrop16_9(Context context, Uri source, Uri destination) {
        crop(context, source, destination, 16, 9);
    }

    private static void crop(Context context, Uri source, Uri destination, int aspectX, int aspectY) {
        Intent intent = new Intent(context, UCropActivity.class)
                .setAction(UCropActivity.ACTION_CROP)
                .setData(source)
                .putExtra(UCrop.EXTRA_OUTPUT_URI, destination)
                .putExtra(UCropActivity.EXTRA_ASPECT_X, aspectX)
                .putExtra(UCropActivity.EXTRA_ASPECT_Y, aspectY);
        start(context, intent, REQUEST_CROP);
    }

    private static void start(Context context, Intent intent, int requestCode) {
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
