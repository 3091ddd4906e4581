package com.bramerel.blender.template.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import com.bramerel.blender.template.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Helper {

    /**
     * Returns a new, uniquely named image file in the folder of that name under the public
     * Pictures folder, making the folder first.
     */
    public static File createImageFile(String folderName) {
        return newImageFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folderName));
    }

    private static File newImageFile(File folder) {
        // The mkdirs result is not checked; a folder that cannot be made makes createTempFile
        // fail, which surfaces as the IllegalStateException below.
        folder.mkdirs();
        try {
            // createTempFile puts a random part between prefix and suffix and creates the empty
            // file, so two calls in the same millisecond still get different names.
            return File.createTempFile("IMG_" + System.currentTimeMillis() + "_", ".jpg", folder);
        } catch (IOException e) {
            throw new IllegalStateException("Can not create an image file in " + folder, e);
        }
    }

    /**
     * Deletes the file and its media store row; an empty path or a missing file does nothing.
     */
    public static void deleteImageFile(Context context, String path) {
        // Callers pass "" for no file; a null path throws here.
        if (path.equals("")) {
            return;
        }
        File file = new File(path);
        if (file.exists()) {
            MainActivity.deleteFileFromMediaStore(context.getContentResolver(), file);
            file.delete();
        }
    }

    /**
     * Draws the view as it shows into a picture in the folder and asks the media scanner to add it.
     */
    public static void SavePic(String folderPath, View view, Context context) {
        // createBitmap throws unless width and height are above zero, so the view must already be
        // laid out.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = newImageFile(new File(folderPath));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            // A failed write is only logged; the scan below still runs on a file that may be empty
            // or partial.
            Log.e("SAVE_TEST", "Can not save " + file + ": " + e);
        }
        MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, null, null);
    }
}
