// Stand-in for the uCrop photo picker/crop fork (com.yalantis.ucrop), which no registry serves.
// One small screen for the three jobs UCropCenterUtil starts:
// - pick: hands over to the system image picker and returns the chosen pictures as file paths
//   (content is copied into the cache folder), at most EXTRA_MAX, Gifs left out unless allowed;
// - crop: cuts the largest centred area of the requested aspect (none = whole picture) and writes
//   it as JPEG to the output Uri; there is no interactive crop frame;
// - preview: pages through the photos, with a delete button when deletable.
// Needs a manifest entry: <activity android:name="com.yalantis.ucrop.UCropActivity"/>.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class UCropActivity extends Activity {
    static final String ACTION_PICK = "com.yalantis.ucrop.PICK";
    static final String ACTION_CROP = "com.yalantis.ucrop.CROP";
    static final String ACTION_PREVIEW = "com.yalantis.ucrop.PREVIEW";
    static final String EXTRA_MAX = "max";
    static final String EXTRA_ALLOW_GIF = "allow_gif";
    static final String EXTRA_PHOTOS = "selected_photos";
    static final String EXTRA_DELETABLE = "deletable";
    static final String EXTRA_POSITION = "position";
    static final String EXTRA_ASPECT_X = "aspect_x";
    static final String EXTRA_ASPECT_Y = "aspect_y";

    private static final int REQUEST_SYSTEM_PICK = 1;
    private static final int MAX_SIDE = 2048;

    private ArrayList<String> photos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String action = getIntent().getAction();
        if (ACTION_PICK.equals(action)) {
            if (savedInstanceState == null) {
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT)
                        .setType("image/*")
                        .addCategory(Intent.CATEGORY_OPENABLE)
                        .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getIntExtra(EXTRA_MAX, 1) > 1);
                startActivityForResult(pick, REQUEST_SYSTEM_PICK);
            }
        } else if (ACTION_CROP.equals(action)) {
            crop();
            finish();
        } else if (ACTION_PREVIEW.equals(action)) {
            showPreview();
        } else {
            finish();
        }
    }

    // ---- pick ----

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_SYSTEM_PICK) return;
        ArrayList<String> paths = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            int max = getIntent().getIntExtra(EXTRA_MAX, 1);
            boolean allowGif = getIntent().getBooleanExtra(EXTRA_ALLOW_GIF, false);
            ArrayList<Uri> uris = new ArrayList<>();
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            for (Uri uri : uris) {
                if (paths.size() >= max) break;
                boolean gif = isGif(uri);
                if (gif && !allowGif) continue;
                String path = toPath(uri, gif ? ".gif" : ".jpg");
                if (path != null) paths.add(path);
            }
        }
        if (paths.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_PHOTOS, paths));
        }
        finish();
    }

    private boolean isGif(Uri uri) {
        String type = getContentResolver().getType(uri);
        if (type != null) return type.equals("image/gif");
        String path = uri.getPath();
        return path != null && path.toLowerCase().endsWith(".gif");
    }

    /** A file Uri gives its own path; other content is copied into the cache folder. */
    private String toPath(Uri uri, String suffix) {
        if ("file".equals(uri.getScheme())) return uri.getPath();
        File file = new File(getCacheDir(), "ucrop_" + System.nanoTime() + suffix);
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) return null;
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
            return file.getPath();
        } catch (IOException e) {
            return null;
        }
    }

    // ---- crop ----

    private void crop() {
        Uri source = getIntent().getData();
        Uri destination = getIntent().getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        int aspectX = getIntent().getIntExtra(EXTRA_ASPECT_X, 0);
        int aspectY = getIntent().getIntExtra(EXTRA_ASPECT_Y, 0);
        try {
            Bitmap bitmap = decode(source);
            if (bitmap == null) {
                setResult(RESULT_CANCELED);
                return;
            }
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            if (aspectX > 0 && aspectY > 0) {
                int cropWidth = width;
                int cropHeight = width * aspectY / aspectX;
                if (cropHeight > height) {
                    cropHeight = height;
                    cropWidth = height * aspectX / aspectY;
                }
                bitmap = Bitmap.createBitmap(bitmap, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);
            }
            try (OutputStream out = openOutput(destination)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, destination));
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
        }
    }

    private Bitmap decode(Uri uri) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = openInput(uri)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) options.inSampleSize *= 2;
        try (InputStream in = openInput(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    private InputStream openInput(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) return new java.io.FileInputStream(uri.getPath());
        return getContentResolver().openInputStream(uri);
    }

    private OutputStream openOutput(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) return new FileOutputStream(uri.getPath());
        return getContentResolver().openOutputStream(uri);
    }

    // ---- preview ----

    private void showPreview() {
        photos = getIntent().getStringArrayListExtra(EXTRA_PHOTOS);
        if (photos == null) photos = new ArrayList<>();
        boolean deletable = getIntent().getBooleanExtra(EXTRA_DELETABLE, false);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        final ViewPager pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final TextView index = new TextView(this);
        index.setTextColor(Color.WHITE);
        index.setPadding(40, 40, 40, 40);
        root.addView(index, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));

        final PagerAdapter adapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return photos.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(UCropActivity.this);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                Glide.with(UCropActivity.this).load(photos.get(position)).into(image);
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        };
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                index.setText((position + 1) + "/" + photos.size());
            }
        });

        if (deletable) {
            TextView delete = new TextView(this);
            delete.setText("删除");
            delete.setTextColor(Color.WHITE);
            delete.setPadding(40, 40, 40, 40);
            delete.setOnClickListener(v -> {
                if (photos.isEmpty()) return;
                photos.remove(pager.getCurrentItem());
                setPreviewResult();
                if (photos.isEmpty()) {
                    finish();
                    return;
                }
                adapter.notifyDataSetChanged();
                index.setText((pager.getCurrentItem() + 1) + "/" + photos.size());
            });
            root.addView(delete, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        setContentView(root);

        int position = Math.max(0, Math.min(getIntent().getIntExtra(EXTRA_POSITION, 0), photos.size() - 1));
        pager.setCurrentItem(position, false);
        index.setText(photos.isEmpty() ? "" : (position + 1) + "/" + photos.size());
        setPreviewResult();
    }

    /** Leaving the preview in any way hands back the photos still in the list. */
    private void setPreviewResult() {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_PHOTOS, photos));
    }
}
