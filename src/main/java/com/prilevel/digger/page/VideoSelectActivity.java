package com.prilevel.digger.page;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.prilevel.digger.init.Digger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Lets the user record a video or pick one, copies it into the video folder (Digger), takes its
 * first frame as the cover, and returns RESULT_OK with the extra VIDEO_PATH =
 * "videoPath##coverPath" to the activity that opened it (request code 4384). Nothing chosen, or a
 * video that cannot be read, gives RESULT_CANCELED.
 */
public class VideoSelectActivity extends Activity {
    public static final int REQUEST_CODE = 4384;
    public static final String VIDEO_PATH = "VIDEO_PATH";
    private static final int REQUEST_VIDEO = 1;

    public static void Open(Activity activity) {
        activity.startActivityForResult(new Intent(activity, VideoSelectActivity.class), REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("video/*");
            Intent chooser = Intent.createChooser(pick, null);
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{new Intent(MediaStore.ACTION_VIDEO_CAPTURE)});
            startActivityForResult(chooser, REQUEST_VIDEO);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_VIDEO) {
            return;
        }
        Uri uri = data == null ? null : data.getData();
        String result = resultCode == RESULT_OK && uri != null ? keep(uri) : null;
        if (result == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(VIDEO_PATH, result));
        }
        finish();
    }

    /**
     * Copies the video into the video folder and writes its cover; "video##cover", or null.
     */
    private String keep(Uri uri) {
        File dir = Digger.getCacheDir();
        if (dir == null) {
            dir = new File(getCacheDir(), "video_cache");
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        String name = "video_" + System.currentTimeMillis();
        File video = new File(dir, name + ".mp4");
        File cover = new File(dir, name + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(video)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[64 * 1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            video.delete();
            return null;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(video.getPath());
            Bitmap frame = retriever.getFrameAtTime(0);
            if (frame == null) {
                video.delete();
                return null;
            }
            try (OutputStream out = new FileOutputStream(cover)) {
                frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            frame.recycle();
        } catch (RuntimeException | IOException e) {
            video.delete();
            cover.delete();
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing left to free
            }
        }
        return video.getPath() + "##" + cover.getPath();
    }
}
