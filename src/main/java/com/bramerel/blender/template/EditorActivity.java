/*
 * Shows two cropped photos blended into one preview and lets the user cycle through seven blend
 * modes, pick a frame from a horizontal list, save or share the composed view, and leave. onCreate
 * sets up the image loader and, on Android M and later, asks for storage permissions. initialize
 * runs once they are granted, or directly on older versions; it binds the views, decodes both
 * images from the paths MainActivity holds and calls BlendImages. currentFx picks the blend mode
 * and is shared by onClick and BlendImages, and imageSaved decides whether leaving needs a
 * confirmation dialog and cleanup of the cropped files. WAMS callbacks fill the banner and
 * native-ad holders and finish the screen after the Back interstitial closes.
 */
package com.bramerel.blender.template;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import com.bramerel.blender.template.adapters.ItemsAdapterRecycle;
import com.bramerel.blender.template.customComponents.CustomDialog;
import com.bramerel.blender.template.helpers.Helper;
import com.wamslib.WAMS;
import com.wamslib.WAMSActivity;
import com.wamslib.manager.ProviderManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

/**
 * Serves as the click listener for the toolbar buttons and for the frame list, so every user
 * action ends in onClick or recyclerViewListClicked.
 */
public class EditorActivity extends WAMSActivity implements View.OnClickListener, ItemsAdapterRecycle.RecyclerViewClickListener {

    RecyclerView recyclerView;
    ItemsAdapterRecycle itemsAdapterRecycle;
    /**
     * Layout holding the blended image and the frame overlay; saveImage hands it to Helper.SavePic
     * and shareImage snapshots it with getViewBitmap.
     */
    RelativeLayout imageHolder;


    ImageView shareButton;
    ImageView saveButton;
    ImageView fxButton;
    ImageView fxPrevButton;
    ImageView fxNextButton;
    ImageView backButton;

    /**
     * Overlay for the chosen frame; it is cleared when frame position 0 is picked.
     */
    ImageView frameHolder;

    RelativeLayout nativeAdHolder;
    RelativeLayout BannerHolder;

    /**
     * Base image of the blend; after initialize its width is at least CROPPED_DIMENSION.
     */
    Bitmap imageOne;
    /**
     * Image drawn over imageOne through a shader in BlendImages.
     */
    Bitmap imageTwo;
    ImageView imageViewForBlending;

    /**
     * Index of the blend mode, kept in 0..6 by the wrap-around in onClick.
     */
    int currentFx = 0;

    ImageLoader imageLoader;

    /**
     * Passed to the share chooser and matched in onActivityResult, so an interstitial can follow a
     * finished share.
     */
    public static final int SHARE_REQUEST_CODE = 3000;
    /**
     * Views made clickable for the native ad; cleared and refilled each time an ad is laid out.
     */
    ArrayList<View> registration = new ArrayList<View>();

    NativeAd nativeAd = null;

    /**
     * The two flags let the native ad be placed whichever comes first. If the ad arrives first,
     * nativeready becomes true but nothing is shown; initialize then sets holderready and calls
     * onWAMSNativeReady again.
     */
    boolean holderready = false;
    boolean nativeready = false;

