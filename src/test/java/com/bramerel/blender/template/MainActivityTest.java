/*
 * Tests the picker screen as a user drives it: each test opens it from the splash, then taps slot,
 * camera and gallery buttons. It answers the gallery, camera, crop, chooser and permission
 * activities the screen starts. The checks cover the slot rows, the previews and add buttons, the
 * files behind imageOnePath and imageTwoPath, the next button, dialogs, toasts, the WAMS log and
 * the ads.
 */
package com.bramerel.blender.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;

public class MainActivityTest extends AppCase {

    /**
     * The two storage permissions, requested and answered together.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Test
    public void tappingASlotFadesInItsRowAndClosesTheOther() {
        MainActivity picker = picker();
        picker.findViewById(R.id.add_image_1).performClick();
        // One second of looper time lets the fade finish, so alpha is exactly 1.
        later(1000);
        assertEquals(View.VISIBLE, picker.findViewById(R.id.image_1_mode).getVisibility());
        assertEquals(1f, picker.findViewById(R.id.image_1_mode).getAlpha(), 0f);
        assertEquals(View.GONE, picker.findViewById(R.id.add_image_1).getVisibility());
        // Opening slot two's row hides slot one's row and brings back its add button.
        picker.findViewById(R.id.add_image_2).performClick();
        later(1000);
        assertEquals(View.VISIBLE, picker.findViewById(R.id.image_2_mode).getVisibility());
        assertEquals(View.GONE, picker.findViewById(R.id.image_1_mode).getVisibility());
        assertEquals(View.VISIBLE, picker.findViewById(R.id.add_image_1).getVisibility());
    }

    @Test
    public void galleryImageIsCroppedByTheOnlyCropAppAndShownSquare() {
        grantAll();
        cropApps(1);
        MainActivity picker = picker();
        choose(picker, 1);
        // peek leaves the crop intent queued for crop to answer.
        IntentForResult crop = shadowOf(picker).peekNextStartedActivityForResult();
        // With one crop app, the intent names that app directly and carries the picked gallery URI
        // as its data.
        assertEquals("crop.app0.Crop", crop.intent.getComponent().getClassName());
        assertEquals(PICKED, crop.intent.getData());
        // The crop output becomes slot one's file, and its 40 by 40 red square is shown at the
        // crop size.
        File image = crop(picker, Color.RED);
        later(1000);

        assertEquals(MainActivity.imageOnePath, image.getPath());
        Bitmap shown = ((BitmapDrawable) ((ImageView) picker.findViewById(R.id.image_1_preview)).getDrawable()).getBitmap();
        assertEquals(SplashActivity.CROPPED_DIMENSION, shown.getWidth());
        assertEquals(SplashActivity.CROPPED_DIMENSION, shown.getHeight());
        assertEquals(Color.RED, shown.getPixel(5, 5));
        // The slot's add button now shows the replace drawable.
        assertSame(picker.replaceImageDrawable, ((ImageView) picker.findViewById(R.id.add_image_1)).getDrawable());
        assertEquals(View.VISIBLE, picker.findViewById(R.id.add_image_1).getVisibility());
    }

    @Test
    public void severalCropAppsAreOfferedAndCancellingTheChoiceDeletesThePreparedFile() {
        grantAll();
        cropApps(2);
        MainActivity picker = picker();
        choose(picker, 2);
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        // With two apps, a choice dialog lists both, and row 1 shows the second app's label in
        // tv_name.
        assertEquals(2, choice.getListView().getAdapter().getCount());
        View row = choice.getListView().getAdapter().getView(1, null, choice.getListView());
        assertEquals("Crop app 1", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        // The output file exists before an app is chosen, and cancelling the dialog deletes it.
        File prepared = new File(MainActivity.imageTwoPath);
        assertTrue(prepared.exists());
        choice.cancel();
        later(10);
        assertFalse(prepared.exists());

        choose(picker, 2);
        // Choosing the second row starts that app's crop activity.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("crop.app1.Crop", shadowOf(picker).peekNextStartedActivityForResult().intent.getComponent().getClassName());
        crop(picker, Color.BLUE);
        assertSame(picker.replaceImageDrawable, ((ImageView) picker.findViewById(R.id.add_image_2)).getDrawable());
    }

    @Test
    public void cancellingTheCropChoiceKeepsTheUsersGalleryPhoto() throws Exception {
        grantAll();
        cropApps(2);
        MainActivity picker = picker();
        // The gallery answers with an image the media store holds, so cancelling the crop choice
        // must delete only the prepared file and leave this image yellow.
        Uri photo = picker.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        write(photo, Color.YELLOW);
        picker.findViewById(R.id.gallery_btn_1).performClick();
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(photo));
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        later(10);
        try (InputStream in = picker.getContentResolver().openInputStream(photo)) {
            assertEquals(Color.YELLOW, BitmapFactory.decodeStream(in).getPixel(5, 5));
        }
    }

    @Test
    public void aRepickThatGivesNoImageEmptiesTheSlot() {
        grantAll();
        cropApps(1);
        MainActivity picker = picker();
        pick(picker, 1, Color.RED);
        pick(picker, 2, Color.BLUE);
        // A cancelled camera repick of a filled slot empties it: the add drawable is back and next
        // is hidden even though slot two is full.
        picker.findViewById(R.id.camera_btn_1).performClick();
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(View.INVISIBLE, picker.findViewById(R.id.image_picker_next).getVisibility());
        assertSame(picker.addImageDrawable, ((ImageView) picker.findViewById(R.id.add_image_1)).getDrawable());

        choose(picker, 1);
        // A gallery result without data leaves no crop file, and next stays hidden.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        assertFalse(new File(MainActivity.imageOnePath).exists());
        assertEquals(View.INVISIBLE, picker.findViewById(R.id.image_picker_next).getVisibility());
    }

    @Test
    public void withoutACropAppTheUserIsTold() {
        grantAll();
        MainActivity picker = picker();
        choose(picker, 1);
        // With no app answering the crop intent, the user gets a toast and nothing is started.
        assertEquals("Can not find image crop app", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(picker).getNextStartedActivityForResult());
    }

    @Test
    public void cameraCaptureIsCroppedAndItsTemporaryFileDeleted() {
        grantAll();
        cropApps(1);
        MainActivity picker = picker();
        picker.findViewById(R.id.camera_btn_1).performClick();
        IntentForResult camera = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera's output extra is written green before the result comes back with no data.
        write(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), Color.GREEN);
        shadowOf(picker).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // The crop request's data is the capture file, which must hold the camera's bytes.
        File capture = new File(shadowOf(picker).peekNextStartedActivityForResult().intent.getData().getPath());
        assertTrue(capture.length() > 0);
        crop(picker, Color.GREEN);
        // After the crop the capture file is gone, and only the crop file remains for slot one.
        assertFalse(capture.exists());
        assertTrue(new File(MainActivity.imageOnePath).exists());
        assertSame(picker.replaceImageDrawable, ((ImageView) picker.findViewById(R.id.add_image_1)).getDrawable());
    }

    @Test
    public void grantedPermissionGoesOnWithTheChosenAction() {
        MainActivity picker = picker();
        picker.findViewById(R.id.camera_btn_2).performClick();
        // Without permissions, the camera button asks for two; granting storage alone is enough
        // for the capture to start after the callback.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(picker).getNextStartedActivityForResult().intent.getAction());
        assertEquals(2, shadowOf(picker).getLastRequestedPermission().requestedPermissions.length);
        grant(STORAGE);
        picker.onRequestPermissionsResult(0, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(picker).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void deniedForGoodLeadsToTheSettings() {
        MainActivity picker = picker();
        picker.findViewById(R.id.gallery_btn_1).performClick();
        // Clearing the queued permission request leaves only the settings intent for the last
        // check.
        shadowOf(picker).clearNextStartedActivities();
        picker.onRequestPermissionsResult(0, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(picker.getString(R.string.permission_have_to), shadowOf(dialog).getTitle().toString());
        // The negative button of the permission_have_to alert opens the app's details settings.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        later(10);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(picker).getNextStartedActivity().getAction());
    }

    @Test
    public void nextShowsOnlyWithBothImagesAndOpensTheEditor() {
        grantAll();
        cropApps(1);
        MainActivity picker = picker();
        View next = picker.findViewById(R.id.image_picker_next);
        // Next stays hidden with one slot filled and shows once both are.
        assertEquals(View.INVISIBLE, next.getVisibility());
        pick(picker, 1, Color.RED);
        assertEquals(View.INVISIBLE, next.getVisibility());
        pick(picker, 2, Color.BLUE);
        assertEquals(View.VISIBLE, next.getVisibility());
        next.performClick();
        next(picker, EditorActivity.class);
    }

    @Test
    public void backWithoutImagesLeavesThroughTheBackInterstitial() {
        MainActivity picker = picker();
        picker.onBackPressed();
        // With no images, back goes straight to the Back interstitial and the screen finishes.
        assertTrue(logged("interstitial Back"));
        later(10);
        assertTrue(picker.isFinishing());
    }

    @Test
    public void backWithImagesAsksAndYesDeletesThemAndLeaves() {
        grantAll();
        cropApps(1);
        MainActivity picker = picker();
        File one = pick(picker, 1, Color.RED);
        picker.onBackPressed();
        // No keeps the screen and the crop file.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_no).performClick();
        later(10);
        assertFalse(picker.isFinishing());
        assertTrue(one.exists());

        // The picker's own back button asks the discard question; Yes deletes the crop and
        // finishes the screen.
        picker.findViewById(R.id.image_picker_back).performClick();
        TextView question = ShadowDialog.getLatestDialog().findViewById(R.id.txt_dia);
        assertEquals(picker.getString(R.string.discart_photos), question.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        later(10);
        assertFalse(one.exists());
        assertTrue(picker.isFinishing());

        MainActivity again = picker();
        File two = pick(again, 1, Color.RED);
        again.onBackPressed();
        // Cancelling the dialog on a second picker counts as No: the screen stays and its file
        // remains.
        ShadowDialog.getLatestDialog().cancel();
        later(10);
        assertFalse(again.isFinishing());
        assertTrue(two.exists());
    }

    @Test
    public void showsBannerAndNativeAdWithTheTitleCut() {
        MainActivity picker = picker();
        assertEquals(1, ((ViewGroup) picker.findViewById(R.id.BannerHolder)).getChildCount());
        // The native ad title is cut to its first 20 characters plus three dots, as in the editor.
        assertEquals("Placeholder native a...",
                ((TextView) picker.findViewById(R.id.native_ad_text)).getText().toString());
    }
}
