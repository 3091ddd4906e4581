/*
 * Drives a two-slot photo picker: for each slot the user takes a camera shot into a temporary file
 * or picks a gallery image, a system crop app writes a square crop to a new file, and that file is
 * decoded, scaled and shown as the slot's preview. onClick starts each flow after checking storage
 * permissions, and onRequestPermissionsResult replays the chosen action once they are granted.
 * onActivityResult then chains each pick or capture to doCrop1/doCrop2 and each crop to the
 * preview, with separate request codes for each slot. The crop output paths live in public static
 * fields, and once both slots hold an image the next button opens EditorActivity. Leaving with
 * images goes through a custom dialog and may delete the files on a background task, while banner
 * and native ad callbacks fill their holders.
 */
package com.bramerel.blender.template;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.bramerel.blender.template.adapters.CropOptionAdapter;
import com.bramerel.blender.template.customComponents.CustomDialog;
import com.bramerel.blender.template.helpers.CropOption;
import com.bramerel.blender.template.helpers.Helper;
import com.wamslib.WAMS;
import com.wamslib.WAMSActivity;
import com.wamslib.manager.ProviderManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends WAMSActivity, so the ad callbacks below and the close callback of showInterstitial
 * arrive here. It is also the click listener for every button the screen binds.
 */
public class MainActivity extends WAMSActivity implements View.OnClickListener{

    //image files
    public static String imageOnePath = "";
    /**
     * Paths of the two crop output files, set by doCrop1 and doCrop2. They are public static, so
     * they outlive this instance, and an empty string means the slot has no file yet.
     */
    public static String imageTwoPath = "";
    /**
     * Public pictures directory, chosen once in initialize.
     */
    File path;

    //temporary camera cropped image uri
    private Uri mImageCaptureUri1;
    /**
     * Source Uri handed to the crop app. For a capture it is the camera's temporary file, and for
     * a pick it is the Uri the gallery returned.
     */
    private Uri mImageCaptureUri2;

    //intent handle request codes
    private static final int PICK_FROM_FILE_1 = 1;
    /**
     * Slot one uses 1, 3 and 6 and slot two uses 2, 4 and 7, so onActivityResult learns both the
     * step and the slot from the code alone.
     */
    private static final int PICK_FROM_FILE_2 = 2;
    private static final int PICK_FROM_CAMERA_1 = 3;
    private static final int PICK_FROM_CAMERA_2 = 4;
    private static final int CROP_FROM_CAMERA_1 = 6;
    private static final int CROP_FROM_CAMERA_2 = 7;

    //ad management lists, classes and variables
    RelativeLayout BannerHolder;
    /**
     * Views registered as clickable for the native ad. The list is a field that each native build
     * clears and refills.
     */
    ArrayList<View> registration = new ArrayList<View>();
    NativeAd nativeAd = null;
    RelativeLayout nativeAdHolder;
    /**
     * Handshake between initialize and onWAMSNativeReady: the ad is built only when both the
     * holder view and the ad object are ready, whichever comes first.
     */
    boolean holderready = false;
    boolean nativeready = false;
    /**
     * Reset to 0 before the exit dialog shows and read when it is dismissed; only a value of 1
     * starts deletion. Being public static, it can be set from other classes.
     */
    public static int DIALOG_RESPONSE = 0;

    //image preview management
    boolean picture1added;
    /**
     * True only after a crop has been decoded for that slot. Both must be true for the next button
     * to show.
     */
    boolean picture2added;
    ImageView addPicture1, addPicture2;
    ImageView picturePreview1, picturePreview2;
    Drawable addImageDrawable;
    Drawable replaceImageDrawable;
    ImageLoader imageLoader;
    /**
     * Hold the scaled crop bitmaps shown in the two previews.
     */
    Bitmap imageOne;
    Bitmap imageTwo;

    /**
     * Panels holding each slot's camera and gallery buttons, toggled against the add buttons by
     * openPicker and closePicker.
     */
    LinearLayout imageMode1, imageMode2;

    //first and second image buttons
    ImageView cameraBtn1, cameraBtn2;
    ImageView galleryBtn1, galleryBtn2;

    //top menu system images and ladout
    ImageView backButton, nextButton;

    /**
     * Temporary capture files made by cameraCropIntent. Each is deleted and set to null once its
     * slot's crop has been decoded.
     */
    private File tempCameraFile1;
    private File tempCameraFile2;

    /**
     * Slot numbers passed to galleryCropIntent and cameraCropIntent. They are also stored in
     * MODE_SELECTED to stand for a pending gallery request.
     */
    private static final int POSITION_1 = 1;
    private static final int POSITION_2 = 2;
    /**
     * Set by openGallery1/2 and openCamera1/2 to the slot being filled.
     */
    private int IMAGE_POSITION = 0;

    /**
     * Static flag checked in onResume. When it is raised, both slots are cleared on the next
     * resume.
     */
    public static boolean RETURN_INTENT_FROM_EDITOR = false;

