// Stand-in for the uCrop fork's camera helper (com.yalantis.ucrop.photopicker.utils), which no
// registry serves. Builds the system camera intent that writes a new JPEG into the pictures folder
// and, once taken, announces that file to the gallery.
// From Android 7 the file goes to the camera through a FileProvider with the authority
// "<package>.ucrop.fileprovider", which the manifest must declare (paths covering the external
// Pictures folder).
package com.yalantis.ucrop.photopicker.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImageCaptureManager {
    private final Context context;
    private String currentPhotoPath;

    public ImageCaptureManager(Context context) {
        this.context = context;
    }

    public Intent dispatchTakePictureIntent() throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        String name = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg";
        File file = new File(dir, name);
        currentPhotoPath = file.getAbsolutePath();

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".ucrop.fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        return intent;
    }

    /** Lets the media scanner add the photo just taken to the gallery. */
    public void galleryAddPic() {
        if (currentPhotoPath == null) return;
        Intent scan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scan.setData(Uri.fromFile(new File(currentPhotoPath)));
        context.sendBroadcast(scan);
    }

    public String getCurrentPhotoPath() {
        return currentPhotoPath;
    }
}
