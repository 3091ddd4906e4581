/*
 * Base for the app's Robolectric tests: each test starts from a reset device and walks the screens
 * the way a user does, from the splash through the picker to the editor. Helpers advance the
 * paused main looper, grant permissions, install crop apps and answer the activities the app
 * starts for results. The static pickerScreen keeps the picker's controller, so a test can drive
 * the picker's lifecycle after the editor closes.
 */
package com.bramerel.blender.template;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.wamslib.WAMS;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.OutputStream;
import java.time.Duration;

import device.MediaStoreProvider;

/** Runs the app as its user does: from the launcher, on a device with a media store. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppCase {

    static final String CROP = "com.android.camera.action.CROP";

    @Before
    public void device() {
        // Registers the media provider under the authority media, so the content URIs that the app
        // and the tests write to resolve on this device.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // Runs AsyncTask work inline on the calling thread, so its results are in place when the
        // call returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // These statics outlive a single test, so each test starts with empty slots and the editor
        // flag off.
        MainActivity.imageOnePath = "";
        MainActivity.imageTwoPath = "";
        MainActivity.RETURN_INTENT_FROM_EDITOR = false;
        WAMS.getInstance().setAppStartAvailable(false);
        // Turning logging on is what lets logged find the library's messages under the WAMS tag.
        WAMS.getInstance().setShowLog(true);
    }

    /**
     * Moves the paused main looper's clock forward and runs every task that falls due in that
     * time, such as delayed posts and animation frames.
     */
    static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static boolean logged(String message) {
        return ShadowLog.getLogsForTag("WAMS").stream().anyMatch(item -> item.msg.equals(message));
    }

    static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    static void grantAll() {
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    static ActivityController<MainActivity> pickerScreen;

    /**
     * Takes the next intent the activity started and clears the queue, so a later call sees only
     * newer starts. It then checks the target class and builds the screen from that same intent
     * through create, start and resume.
     */
    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        shadowOf(from).clearNextStartedActivities();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    static SplashActivity splash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Four seconds pass so the splash's timed work is done before its start button is tapped.
        later(4000);
        return splash;
    }

    static MainActivity picker() {
        SplashActivity splash = splash();
        splash.findViewById(R.id.start_button).performClick();
        pickerScreen = next(splash, MainActivity.class);
        later(100);
        return pickerScreen.get();
    }

    /** Installs crop apps that answer the app's crop intent. */
    static void cropApps(int count) {
        for (int i = 0; i < count; i++) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = "crop.app" + i;
            info.activityInfo.name = "crop.app" + i + ".Crop";
            info.activityInfo.applicationInfo = new ApplicationInfo();
            info.activityInfo.applicationInfo.packageName = info.activityInfo.packageName;
            info.activityInfo.applicationInfo.nonLocalizedLabel = "Crop app " + i;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .addResolveInfoForIntent(new Intent(CROP).setType("image/*"), info);
        }
    }

    static void write(Uri file, int color) {
        // Writes a 40 by 40 square of one colour as lossless PNG through the content resolver; any
        // failure fails the test.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The crop app the picker started writes its square in the colour and returns. */
    static File crop(Activity picker, int color) {
        IntentForResult started = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(CROP, started.intent.getAction());
        // The crop intent's output extra is where the app expects the result; its path is read
        // back as a file, so this assumes a file URI.
        Uri output = started.intent.getParcelableExtra("output");
        write(output, color);
        shadowOf(picker).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
        return new File(output.getPath());
    }

    /**
     * The URI that every choose call answers the gallery with.
     */
    static final Uri PICKED = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7");

    /** The user picks an image from the gallery for the slot. */
    static void choose(MainActivity picker, int slot) {
        picker.findViewById(slot == 1 ? R.id.gallery_btn_1 : R.id.gallery_btn_2).performClick();
        IntentForResult gallery = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        shadowOf(picker).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(PICKED));
    }

    /** Fills a slot as the user does: gallery, a picked image, its crop. */
    static File pick(MainActivity picker, int slot, int color) {
        choose(picker, slot);
        return crop(picker, color);
    }

    static EditorActivity editor(int one, int two) {
        grantAll();
        return pickedEditor(one, two);
    }

    /** Picks both images and opens the editor with the permissions granted so far. */
    static EditorActivity pickedEditor(int one, int two) {
        // With one crop app the picker starts it directly, with no choice dialog in between.
        cropApps(1);
        MainActivity picker = picker();
        pick(picker, 1, one);
        pick(picker, 2, two);
        picker.findViewById(R.id.image_picker_next).performClick();
        EditorActivity editor = next(picker, EditorActivity.class).get();
        later(100);
        return editor;
    }
}