    /**
     * When the platform says a rationale should be shown for either storage permission, an
     * explanation dialog comes first and the request is made only from its Ok button. Otherwise
     * the request goes straight out. Either way the answer arrives in onRequestPermissionsResult
     * under PERMISSION_REQUEST.
     */
    private void requestPermissions() {
        //check permission rational
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            AlertDialog.Builder adb = new AlertDialog.Builder(this);
            adb.setTitle(getString(R.string.permission_have_to));
            adb.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ActivityCompat.requestPermissions(MainActivity.this, PERMISSION_LIST, PERMISSION_REQUEST);
                }
            });
            AlertDialog dialogA = adb.create();
            dialogA.show();
        } else {
            ActivityCompat.requestPermissions(MainActivity.this, PERMISSION_LIST, PERMISSION_REQUEST);
        }
    }

    /**
     * Handles the storage request. Any denial marks the app unusable. If neither permission may
     * show a rationale any more, because the user chose not to be asked again, a dialog offers the
     * app's settings page. A grant replays the action stored in MODE_SELECTED; for example,
     * tapping the second camera button stored 4 (PICK_FROM_CAMERA_2), so openCamera2 runs now.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == PERMISSION_REQUEST) {
            // The length check guards against an interrupted request, which the platform reports
            // with empty arrays. In that case neither branch runs and nothing changes.
            if (grantResults.length == 2 &&
                    (grantResults[0] == PackageManager.PERMISSION_DENIED || grantResults[1] == PackageManager.PERMISSION_DENIED)) {
                appIsUsable = false;

                //never ask again selected
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]) &&
                        !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[1])) {
                    AlertDialog.Builder adb = new AlertDialog.Builder(this);
                    adb.setTitle(getString(R.string.permission_have_to));
                    adb.setNegativeButton("Settings", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens this package's details page in system settings as a new task,
                            // kept out of history and the recents list.
                            Intent settingsIntent = new Intent();
                            settingsIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            settingsIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            settingsIntent.setData(Uri.parse("package:" + getPackageName()));
                            settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            settingsIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            startActivity(settingsIntent);
                        }
                    });
                    adb.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog dialogA = adb.create();
                    dialogA.show();
                }
            } else if (grantResults.length == 2 &&
                    (grantResults[0] == PackageManager.PERMISSION_GRANTED || grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                // Reached only when neither of the two results is a denial, so both permissions
                // are granted here.
                Log.v("PERMISSION_TEST", "wams instantiate 1");
                appIsUsable = true;

                // MODE_SELECTED mixes constants: 1 and 2 mean the gallery for slot one or two, and
                // 3 and 4 mean the camera. The values stay distinct, so one field can carry all
                // four actions.
                if (MODE_SELECTED == POSITION_1) openGallery1();
                else if (MODE_SELECTED == POSITION_2) openGallery2();
                else if (MODE_SELECTED == PICK_FROM_CAMERA_1)
                    openCamera1();
                else if (MODE_SELECTED == PICK_FROM_CAMERA_2)
                    openCamera2();
            }
        }

    }

    /**
     * Read first, then write. onRequestPermissionsResult acts only when exactly two results come
     * back and checks both entries.
     */
    private static String[] PERMISSION_LIST = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static int PERMISSION_REQUEST = 0;
    /**
     * Pending action to replay after a grant; it stays 0 until a button is pressed without
     * permission.
     */
    private int MODE_SELECTED = 0;
    /**
     * Whether both storage permissions are held. onClick launches the gallery or camera directly
     * only while this is true.
     */
    private boolean appIsUsable;

    /**
     * The layout and the image loader are set up before initialize, which may build a native ad at
     * once that needs imageLoader. appIsUsable starts from the current grants: from Marshmallow
     * both storage permissions must already be held, while earlier versions grant them at install.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        initImageLoader();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                appIsUsable = true;
            } else {
                appIsUsable = false;
            }
        } else {
            appIsUsable = true;
        }

        initialize();
    }

    /**
     * Method that initialize native loader for "nativeAd" object
     */
    private void initImageLoader(){

        // Configures the shared Universal Image Loader singleton with disc caching, images
        // stretched exactly to the target view, RGB_565 bitmaps at two bytes per pixel and a
        // weak-reference memory cache the collector may clear. onWAMSNativeReady uses it to load
        // the ad icon.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheOnDisc()
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(defaultOptions)
                .memoryCache(new WeakMemoryCache());

        ImageLoaderConfiguration config = builder.build();

        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
    }

    /**
     * Method that initialize ui components of activity
     */
    public void initialize(){

        //ads initialize
        BannerHolder = (RelativeLayout) findViewById(R.id.BannerHolder);
        nativeAdHolder = (RelativeLayout) findViewById(R.id.native_ad_holder);
        // Raising holderready before checking nativeready closes the race with onWAMSNativeReady.
        // An ad that arrived before the holder was bound is built here, and one arriving later
        // builds itself. The argument passed plays no part in the build.
        holderready = true;
        if (nativeready) onWAMSNativeReady("7");

        picture1added = false;
        picture2added = false;

        // Picks the public pictures folder on API 8 and up, and DCIM otherwise.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO){
            path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        }else{
            path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        }

        backButton = (ImageView) findViewById(R.id.image_picker_back);
        backButton.setOnClickListener(this);
        nextButton = (ImageView) findViewById(R.id.image_picker_next);
        nextButton.setOnClickListener(this);
        // Stays hidden until both slots hold a crop; activateNextButton shows it.
        nextButton.setVisibility(View.INVISIBLE);

        picture1added = false;
        picture2added = false;

        // The theme-aware getDrawable exists from Lollipop; older versions use the single-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            addImageDrawable = getResources().getDrawable(R.drawable.btn_add_image, getTheme());
            replaceImageDrawable = getResources().getDrawable(R.drawable.btn_replace, getTheme());
        }else{
            addImageDrawable = getResources().getDrawable(R.drawable.btn_add_image);
            replaceImageDrawable = getResources().getDrawable(R.drawable.btn_replace);
        }

        addPicture1 = (ImageView) findViewById(R.id.add_image_1);
        addPicture1.setOnClickListener(this);
        addPicture2 = (ImageView) findViewById(R.id.add_image_2);
        addPicture2.setOnClickListener(this);

        picturePreview1 = (ImageView) findViewById(R.id.image_1_preview);
        picturePreview2 = (ImageView) findViewById(R.id.image_2_preview);

        imageMode1 = (LinearLayout) findViewById(R.id.image_1_mode);
        // The mode panels start fully transparent, so the first openPicker call fades them in from
        // zero.
        imageMode1.setAlpha(0f);
        imageMode2 = (LinearLayout) findViewById(R.id.image_2_mode);
        imageMode2.setAlpha(0f);

        cameraBtn1 = (ImageView) findViewById(R.id.camera_btn_1);
        cameraBtn1.setOnClickListener(this);
        cameraBtn2 = (ImageView) findViewById(R.id.camera_btn_2);
        cameraBtn2.setOnClickListener(this);
        galleryBtn1 = (ImageView) findViewById(R.id.gallery_btn_1);
        galleryBtn1.setOnClickListener(this);
        galleryBtn2 = (ImageView) findViewById(R.id.gallery_btn_2);
        galleryBtn2.setOnClickListener(this);
    }

    /**
     * Returns both slots to the empty state: placeholders, hidden mode panels, and cleared flags,
     * paths and bitmaps. It only forgets the paths; files on disk are not touched.
     */
    public void resetViews(){
        addPicture1.setImageDrawable(addImageDrawable);
        addPicture2.setImageDrawable(addImageDrawable);
        imageMode1.setAlpha(0f);
        imageMode1.setVisibility(View.GONE);
        imageMode2.setAlpha(0f);
        imageMode2.setVisibility(View.GONE);

        picturePreview1.setImageResource(R.drawable.bg_image);
        picturePreview2.setImageResource(R.drawable.bg_image);

        picture1added = false;
        picture2added = false;
        nextButton.setVisibility(View.INVISIBLE);
        imageOnePath = "";
        imageTwoPath = "";
        imageOne = null;
        imageTwo = null;
    }

    @Override
    public void onResume() {
        // The static flag is read before super.onResume and lowered at once. Only the first resume
        // after it is raised clears the slots, and later resumes keep the images.
        if (RETURN_INTENT_FROM_EDITOR) {
            resetViews();
            RETURN_INTENT_FROM_EDITOR = false;
        }
        super.onResume();
    }

    /**
     * Shows the custom exit dialog when images were added, otherwise leaves the screen
     */
    public void showExitDialog(){
        if (picture1added || picture2added) {
            // A dialog left without yes or no keeps the photos, whatever an earlier dialog answered.
            DIALOG_RESPONSE = 0;
            CustomDialog dialog = new CustomDialog(this, 0);
            // Only a response of 1 at dismissal deletes the image files, through DeleteFiles,
            // which then leaves the screen. Any other value just closes the dialog and keeps the
            // screen.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (DIALOG_RESPONSE == 1) {
                        new DeleteFiles().execute();
                    }
                }
            });
            dialog.show();
        } else{
            // showInterstitial returning false means no ad is shown, so the screen closes now.
            // Otherwise onInterstitialClose finishes the screen when the ad with the Back action
            // closes.
            if (!WAMS.getInstance().showInterstitial(this,getString(R.string.Back), this)) {
                finish();
            }
        }
    }

    /**
     * Removes the media-store entries for each slot that holds an image and clears its flag. Slots
     * never filled are skipped, so their empty paths are never looked up.
     */
    public void deleteCroppedImages(){
        if(picture1added) {
            File i1 = new File(imageOnePath);
            deleteFileFromMediaStore(getContentResolver(), i1);
            picture1added = false;
        }
        if(picture2added) {
            File i2 = new File(imageTwoPath);
            deleteFileFromMediaStore(getContentResolver(), i2);
            picture2added = false;
        }
    }

    /**
     * Deletes the external files-table row whose DATA column equals the file's path. The canonical
     * path is tried first. If that matches no row and the absolute path differs, as when the path
     * runs through a symbolic link, the absolute form is tried too. When canonicalisation throws,
     * both forms are the absolute path and only one delete runs.
     */
    public static void deleteFileFromMediaStore(final ContentResolver contentResolver, final File file) {
        String canonicalPath;
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (IOException e) {
            canonicalPath = file.getAbsolutePath();
        }
        final Uri uri = MediaStore.Files.getContentUri("external");
        final int result = contentResolver.delete(uri,
                MediaStore.Files.FileColumns.DATA + "=?", new String[] { canonicalPath });
        if (result == 0) {
            final String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(canonicalPath)) {
                contentResolver.delete(uri,
                        MediaStore.Files.FileColumns.DATA + "=?", new String[] { absolutePath });
            }
        }
    }

    /**
     * These four entry points are what onRequestPermissionsResult replays after a grant. Each
     * records the slot in IMAGE_POSITION and launches the gallery or camera flow for it.
     */
    private void openGallery1(){
        IMAGE_POSITION = POSITION_1;
        galleryCropIntent(POSITION_1);
    }

    private void openGallery2(){
        IMAGE_POSITION = POSITION_2;
        galleryCropIntent(POSITION_2);
    }

    private void openCamera1(){
        IMAGE_POSITION = POSITION_1;
        cameraCropIntent(POSITION_1);
    }

    private void openCamera2(){
        IMAGE_POSITION = POSITION_2;
        cameraCropIntent(POSITION_2);
    }

    /**
     * Handles the onClick handler for all buttons on the screen.
     */
    @Override
    public void onClick(View v) {
        // Tapping add_image_1 opens slot one's chooser and closes slot two's, and add_image_2 does
        // the reverse, so at most one chooser stays open.
        switch(v.getId()){
            case R.id.image_picker_back:
                showExitDialog();
                break;
            case R.id.image_picker_next:
                startEditorActivityIntent();
                break;
            case R.id.add_image_1:
                openPicker1();
                closePicker2();
                break;
            case R.id.camera_btn_1:
                //check permissions camera
                if (appIsUsable) {
                    deleteImageOne();
                    cameraCropIntent(POSITION_1);
                } else{
                    MODE_SELECTED = PICK_FROM_CAMERA_1;
                    requestPermissions();
                }
                break;
            case R.id.gallery_btn_1:
                //check permission gallery
                if (appIsUsable) {
                    deleteImageOne();
                    galleryCropIntent(POSITION_1);
                } else{
                    MODE_SELECTED = POSITION_1;
                    requestPermissions();
                }
                break;
            case R.id.add_image_2:
                openPicker2();
                closePicker1();
                break;
            case R.id.camera_btn_2:
                //check permissions camera
                if (appIsUsable) {
                    deleteImageTwo();
                    cameraCropIntent(POSITION_2);
                } else{
                    MODE_SELECTED = PICK_FROM_CAMERA_2;
                    requestPermissions();
                }
                break;
            case R.id.gallery_btn_2:
                //check permission gallery
                if (appIsUsable) {
                    deleteImageTwo();
                    galleryCropIntent(POSITION_2);
                } else{
                    MODE_SELECTED = POSITION_2;
                    requestPermissions();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Empties slot one. It hides next, since both slots are needed, restores the placeholders and
     * deletes the crop file at imageOnePath when one exists. imageOnePath keeps its old value
     * until doCrop1 assigns a new file.
     */
    public void deleteImageOne(){
        // The slot is empty from here on, until a new crop fills it.
        picture1added = false;
        nextButton.setVisibility(View.INVISIBLE);
        picturePreview1.setImageResource(R.drawable.bg_image);
        addPicture1.setImageDrawable(addImageDrawable);
        if (!imageOnePath.equals("")) {
            File fdelete = new File(imageOnePath);
            if (fdelete.exists()) {
                if (fdelete.delete()) {
                    Log.e("DELETE_TEST", "file Deleted :" + path);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        Log.e("-->", " >= 14");
                        // After a successful delete, the media index is refreshed so galleries
                        // stop listing the file. From API 14 this scans the external storage root;
                        // earlier versions broadcast MEDIA_MOUNTED for it. The scan callback only
                        // logs.
                        MediaScannerConnection.scanFile(MainActivity.this, new String[]{Environment.getExternalStorageDirectory().toString()}, null,
                                new MediaScannerConnection.OnScanCompletedListener() {
                                    public void onScanCompleted(String path, Uri uri) {
                                        Log.e("ExternalStorage", "Scanned " + path + ":");
                                        Log.e("ExternalStorage", "-> uri=" + uri);
                                    }
                                });
                    } else {
                        Log.e("-->", " < 14");
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
                    }
                } else {
                    Log.e("DELETE_TEST", "file not Deleted :" + path);
                }
            }
        }
    }

    /**
     * Mirror of deleteImageOne for slot two, working on imageTwoPath, picture2added and the second
     * set of preview views.
     */
    public void deleteImageTwo(){
        picture2added = false;
        nextButton.setVisibility(View.INVISIBLE);
        picturePreview2.setImageResource(R.drawable.bg_image);
        addPicture2.setImageDrawable(addImageDrawable);
        if (!imageTwoPath.equals("")) {
            File fdelete = new File(imageTwoPath);
            if (fdelete.exists()) {
                if (fdelete.delete()) {
                    Log.e("DELETE_TEST", "file Deleted :" + path);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        Log.e("-->", " >= 14");
                        MediaScannerConnection.scanFile(MainActivity.this, new String[]{Environment.getExternalStorageDirectory().toString()}, null,
                                new MediaScannerConnection.OnScanCompletedListener() {
                                    public void onScanCompleted(String path, Uri uri) {
                                        Log.e("ExternalStorage", "Scanned " + path + ":");
                                        Log.e("ExternalStorage", "-> uri=" + uri);
                                    }
                                });
                    } else {
                        Log.e("-->", " < 14");
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
                    }
                } else {
                    Log.e("DELETE_TEST", "file not Deleted :" + path);
                }
            }
        }
    }

    /**
     * Swaps slot one's add button for its camera and gallery panel. From API 12 the views fade
     * through ViewPropertyAnimator: the panel is made visible before it fades in, and the button
     * becomes GONE only when its fade ends. Each cancel handler jumps to the end state, so an
     * interrupted fade still leaves the right view shown.
     */
    public void openPicker1(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            // setListener replaces any listener on this view's animator. The GONE handler set here
            // therefore does not carry over into a later closePicker1 fade-in of the same view.
            addPicture1.animate().alpha(0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    addPicture1.setVisibility(View.GONE);
                }
                @Override
                public void onAnimationCancel(Animator animation) {
                    addPicture1.setAlpha(0f);
                    addPicture1.setVisibility(View.GONE);
                }
            });
            imageMode1.setVisibility(View.VISIBLE);
            imageMode1.animate().alpha(1).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    imageMode1.setVisibility(View.VISIBLE);
                    imageMode1.setAlpha(1f);
                }
            });
        } else{
            // Below API 12 the same end state is set without animation.
            addPicture1.setVisibility(View.GONE);
            addPicture1.setAlpha(0f);
            imageMode1.setAlpha(1f);
            imageMode1.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reverse of openPicker1: fades the panel out to GONE and brings the add button back to full
     * opacity.
     */
    public void closePicker1(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            imageMode1.animate().alpha(0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    imageMode1.setVisibility(View.GONE);
                }
                @Override
                public void onAnimationCancel(Animator animation) {
                    imageMode1.setAlpha(0f);
                    imageMode1.setVisibility(View.GONE);
                }
            });
            addPicture1.setVisibility(View.VISIBLE);
            addPicture1.animate().alpha(1).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    addPicture1.setVisibility(View.VISIBLE);
                    addPicture1.setAlpha(1f);
                }
            });
        } else{
            imageMode1.setAlpha(0f);
            imageMode1.setVisibility(View.GONE);
            addPicture1.setVisibility(View.VISIBLE);
            addPicture1.setAlpha(1f);
        }
    }

    /**
     * Same swap as openPicker1, applied to slot two's add button and panel.
     */
    public void openPicker2(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            addPicture2.animate().alpha(0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    addPicture2.setVisibility(View.GONE);
                }
                @Override
                public void onAnimationCancel(Animator animation) {
                    addPicture2.setAlpha(0f);
                    addPicture2.setVisibility(View.GONE);
                }
            });
            imageMode2.setVisibility(View.VISIBLE);
            imageMode2.animate().alpha(1).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    imageMode2.setVisibility(View.VISIBLE);
                    imageMode2.setAlpha(1f);
                }
            });
        } else{
            addPicture2.setAlpha(0f);
            addPicture2.setVisibility(View.GONE);
            imageMode2.setAlpha(1f);
            imageMode2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same as closePicker1, applied to slot two's panel and add button.
     */
    public void closePicker2(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            imageMode2.animate().alpha(0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    imageMode2.setVisibility(View.GONE);
                }
                @Override
                public void onAnimationCancel(Animator animation) {
                    imageMode2.setAlpha(0f);
                    imageMode2.setVisibility(View.GONE);
                }
            });
            addPicture2.setVisibility(View.VISIBLE);
            addPicture2.animate().alpha(1).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    addPicture2.setVisibility(View.VISIBLE);
                    addPicture2.setAlpha(1f);
                }
            });
        } else{
            imageMode2.setAlpha(0f);
            imageMode2.setVisibility(View.GONE);
            addPicture2.setAlpha(1f);
            addPicture2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles the intent request to perform the crop action.
     * It is accomblish with Gallery and Camera
     */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //CROP_FROM_CAMERA_1 -> 6
        //CROP_FROM_CAMERA_2 -> 7
        //PICK_FROM_FILE_1 = 1
        //PICK_FROM_FILE_2 = 2
        //PICK_FROM_CAMERA_1 = 3
        //PICK_FROM_CAMERA_2 = 4

        if (resultCode != RESULT_OK) {
            Log.v("RESULT_TEST", "res not OK!!!");
            // A cancelled or failed pick or capture removes, through Helper, whatever file the
            // slot's path names at that moment. A non-OK crop result changes nothing.
            if(requestCode == PICK_FROM_FILE_1 || requestCode == PICK_FROM_CAMERA_1){
                Helper.deleteImageFile(this, imageOnePath);
            }else if(requestCode == PICK_FROM_FILE_2 || requestCode == PICK_FROM_CAMERA_2){
                Helper.deleteImageFile(this, imageTwoPath);
            }
            return;
        }

        // Each pick or capture leads to the slot's crop step, and each crop result fills the slot.
        switch (requestCode) {
            case PICK_FROM_FILE_1:
                Log.v("FILE_TEST", "PICK_FROM_FILE_1");
                mImageCaptureUri1 = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "tmp_avatar_1_" + String.valueOf(System.currentTimeMillis()) + ".jpg"));
                // The Uri the gallery returned is what doCrop1 passes to the crop app as its data.
                mImageCaptureUri1 = data.getData();
                doCrop1();
                break;
            case PICK_FROM_FILE_2:
                Log.v("FILE_TEST", "PICK_FROM_FILE_2");
                mImageCaptureUri2 = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "tmp_avatar_2_" + String.valueOf(System.currentTimeMillis()) + ".jpg"));
                mImageCaptureUri2 = data.getData();
                doCrop2();
                break;
            // mImageCaptureUri1 already points at the temporary file cameraCropIntent gave the
            // camera, so the crop reads the capture from there.
            case PICK_FROM_CAMERA_1:
                doCrop1();
                break;
            case PICK_FROM_CAMERA_2:
                doCrop2();
                break;
            case CROP_FROM_CAMERA_1:
                // imageOnePath was set by doCrop1 to the file the crop app was told to write as
                // "output"; the decoded bitmap is rescaled to a CROPPED_DIMENSION square. A crop
                // app that wrote nothing there leaves the slot empty.
                imageOne = BitmapFactory.decodeFile(imageOnePath);
                if (imageOne == null) {
                    Helper.deleteImageFile(this, imageOnePath);
                    break;
                }
                imageOne = Bitmap.createScaledBitmap(imageOne, SplashActivity.CROPPED_DIMENSION, SplashActivity.CROPPED_DIMENSION, false);
                picturePreview1.setImageBitmap(imageOne);
                picturePreview1.setVisibility(View.VISIBLE);
                closePicker1();
                addPicture1.setImageDrawable(replaceImageDrawable);
                picture1added = true;
                // Once the crop is decoded, the camera's temporary capture is no longer needed.
                // Clearing the field afterwards stops a later crop from trying to delete it again.
                if (tempCameraFile1 != null) {
                    Log.v("FILE_TEST", "1. URI 1 = " + tempCameraFile1.getPath());
                    try {
                        tempCameraFile1.delete();
                        Log.v("FILE_TEST", "try to delete uri 1");
                    } catch (Exception e) {
                       Log.v("FILE_TEST", "failed to delete uri 1");
                    }
                    Log.v("FILE_TEST", "2. URI 1 = " + tempCameraFile1.getPath());
                    tempCameraFile1 = null;
                }
                // The next button appears only once both slots are filled.
                activateNextButton();
                break;
            case CROP_FROM_CAMERA_2:
                imageTwo = BitmapFactory.decodeFile(imageTwoPath);
                if (imageTwo == null) {
                    Helper.deleteImageFile(this, imageTwoPath);
                    break;
                }
                imageTwo = Bitmap.createScaledBitmap(imageTwo, SplashActivity.CROPPED_DIMENSION, SplashActivity.CROPPED_DIMENSION, false);
                picturePreview2.setImageBitmap(imageTwo);
                picturePreview2.setVisibility(View.VISIBLE);
                closePicker2();
                addPicture2.setImageDrawable(replaceImageDrawable);
                picture2added = true;
                if (tempCameraFile2 != null) {
                    Log.v("FILE_TEST", "1. URI 2 = " + tempCameraFile2.getPath());
                    try {
                        tempCameraFile2.delete();
                        Log.v("FILE_TEST", "try to delete uri 2");
                    } catch (Exception e) {
                        Log.v("FILE_TEST", "failed to delete uri 2");
                    }
                    Log.v("FILE_TEST", "2. URI 2 = " + tempCameraFile2.getPath());
                    tempCameraFile2 = null;
                }
                activateNextButton();
                break;
        }
    }

    /**
     * Performs Gallery select action.
     * It calls gallery from system and starts an activity result
     *
     * @param numberOfImage
     */
    public void galleryCropIntent(int numberOfImage){
        // ACTION_PICK over external images. POSITION_1 maps to request code 1 and any other value
        // to 2, so callers pass POSITION_1 or POSITION_2.
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        if(numberOfImage == POSITION_1)
            startActivityForResult(intent, PICK_FROM_FILE_1);
        else
            startActivityForResult(intent, PICK_FROM_FILE_2);
    }

    /**
     * Performs Camera select action.
     * It calls Camera from system and starts an activity result
     *
     * @param numberOfImage
     */
    public void cameraCropIntent(int numberOfImage){
        // The capture is written to a fresh file from Helper.createImageFile. That file is passed
        // as a file Uri in EXTRA_OUTPUT and kept in mImageCaptureUri1 or mImageCaptureUri2 for the
        // crop step. POSITION_1 selects slot one and any other value selects slot two.
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");

        if(numberOfImage == POSITION_1){
            Log.v("FILE_TEST", "CAMERA CROP INTENT tmp 1");
            tempCameraFile1 = Helper.createImageFile(getString(R.string.app_name));
            Log.v("FILE_TEST", "tempCameraFile1: " + tempCameraFile1.toString());
            mImageCaptureUri1 = Uri.fromFile(tempCameraFile1);
            Log.v("FILE_TEST", "mImageCaptureUri1: " + mImageCaptureUri1.toString());
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri1);
            try {
                intent.putExtra("return-data", true);
                startActivityForResult(intent, PICK_FROM_CAMERA_1);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                tempCameraFile1.delete();
                Toast.makeText(this, "Can not find camera app", Toast.LENGTH_SHORT).show();
            }
        } else{
            Log.v("FILE_TEST", "CAMERA CROP INTENT tmp 2");
            tempCameraFile2 = Helper.createImageFile(getString(R.string.app_name));
            Log.v("FILE_TEST", "tempCameraFile2: " + tempCameraFile2.toString());
            mImageCaptureUri2 = Uri.fromFile(tempCameraFile2);
            Log.v("FILE_TEST", "mImageCaptureUri2: " + mImageCaptureUri2.toString());
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri2);
            try {
                intent.putExtra("return-data", true);
                startActivityForResult(intent, PICK_FROM_CAMERA_2);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                tempCameraFile2.delete();
                Toast.makeText(this, "Can not find camera app", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Performs crop action for cropped image from Camera and Gallery (first photo).
     * It starts new Intent to perform an crop action
     * Handles the request that is coming from camera or gallery
     */
    private void doCrop1() {
        ArrayList<CropOption> cropOptions = new ArrayList<CropOption>();

        // Implicit crop intent. queryIntentActivities lists each installed activity that answers
        // it, and the count picks the path below: 0 shows a toast and creates no file.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setType("image/*");

        List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, 0);

        int size = list.size();

        if (size == 0) {
            Toast.makeText(this, "Can not find image crop app", Toast.LENGTH_SHORT).show();
            return;
        } else {
            // The output file is created and its path stored in imageOnePath before launch,
            // because the CROP_FROM_CAMERA_1 result is decoded from this field rather than from
            // the returned intent.
            File image = Helper.createImageFile(getString(R.string.app_name));
            imageOnePath = image.getPath();
            Log.v("FILE_TEST", "file = " + image.getPath());
            intent.setData(mImageCaptureUri1);
            // Asks for a CROPPED_DIMENSION square at a 1:1 aspect, written through the output
            // extra to the file above. onActivityResult rescales the decoded result to that size
            // whatever the app wrote.
            intent.putExtra("outputX", SplashActivity.CROPPED_DIMENSION);
            intent.putExtra("outputY", SplashActivity.CROPPED_DIMENSION);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("crop", true);
            intent.putExtra("scaleUpIfNeeded", true);
            intent.putExtra("output", Uri.fromFile(image));
            // With a single crop handler it is launched directly; with several, the user chooses
            // from a dialog and cancelling that dialog deletes the prepared output file and the
            // camera's capture; a picked gallery image is the user's and stays.
            if (size == 1) {
                Intent i = new Intent(intent);
                ResolveInfo res = list.get(0);

                i.setComponent(new ComponentName(res.activityInfo.packageName,res.activityInfo.name));

                startActivityForResult(i, CROP_FROM_CAMERA_1);
            } else {
                // Each option gets its own copy of the intent pinned to one activity, so the entry
                // chosen in the dialog starts exactly that app.
                for (ResolveInfo res: list) {
                    final CropOption co = new CropOption();

                    co.title     = getPackageManager().getApplicationLabel(res.activityInfo.applicationInfo);
                    co.icon      = getPackageManager().getApplicationIcon(res.activityInfo.applicationInfo);
                    co.appIntent = new Intent(intent);

                    co.appIntent.setComponent( new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
                    cropOptions.add(co);
                }

                CropOptionAdapter adapter = new CropOptionAdapter(getApplicationContext(), cropOptions);

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Choose Crop App");
                builder.setAdapter( adapter, new DialogInterface.OnClickListener() {
                    public void onClick( DialogInterface dialog, int item ) {
                        // item is the clicked adapter position, which matches the order in which
                        // cropOptions was built above.
                        startActivityForResult( cropOptions.get(item).appIntent, CROP_FROM_CAMERA_1);
                    }
                });
                builder.setOnCancelListener( new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel( DialogInterface dialog ) {
                        Log.v("DELETE_TEST", "crop 1 canceled");
                        Helper.deleteImageFile(MainActivity.this, imageOnePath);
                        // Only a file Uri, the camera's capture, is the app's own to delete, with
                        // its media row; the reference is cleared either way.
                        if (mImageCaptureUri1 != null ) {
                            try {
                                if (ContentResolver.SCHEME_FILE.equals(mImageCaptureUri1.getScheme())) Helper.deleteImageFile(MainActivity.this, mImageCaptureUri1.getPath());
                            } catch(Exception e) {}
                            mImageCaptureUri1 = null;
                        }
                    }
                } );
                AlertDialog alert = builder.create();
                alert.show();
            }
        }
    }

    /**
     * Performs crop action for cropped image from Camera and Gallery(second photo).
     * It starts new Intent to perform an crop action
     * Handles the request that is coming from camera or gallery
     */
    private void doCrop2() {
        ArrayList<CropOption> cropOptions = new ArrayList<CropOption>();

        // Same flow as doCrop1 for slot two: the output path goes to imageTwoPath and the result
        // arrives as CROP_FROM_CAMERA_2. Its extras send scale instead of crop and
        // scaleUpIfNeeded.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setType("image/*");

        List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, 0);

        int size = list.size();

        if (size == 0) {
            Toast.makeText(this, "Can not find image crop app", Toast.LENGTH_SHORT).show();
            return;
        } else {
            File image = Helper.createImageFile(getString(R.string.app_name));
            imageTwoPath = image.getPath();

            intent.setData(mImageCaptureUri2);

            intent.putExtra("outputX", SplashActivity.CROPPED_DIMENSION);
            intent.putExtra("outputY", SplashActivity.CROPPED_DIMENSION);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("scale", true);
            intent.putExtra("output", Uri.fromFile(image));

            if (size == 1) {
                Intent i = new Intent(intent);
                ResolveInfo res = list.get(0);

                i.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));

                startActivityForResult(i, CROP_FROM_CAMERA_2);
            } else {
                for (ResolveInfo res : list) {
                    final CropOption co = new CropOption();

                    co.title = getPackageManager().getApplicationLabel(res.activityInfo.applicationInfo);
                    co.icon = getPackageManager().getApplicationIcon(res.activityInfo.applicationInfo);
                    co.appIntent = new Intent(intent);

                    co.appIntent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));

                    cropOptions.add(co);
                }

                CropOptionAdapter adapter = new CropOptionAdapter(getApplicationContext(), cropOptions);

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Choose Crop App");
                builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        startActivityForResult(cropOptions.get(item).appIntent, CROP_FROM_CAMERA_2);
                    }
                });
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        Log.v("DELETE_TEST", "crop 2 canceled");
                        Helper.deleteImageFile(MainActivity.this, imageTwoPath);
                        if (mImageCaptureUri2 != null) {
                            try {
                                if (ContentResolver.SCHEME_FILE.equals(mImageCaptureUri2.getScheme())) Helper.deleteImageFile(MainActivity.this, mImageCaptureUri2.getPath());
                            } catch (Exception e) {
                            }
                            mImageCaptureUri2 = null;
                        }
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        }
    }

    /**
     * Method that activates next button of upper menu bar automatically
     */
    public void activateNextButton(){
        // Called after each successful crop. While one slot is still empty the button is left as
        // it is; deleteImageOne or deleteImageTwo already hid it.
        if(picture1added && picture2added){
            nextButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Method that moves from MainActivity to EditorActivity
     */
    public void startEditorActivityIntent(){
        // Carries no extras; the two crop paths are public static fields of this class.
        Intent i = new Intent(this, EditorActivity.class);
        startActivity(i);
    }

    @Override
    public void onBackPressed() {
        // System back takes the same route as the on-screen back button.
        showExitDialog();
    }

    @Override
    public void onInterstitialClose(String actionId) {
        // Finishes only for the Back action that showExitDialog and DeleteFiles pass to
        // showInterstitial; other interstitials leave the screen open. The match ignores case.
        if (actionId.equalsIgnoreCase(getString(R.string.Back))) {
            finish();
        }
    }

    /**
     * The app-start callbacks need no work on this screen.
     */
    @Override
    public void onAppStartReady(boolean status) {

    }

    @Override
    public void onAppStartLoaded(int count, ProviderManager manager) {

    }

    @Override
    public void onAppStartAllFailed() {

    }

    @Override
    public void onWAMSBannerReady(String actionID) {
        // A null banner leaves the holder as it was; otherwise the new banner replaces any earlier
        // one.
        View banner = WAMS.getInstance().addBanner(this, getString(R.string.Banner));
        if (banner != null) {
            BannerHolder.removeAllViews();
            BannerHolder.addView(banner);
        }
    }

    /**
     * implementation of onWAMSNativeReady callback method. This method provides the implementation of native ad
     * @param actionID
     */
    @Override
    public void onWAMSNativeReady(String actionID){
        // The ad is fetched and flagged even before the views are bound, and initialize calls this
        // method again once holderready is set. Until then nothing is built.
        nativeAd = WAMS.getInstance().getNativeAd(this, getString(R.string.Native));
        nativeready = true;
        if(holderready){
            if (nativeAd != null) {
                Log.v("NATIVE_TEST", "object received");
                LayoutInflater inflater = (LayoutInflater) getApplicationContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                RelativeLayout nativeContainer = (RelativeLayout) inflater.inflate(R.layout.native_ad_view_main, null);
                ImageView nativeIcon = (ImageView) nativeContainer.findViewById(R.id.native_ad_icon);
                try{
                    // An icon load failure is only logged; the ad still shows without its icon.
                    imageLoader.displayImage(nativeAd.getAdIcon().getUrl(), nativeIcon);
                } catch (Exception e){
                    Log.e("NATIVE_TEST", "Can not load ad icon for error: " + e.toString());
                }
                TextView nativeText = (TextView) nativeContainer.findViewById(R.id.native_ad_text);

                String s = nativeAd.getAdTitle();
                // Titles over 20 characters are cut to their first 20 plus three dots, so a
                // 25-character title shows as 23 characters.
                if (s.length() > 20){
                    CharSequence cs = s.subSequence(0,20);
                    s = cs.toString().concat("...");
                }
                nativeText.setText(s);
                Button nativeButton = (Button) nativeContainer.findViewById(R.id.native_ad_button);
                nativeButton.setText(nativeAd.getAdCallToAction());
                RelativeLayout nativeAdClick = (RelativeLayout) nativeContainer.findViewById(R.id.native_ad_click_button);

                // Cleared first because the list is a field reused by every build. The button and
                // the icon become the clickable views registered on the click container.
                registration.clear();
                registration.add(nativeContainer.findViewById(R.id.native_ad_button));
                registration.add(nativeContainer.findViewById(R.id.native_ad_icon));
                nativeAd.registerViewForInteraction(nativeAdClick, registration);

                AdChoicesView adChoicesView = new AdChoicesView(this, nativeAd, true);

                RelativeLayout chView = (RelativeLayout) nativeContainer.findViewById(R.id.native_ad_choise_view);

                if (adChoicesView != null) {
                    chView.removeAllViews();
                    chView.addView(adChoicesView);
                }

                // Replaces any previous ad view and makes the holder visible.
                nativeAdHolder.removeAllViews();
                nativeAdHolder.setVisibility(View.VISIBLE);
                nativeAdHolder.addView(nativeContainer);

            } else {
                Log.v("NATIVE_TEST", "object NOT received");
            }
        }
    }

    /**
     * Deletes the added image files in the background and then leaves the screen
     */
    class DeleteFiles extends AsyncTask<Integer, Void, String> {
        /**
         * A non-cancelable, indeterminate progress dialog covers the screen while files are
         * deleted. It is stored in pDialog so that onPostExecute can dismiss it.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(MainActivity.this);
            pDialog.setMessage("Going back...");
            pDialog.setCancelable(false);
            pDialog.setIndeterminate(true);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is dismissed only if it is still showing, then released. Leaving follows
            // the same interstitial-or-finish rule as showExitDialog.
            if (MainActivity.this.pDialog != null) {
                if (MainActivity.this.pDialog.isShowing()) {
                    MainActivity.this.pDialog.dismiss();
                }
                MainActivity.this.pDialog = null;
            }
            if (!WAMS.getInstance().showInterstitial(MainActivity.this,getString(R.string.Back), MainActivity.this)) {
                finish();
            }
        }

        @Override
        protected String doInBackground(Integer... params) {
            // Runs on a worker thread. For each filled slot the crop file is deleted and its flag
            // cleared; empty slots are skipped.
            if(picture1added) {
                File i1 = new File(imageOnePath);
                i1.delete();
                Log.v("IMAGE_DELETE_TEST", "image one deleted");
                picture1added = false;
            }
            if(picture2added) {
                File i2 = new File(imageTwoPath);
                i2.delete();
                Log.v("IMAGE_DELETE_TEST", "image two deleted");
                picture2added = false;
            }
            return null;
        }
    }

    /** Progress dialog */
    public ProgressDialog pDialog;
}
