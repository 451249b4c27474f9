/*
 * Takes a photo with the camera or picks one from the gallery, and hands a local file path to
 * resultPhotoPath. The ImageView passed to startAlbum or startCamera goes along with it. Each
 * start method stores that ImageView and launches an activity for a result. onActivityResult turns
 * that result into a file in the cache folder. picture then either sends the file through a square
 * crop or passes it on directly. Files are shared with other apps as FileProvider URIs.
 */
package com.lc.randian.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.ImageView;

import com.fenrilio.helper.entity.AppCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes a photo or picks one, crops it when getCrop() asks for it, and hands the local file to
 * resultPhotoPath with the ImageView given to startAlbum or startCamera. The files are kept in the
 * cache folder, shared with the camera and crop apps through the FileProvider.
 */
public abstract class BasePictureActivity extends BaseActivity {

    /**
     * Distinct request codes let onActivityResult tell the three results apart.
     */
    private static final int ALBUM = 101, CAMERA = 102, CROP = 103;

    /**
     * Kept from the start call until the result arrives; a second start before then replaces it.
     */
    private ImageView imageView;

    /**
     * Subclasses override this to choose whether picked and taken photos are cropped.
     */
    protected AppCrop getCrop() {
        return new AppCrop();
    }

    protected abstract void resultPhotoPath(ImageView imageView, String path);

    public void startAlbum(ImageView imageView) {
        this.imageView = imageView;
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), ALBUM);
    }

    public void startCamera(ImageView imageView) {
        this.imageView = imageView;
        // The camera writes the full image into cache/camera.jpg through a URI with a write grant,
        // so the result intent carries nothing needed.
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, uri(file("camera.jpg")))
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick, shot or crop ends here and resultPhotoPath is not called.
        if (resultCode != RESULT_OK) {
            return;
        }
        try {
            switch (requestCode) {
                case ALBUM:
                    // The picked content is copied into the cache first, so it can be offered to
                    // the crop app through the FileProvider.
                    File album = file("album.jpg");
                    save(getContentResolver().openInputStream(data.getData()), album);
                    picture(album);
                    break;
                case CAMERA:
                    // This is the same file that startCamera named as the camera's output.
                    picture(file("camera.jpg"));
                    break;
                case CROP:
                    File crop = file("crop.jpg");
                    // With "return-data" set, the crop app returns the cropped bitmap in the
                    // "data" extra; it is saved as JPEG at quality 90.
                    OutputStream out = new FileOutputStream(crop);
                    ((Bitmap) data.getParcelableExtra("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.close();
                    resultPhotoPath(imageView, crop.getPath());
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Crops the picture to a square first when getCrop() asks for it. Without a crop app the
     * picture is handed back as it is.
     */
    private void picture(File file) {
        // The crop request asks for a 1:1 region scaled to 300 by 300 pixels.
        if (getCrop().isCrop()) {
            Intent intent = new Intent("com.android.camera.action.CROP")
                    .setDataAndType(uri(file), "image/*")
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    .putExtra("crop", "true")
                    .putExtra("aspectX", 1)
                    .putExtra("aspectY", 1)
                    .putExtra("outputX", 300)
                    .putExtra("outputY", 300)
                    .putExtra("return-data", true);
            // If no activity handles the crop action, control falls through and the uncropped file
            // is handed back.
            try {
                startActivityForResult(intent, CROP);
                return;
            } catch (ActivityNotFoundException e) {
            }
        }
        resultPhotoPath(imageView, file.getPath());
    }

    private File file(String name) {
        // The names are fixed, so each new photo overwrites the previous file of the same kind.
        return new File(getCacheDir(), name);
    }

    private Uri uri(File file) {
        // getUriForFile needs this authority to match a FileProvider that covers the cache folder.
        return FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
    }

    private static void save(InputStream in, File file) throws IOException {
        OutputStream out = new FileOutputStream(file);
        // Copies in 8 KB chunks until read returns -1 at the end of the stream.
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        out.close();
        in.close();
    }
}
