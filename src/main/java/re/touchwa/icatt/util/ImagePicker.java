package re.touchwa.icatt.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import re.touchwa.icatt.TWRApplicationBase;

/**
 * This class allows select a photo either from camera or from gallery.
 * Needs call {@link #getPickImageIntent(Context, String)} for get the intent to be started.
 * After retrieved from activityResult just call {@link #getImageFromResult(Context, int, int, Intent)}.
 *
 */

public class ImagePicker {
    private static final String TAG = "ImagePicker";

    /**
     * Set when the capture intent is built and read back in getImageFromResult. Being static, it
     * holds only one pending capture at a time.
     */
    private static Uri fileImageUri;
    private static String fileName = "";

    /**
     * Returns an intent with all image posibilities to pick an image. Simply start activity with the
     * intent on a {@link android.app.Fragment} or a {@link android.app.Activity}.
     *
     * @param context Current context.
     * @param title   Title of the options diaglog popup.
     * @return The intent to start an activity.
     */
    public static Intent getPickImageIntent(Context context, String title) {

        List<Intent> intents = new ArrayList<>();

        Intent pickIntent = new Intent();
        // Any MIME type is accepted, so the picker offers non-image files too.
        pickIntent.setType("*/*");
        pickIntent.setAction(Intent.ACTION_GET_CONTENT);
        pickIntent.putExtra("FILE_RETURNED", true);

        Intent takePhotoIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        takePhotoIntent.putExtra("return-data", true);
        File photo = null;
        try {
            // If the file cannot be created, the camera intent is still offered, but without
            // EXTRA_OUTPUT.
            photo = createImageFile(context);
        } catch (IOException e) {
            Log.e(TWRApplicationBase.getCurrentContext().getClass().getCanonicalName(), e.getMessage());
        }

        if (photo != null) {
            // The authority must match the FileProvider declared in the manifest, or getUriForFile
            // throws.
            fileImageUri = FileProvider.getUriForFile(context, "re.touchwa.icatt.fileprovider", photo);
            takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileImageUri);
        }

        intents.add(takePhotoIntent);
        intents.add(pickIntent);

        Intent chooserIntent = null;

        // The list always holds two intents. The picker becomes the chooser's main target and the
        // camera is added as an initial option.
        if (intents.size() > 0) {
            chooserIntent = Intent.createChooser(
                    intents.remove(intents.size() - 1),
                    title);
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents.toArray(new Parcelable[]{}));
        }

        return chooserIntent;
    }

    /**
     * This method must be called from {@link android.app.Fragment} or {@link android.app.Activity} onActivityResult method
     * for retrieve the bitmap and the works to do: rename the file.
     *
     * @param context     Current context.
     * @param requestCode The returned request code.
     * @param resultCode  The returned result code.
     * @param data        Intent data.
     * @return A map with the bitmap, the uri and the file name, empty if the result is not handled.
     */
    public static HashMap<String, Object> getImageFromResult(Context context, int requestCode, int resultCode, Intent data) {
        Bitmap bitmap = null;
        HashMap<String, Object> processResults = new HashMap<>();

        Log.i(TAG, "getImageFromResult() called with: resultCode = [" + resultCode + "]");
        // Only RESULT_OK with request code 234 is handled. Anything else returns an empty map.
        if (resultCode == Activity.RESULT_OK && requestCode == 234) {

            boolean isCamera;

            Uri selectedImage = null;
            File temporalFile = getTemporalFile(context);
            // The directory passed in is replaced. The file that gets renamed is "tempImage" in
            // the external cache, and its new name is what is returned as "filename".
            temporalFile = renamePictureFile(context, temporalFile);
            // A result with no data URI counts as a camera shot, because the camera writes to
            // EXTRA_OUTPUT. A URI that contains the renamed file's path counts too.
            isCamera = ((data == null || data.getData() == null) || data.getData().toString().contains(temporalFile.toString()));
            if (isCamera) {
                selectedImage = fileImageUri;
            } else {
                selectedImage = data.getData();
            }

            Log.i(TAG, "selectedImage: " + selectedImage);
            Log.i(TAG, "----->>" + temporalFile.getName());

            bitmap = getImageResized(context, selectedImage);
            processResults.put("bitmap", bitmap);
            processResults.put("uri", selectedImage);
            processResults.put("filename", temporalFile.getName());

        }
        return processResults;
    }

    /**
     * The directory where the captured image is stored.
     *
     * @param context Current context.
     * @return The external pictures directory of the app.
     */
    public static File getTemporalFile(Context context) {
        return context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    }

    private static File createImageFile(Context context) throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getTemporalFile(context);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        fileName = image.getName();

        return image;
    }

    private static Bitmap getImageResized(Context context, Uri selectedImage) {
        Bitmap bm = null;
        // Tries coarse to fine and stops at the first bitmap that meets both minimum dimensions.
        // The decoder rounds the sample down to a power of two, so a 4000x3000 photo at 5 decodes
        // as if it were 4, giving 1000x750.
        int[] sampleSizes = new int[]{5, 3, 2, 1};
        int i = 0;
        do {
            bm = decodeBitmap(context, selectedImage, sampleSizes[i]);
            i++;
        } while (bm != null && (bm.getWidth() < Constants.IMAGEPICKER_MIN_WIDTH_QUALITY || bm.getHeight() < Constants.IMAGEPICKER_MIN_HEIGHT_QUALITY) && (i < sampleSizes.length));
        Log.i(TAG, "Final bitmap width = " + ((bm != null) ? bm.getWidth() : "No final bitmap"));
        return bm;
    }

    private static Bitmap decodeBitmap(Context context, Uri selectedImage, int sampleSize) {
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        bmOptions.inSampleSize = sampleSize;
        Bitmap bm = null;

        AssetFileDescriptor fileDescriptor = null;
        try {
            // A missing file is logged, and the method returns null.
            fileDescriptor = context.getContentResolver().openAssetFileDescriptor(selectedImage, "r");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (fileDescriptor != null) {
            bm = BitmapFactory.decodeFileDescriptor(fileDescriptor.getFileDescriptor(), null, bmOptions);
            if (bm != null) {
                Log.i(TAG, "Trying sample size " + bmOptions.inSampleSize + "\t\tBitmap width: " + bm.getWidth() + "\theight: " + bm.getHeight());
            }
            try {
                fileDescriptor.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bm;
    }

    private static File renamePictureFile(Context context, File file) {
        File result = null;
        // Works only in the external cache directory.
        File folder = context.getExternalCacheDir();
        String timeToGet = Utils.getTimeToFilename();
        String newFileName = "icatt_pic_" + timeToGet;
        if (folder.exists()) {
            file = new File(folder, "tempImage");
            result = new File(folder, newFileName + ".jpg");
            // If "tempImage" is absent, the new path is still returned, though no file exists
            // there.
            if (file.exists()) {
                file.renameTo(result);
            }
        }
        return result;
    }
}