    /**
     * Order matters: onRequestPermissionsResult reads exactly two results from the request made
     * with this list.
     */
    private static String PERMISSION_LIST[] = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static int PERMISSION_REQUEST = 0;

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == PERMISSION_REQUEST) {
            // Exactly two results are expected, one per entry of PERMISSION_LIST; if either is
            // denied the user is sent to the app's settings screen or, through requestPermissions,
            // shown the rationale dialog.
            if (grantResults.length == 2 && (grantResults[0] == PackageManager.PERMISSION_DENIED || grantResults[1] == PackageManager.PERMISSION_DENIED)) {
                // Rationale is false for both permissions after a denial marked never-ask-again,
                // so only the settings screen can grant them.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])
                        && !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[1])) {
                    // user denied flagging NEVER ASK AGAIN:
                    // explain the permission again and direct to
                    // the app settings

                    AlertDialog.Builder adb = new AlertDialog.Builder(this);
                    adb.setTitle(getString(R.string.permission_have_to));
                    // The package URI opens this app's details page. The flags start it in a new
                    // task and keep it out of history and the recents list.
                    adb.setNegativeButton("Settings", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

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
                    // Ok only dismisses the dialog; initialize is not run on this path.
                    adb.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });

                    AlertDialog dialogA = adb.create();
                    dialogA.show();
                } else {
                    // When a rationale may be shown, requestPermissions shows its own dialog
                    // instead of asking again.
                    requestPermissions();
                }

            } else if (grantResults.length == 2 && (grantResults[0] == PackageManager.PERMISSION_GRANTED || grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                initialize();
            }
        }
    }

    /**
     * Shows a non-cancelable rationale dialog if either permission needs one; otherwise it asks
     * the system, whose answer returns to onRequestPermissionsResult with PERMISSION_REQUEST.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermissions() {

        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {

            AlertDialog.Builder adb = new AlertDialog.Builder(this);
            adb.setTitle(getString(R.string.permission_have_to));
            adb.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    Intent i = new Intent(EditorActivity.this, SplashActivity.class);
                    // With CLEAR_TOP, if SplashActivity is already in the task, the activities
                    // above it, this one included, are removed.
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }
            });
            AlertDialog dialogA = adb.create();
            // Not cancelable, so Ok is the only way out of the dialog.
            dialogA.setCancelable(false);
            dialogA.show();
        } else {
            // No explanation needed, we can request the permission.
            ActivityCompat.requestPermissions(this, PERMISSION_LIST, PERMISSION_REQUEST);
        }
    }

    /**
     * Owned by DeleteFiles: created and shown in onPreExecute, then dismissed and nulled in
     * onPostExecute.
     */
    public ProgressDialog pDialog;

    /**
     * Read by the dismiss listeners after a CustomDialog closes; 1 means leave and delete the
     * crops. initialize resets it to 0 so an earlier choice does not carry over.
     */
    static public int dialogCloseResponse = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);
        // Banners may arrive while the permissions are still asked for, before initialize runs.
        BannerHolder = (RelativeLayout) findViewById(R.id.BannerHolder);
        // Runs before any native ad is laid out, because onWAMSNativeReady loads the ad icon
        // through imageLoader.
        initImageLoader();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // All three permissions, camera included, must already be held; if any is missing,
            // requestPermissions runs.
            if (ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                initialize();
            } else {

                requestPermissions();
            }
        }
        else {
            // Below Android M, permissions are granted at install, so the editor starts at once.
            initialize();
        }

    }

    /**
     * Configures the singleton ImageLoader with a disc cache, exact stretched scaling and RGB_565
     * (2 bytes per pixel instead of 4). The weak memory cache lets the garbage collector reclaim
     * cached images. In this activity it only loads the native ad icon.
     */
    private void initImageLoader() {
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(defaultOptions).memoryCache(new WeakMemoryCache());

        ImageLoaderConfiguration config = builder.build();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
    }

    /**
     * Must run only after storage access is granted, since it reads the cropped files. holderready
     * is set first so a native ad that arrived earlier is placed now.
     */
    public void initialize() {

        nativeAdHolder = (RelativeLayout) findViewById(R.id.native_ad_holder);
        holderready = true;
        // The action id passed here is not read by onWAMSNativeReady.
        if (nativeready) onWAMSNativeReady("7");

        imageHolder = (RelativeLayout) findViewById(R.id.layout_for_image);
        frameHolder = (ImageView) findViewById(R.id.image_view_for_frame);

        recyclerView = (RecyclerView) findViewById(R.id.image_list_recycler);
        itemsAdapterRecycle = new ItemsAdapterRecycle(this, this);
        LinearLayoutManager llm = new LinearLayoutManager(this);

        // Lays the frame thumbnails out in one horizontal row.
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);

        recyclerView.setAdapter(itemsAdapterRecycle);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(llm);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        fxButton = (ImageView) findViewById(R.id.fx_button);
        fxPrevButton = (ImageView) findViewById(R.id.fx_prev_button);
        fxPrevButton.setOnClickListener(this);

        fxNextButton = (ImageView) findViewById(R.id.fx_next_button);
        fxNextButton.setOnClickListener(this);

        backButton = (ImageView) findViewById(R.id.button_back);
        backButton.setOnClickListener(this);

        saveButton = (ImageView) findViewById(R.id.button_save);
        saveButton.setOnClickListener(this);

        shareButton = (ImageView) findViewById(R.id.button_share);
        shareButton.setOnClickListener(this);

        imageViewForBlending = (ImageView) findViewById(R.id.image_view_for_blending);

        // Both images are read from the paths MainActivity holds. A width below CROPPED_DIMENSION
        // means a smaller image, which is stretched to a CROPPED_DIMENSION square without
        // filtering so both images share a size before blending.
        // A crop that is gone or unreadable leaves nothing to blend, so the editor closes.
        imageOne = BitmapFactory.decodeFile(MainActivity.imageOnePath);
        if (imageOne == null) {
            finish();
            return;
        }
        if (imageOne.getWidth() < SplashActivity.CROPPED_DIMENSION) {
            imageOne = Bitmap.createScaledBitmap(imageOne, SplashActivity.CROPPED_DIMENSION, SplashActivity.CROPPED_DIMENSION, false);
        }
        imageTwo = BitmapFactory.decodeFile(MainActivity.imageTwoPath);
        if (imageTwo == null) {
            finish();
            return;
        }
        if (imageTwo.getWidth() < SplashActivity.CROPPED_DIMENSION) {
            imageTwo = Bitmap.createScaledBitmap(imageTwo, SplashActivity.CROPPED_DIMENSION, SplashActivity.CROPPED_DIMENSION, false);
        }

        // Resets the shared state so every visit starts at blend mode 0 (ADD) with no dialog
        // answer pending.
        dialogCloseResponse = 0;
        currentFx = 0;

        BlendImages();
    }

    /**
     * Position 0 means no frame. Position n loads the drawable named "frame" + n; for example,
     * position 3 loads frame3, which is scaled to a CROPPED_DIMENSION square to match the blended
     * images.
     */
    public void setFrame(int position) {
        if (position > 0) {
            int identif = getResources().getIdentifier("frame" + String.valueOf(position), "drawable", getPackageName());

            Bitmap frame = BitmapFactory.decodeResource(getResources(), identif);
            frame = Bitmap.createScaledBitmap(frame, SplashActivity.CROPPED_DIMENSION, SplashActivity.CROPPED_DIMENSION, false);
            frameHolder.setImageBitmap(frame);
        } else {
            frameHolder.setImageDrawable(null);
        }
    }

    /**
     * After a save the crops are already deleted, so the user leaves without confirmation. If an
     * interstitial is shown, onInterstitialClose finishes once it closes; otherwise the activity
     * finishes here.
     */
    @Override
    public void onBackPressed() {
        if (imageSaved) {
            MainActivity.RETURN_INTENT_FROM_EDITOR = true;
            if (!WAMS.getInstance().showInterstitial(EditorActivity.this, getString(R.string.Back), this)) {
                finish();
            }
            return;
        }
        // Asks for confirmation before leaving; the cropped files are deleted in the background
        // only when the answer is 1.
        CustomDialog cd = new CustomDialog(EditorActivity.this, 1);

        cd.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialogCloseResponse == 1) {
                    // Static flag on MainActivity, set before the editor closes.
                    MainActivity.RETURN_INTENT_FROM_EDITOR = true;

                    DeleteFiles del = new DeleteFiles();
                    del.execute();
                }
            }
        });
        cd.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.button_share:
                shareImage();
                break;
            case R.id.button_save:
                saveImage();
                break;
            case R.id.button_back:
                // Same exit logic as onBackPressed, for the on-screen back button.
                if (imageSaved) {
                    MainActivity.RETURN_INTENT_FROM_EDITOR = true;
                    if (!WAMS.getInstance().showInterstitial(EditorActivity.this, getString(R.string.Back), this)) {
                        finish();
                    }
                    break;
                }
                CustomDialog cd = new CustomDialog(EditorActivity.this, 1);
                cd.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (dialogCloseResponse == 1) {
                            MainActivity.RETURN_INTENT_FROM_EDITOR = true;

                            DeleteFiles del = new DeleteFiles();
                            del.execute();
                        }
                    }
                });
                cd.show();

                break;
            case R.id.fx_prev_button:
                // Steps backward with wrap-around: from 0 it goes to 6.
                if (currentFx > 0) {
                    currentFx--;
                } else {
                    currentFx = 6;
                }
                BlendImages();
                // Uses the Click action id; onInterstitialClose finishes only for Back, so closing
                // this ad keeps the editor open.
                WAMS.getInstance().showInterstitial(this, getString(R.string.Click), this);
                break;
            case R.id.fx_next_button:
                // Steps forward with wrap-around, e.g. 5 → 6 → 0.
                if (currentFx < 6) {
                    currentFx++;
                } else {
                    currentFx = 0;
                }
                WAMS.getInstance().showInterstitial(this, getString(R.string.Click), this);
                BlendImages();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Called when the share chooser returns; the result code is not checked, so the
        // interstitial follows a cancelled share too.
        if (requestCode == SHARE_REQUEST_CODE) {
            WAMS.getInstance().showInterstitial(EditorActivity.this, getString(R.string.SaveShare), EditorActivity.this);
        }
    }

    /**
     * Deletes the cropped files off the main thread behind a non-cancelable progress dialog, then
     * leaves the same way as the back button.
     */
    class DeleteFiles extends AsyncTask<Integer, Void, String> {

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            pDialog = new ProgressDialog(EditorActivity.this);
            pDialog.setMessage("Going back...");
            pDialog.setCancelable(false);
            pDialog.setIndeterminate(true);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(String s) {

            super.onPostExecute(s);

            if (pDialog != null) {
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                pDialog = null;
            }
            if (!WAMS.getInstance().showInterstitial(EditorActivity.this, getString(R.string.Back), EditorActivity.this)) {
                finish();
            }
        }

        @Override
        protected String doInBackground(Integer... params) {

            // Runs on a background thread, so it only touches files, not views.
            deleteCroppedImages();
            return null;
        }
    }

    /**
     * Set by saveImage; once true, leaving skips the confirmation dialog and the deletion task.
     */
    boolean imageSaved;

    /**
     * Saves into an app-named folder under Pictures (DCIM before Froyo), then deletes the cropped
     * sources at once.
     */
    public void saveImage() {
        File path;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        } else {
            path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        }

        Helper.SavePic(path.getAbsolutePath() + File.separator + getString(R.string.app_name), imageHolder, this);
        Toast.makeText(this, getString(R.string.messageSaved), Toast.LENGTH_SHORT).show();

        deleteCroppedImages();
        imageSaved = true;
        WAMS.getInstance().showInterstitial(EditorActivity.this, getString(R.string.SaveShare), this);
    }

    /**
     * Inserts the bitmap into MediaStore with an empty title and description and parses the
     * returned string as the Uri.
     */
    public static Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "", "");
        return Uri.parse(path);
    }

    /**
     * Snapshots a view through its drawing cache, temporarily turning caching on with no
     * background color. Returns null when no cache could be built.
     */
    private Bitmap getViewBitmap(View view) {
        // Clears focus and pressed state so highlights are not captured.
        view.clearFocus();
        view.setPressed(false);

        boolean willNotCache = view.willNotCacheDrawing();
        view.setWillNotCacheDrawing(false);

        // Draw the cache without a background color so the copy is transparent where the view is
        int color = view.getDrawingCacheBackgroundColor();
        view.setDrawingCacheBackgroundColor(0);

        // A cache built with a background color would keep it, so the cache is rebuilt when the
        // old color was not 0.
        if (color != 0) {
            view.destroyDrawingCache();
        }
        view.buildDrawingCache();
        Bitmap cacheBitmap = view.getDrawingCache();
        Bitmap b;
        if (cacheBitmap == null) {
            b = null;
        } else {
            // A copy is needed because destroyDrawingCache next releases the cached bitmap.
            b = Bitmap.createBitmap(cacheBitmap);

            // Restore the view's drawing cache settings
            view.destroyDrawingCache();
            view.setWillNotCacheDrawing(willNotCache);
            view.setDrawingCacheBackgroundColor(color);
        }
        return b;
    }

    /**
     * Sends the snapshot through a chooser and uses SHARE_REQUEST_CODE so onActivityResult can
     * respond when it returns.
     */
    public void shareImage() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, getImageUri(this, getViewBitmap(imageHolder)));
        startActivityForResult(Intent.createChooser(shareIntent, getString(R.string.select_app_to_share)), SHARE_REQUEST_CODE);
    }

    /**
     * Deletes both cropped source files named by MainActivity's paths.
     */
    public void deleteCroppedImages() {
        Helper.deleteImageFile(this, MainActivity.imageOnePath);
        Helper.deleteImageFile(this, MainActivity.imageTwoPath);
    }

    /**
     * Draws imageOne, then fills a rectangle the size of imageOne with imageTwo through a clamped
     * shader, using the chosen mode at partial alpha. With clamping, if imageTwo is 400 px wide
     * and imageOne 500 px, columns 400 to 499 repeat imageTwo's last column.
     */
    public void BlendImages() {
        // Canvas needs a mutable bitmap, and a decoded bitmap is immutable by default, so a
        // mutable ARGB_8888 copy is drawn on.
        Bitmap result = imageOne.copy(Bitmap.Config.ARGB_8888, true);

        Paint paint = new Paint();
        switch (currentFx) {

            case 0:
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.ADD));
                break;
            case 1:
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DARKEN));
                break;
            case 2:
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.LIGHTEN));
                break;
            case 3:
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
                break;
            case 4:
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.OVERLAY));
                break;
            case 5:
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
                break;
            case 6:
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
                break;
            // Without a transfer mode the rectangle would be drawn with normal source-over
            // blending.
            default:
                break;
        }

        // 0x87 is 135 of 255, so imageTwo contributes at about 53% opacity.
        paint.setAlpha(0x87);

        paint.setShader(new BitmapShader(imageTwo, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Canvas canvas = new Canvas();
        canvas.setBitmap(result);
        canvas.drawBitmap(imageOne, 0, 0, null);
        // The rectangle covers imageOne's full size, so the shader decides what fills every pixel.
        canvas.drawRect(0, 0, imageOne.getWidth(), imageOne.getHeight(), paint);

        imageViewForBlending.setImageBitmap(result);
        // Asks the runtime to collect the previous preview bitmaps.
        System.gc();
    }

    @Override
    public void recyclerViewListClicked(View v, int position) {
        Log.v("ITEM_CLICK_TEST", "clicked on " + position);
        WAMS.getInstance().showInterstitial(this, getString(R.string.Click), this);
        setFrame(position);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onInterstitialClose(String actionId) {
        if (actionId.equalsIgnoreCase(getString(R.string.Back))) {
            finish();
        }
    }

    @Override
    public void onAppStartReady(boolean isFirstLoading) {

    }

    @Override
    public void onAppStartLoaded(int appStartUnit, ProviderManager ads) {

    }

    @Override
    public void onAppStartAllFailed() {

    }

    @Override
    public void onWAMSBannerReady(String actionId) {
        View bannerView = WAMS.getInstance().addBanner(EditorActivity.this, getString(R.string.Banner));
        if (bannerView != null) {
            BannerHolder.removeAllViews();
            BannerHolder.addView(bannerView);
        }
    }

    @Override
    public void onWAMSNativeReady(String actionId) {
        nativeAd = WAMS.getInstance().getNativeAd(EditorActivity.this, getString(R.string.Native));
        nativeready = true;
        if (holderready) {
            if (nativeAd != null) {
                Log.v("NATIVE_TEST", "object received");

                RelativeLayout nativeAdLayout = (RelativeLayout) ((LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(
                        R.layout.native_ad_view_editor, null);

                ImageView nativeIcon = (ImageView) nativeAdLayout.findViewById(R.id.native_ad_icon);
                // A failed icon load is caught so the rest of the ad is still shown.
                try {
                    imageLoader.displayImage(nativeAd.getAdIcon().getUrl(), nativeIcon);
                } catch (Exception e) {
                    Log.e("NATIVE_TEST", "Can not load ad icon for error: " + e.toString());
                }
                TextView nativeText = (TextView) nativeAdLayout.findViewById(R.id.native_ad_text);
                String adTitle = nativeAd.getAdTitle();
                if (adTitle.length() > 20) {
                    CharSequence title = adTitle.subSequence(0, 20);
                    adTitle = title.toString().concat("...");
                }
                nativeText.setText(adTitle);
                Button nativeButton = (Button) nativeAdLayout.findViewById(R.id.native_ad_button);
                nativeButton.setText(nativeAd.getAdCallToAction());

                RelativeLayout nativeAdClick = (RelativeLayout) nativeAdLayout.findViewById(R.id.native_ad_click_button);
                // Only the button and icon are registered as the ad's clickable views, inside the
                // click area.
                registration.clear();
                registration.add(nativeAdLayout.findViewById(R.id.native_ad_button));
                registration.add(nativeAdLayout.findViewById(R.id.native_ad_icon));
                nativeAd.registerViewForInteraction(nativeAdClick, registration);

                View nativeChoiseView = new AdChoicesView(this, nativeAd, true);
                RelativeLayout chView = (RelativeLayout) nativeAdLayout.findViewById(R.id.native_ad_choise_view);
                if (nativeChoiseView != null) {
                    chView.removeAllViews();
                    chView.addView(nativeChoiseView);
                }
                // Clearing the holder first keeps only the latest ad.
                nativeAdHolder.removeAllViews();
                nativeAdHolder.setVisibility(View.VISIBLE);
                nativeAdHolder.addView(nativeAdLayout);
            } else {
                Log.v("NATIVE_TEST", "object NOT received");
            }
        }
    }
}
