/*
 * Captures one photo with the system camera and returns its file path to the caller. A fresh start
 * inserts an empty media store row and asks the camera app to write into that URI. The URI string
 * is kept in photoUrl and saved across recreation. A successful capture returns the resolved path
 * as the "extra_photo_url" result extra, and any other outcome deletes the row. After recreation
 * the saved URI is checked instead of relaunching: an existing file is returned, and a missing one
 * is discarded.
 */
package create.valentinevideomusic.SelectImage.LayoutUI;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import create.valentinevideomusic.SelectImage.Utilies.FileUtil;
import create.valentinevideomusic.SelectImage.Utilies.UriPathUtil;

import java.io.File;

public class CameraActivity extends AppCompatActivity {
    /**
     * Content URI string of the media store row the camera writes into; launchCamera sets it, and
     * onCreate restores it from the saved bundle.
     */
    private String photoUrl;
    private final String photoUrlKey = "extra_photo_url";
    private final int requestCode = 2002;

    /**
     * Runs only after recreation. An empty resolved path or a missing file means nothing was
     * written, so the row is discarded rather than returned.
     */
    private void handlePhotoUrl(String photoUrl) {
        Uri uri = Uri.parse(photoUrl);
        String filepath = UriPathUtil.getPath(this, uri);
        try {
            if (TextUtils.isEmpty(filepath) ||
                    !FileUtil.exists(new File(filepath))) {
                discardPhoto(photoUrl);
                return;
            }
            returnPhoto(photoUrl);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the backing file only when the URI still resolves to a path, and the media store
     * entry either way. The activity finishes with no result set.
     */
    private void discardPhoto(String photoUrl) {
        Uri uri = Uri.parse(photoUrl);
        String filepath = UriPathUtil.getPath(this, uri);
        if (!TextUtils.isEmpty(filepath)) {
            FileUtil.deleteFile(new File(filepath));
        }
        getContentResolver().delete(uri, null, null);
        finish();
    }

    private void returnPhoto(String photoUrl) {
        Intent intent = new Intent();
        Uri uri = Uri.parse(photoUrl);
        String path = UriPathUtil.getPath(this, uri);
        // The extra holds the resolved filesystem path, not the content URI, under the same key
        // string used for saved state.
        intent.putExtra("extra_photo_url", path);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void launchCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ContentValues values = new ContentValues();
        // The empty ContentValues reserves a new external image entry, and its URI becomes the
        // camera's output target.
        Uri imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        photoUrl = imageUri.toString();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, requestCode);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A different request code, a cancel or a failed capture all go to discardPhoto, so the
        // reserved row is not left behind.
        if (this.requestCode == requestCode && resultCode == RESULT_OK) {
            returnPhoto(photoUrl);
            return;
        }
        discardPhoto(photoUrl);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null bundle means recreation, so the camera is not relaunched and the saved URI
        // decides the result.
        if (savedInstanceState != null) {
            photoUrl = savedInstanceState.getString(photoUrlKey);
            if (!TextUtils.isEmpty(photoUrl)) {
                handlePhotoUrl(photoUrl);
            }
        }
        if (savedInstanceState == null) {
            launchCamera();
        }
    }

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(photoUrlKey, photoUrl);
    }
}
