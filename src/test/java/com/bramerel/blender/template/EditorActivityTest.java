/*
 * Tests the editor screen end to end: each test reaches it through the picker with two
 * solid-colour crops. It then checks what a blend, frame, save, share, back or permission step
 * does to the editor's views, files, dialogs and the WAMS log. Pixels are read from the ImageView
 * drawables, so the checks test the images shown rather than internal state.
 */
package com.bramerel.blender.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class EditorActivityTest extends AppCase {

    /**
     * Two distinct solid colours for the slots, so a blend pixel can be told apart from a plain
     * copy of one image.
     */
    private static final int ONE = Color.rgb(200, 100, 50);
    private static final int TWO = Color.rgb(60, 150, 220);

    /**
     * Returns null when the view has no drawable, as the frame view does once it is cleared.
     */
    private static Bitmap shown(Activity editor, int id) {
        BitmapDrawable drawable = (BitmapDrawable) ((ImageView) editor.findViewById(id)).getDrawable();
        return drawable == null ? null : drawable.getBitmap();
    }

    private static int blend(Activity editor) {
        // Both crops are one colour each, so a single pixel stands for the whole blend.
        return shown(editor, R.id.image_view_for_blending).getPixel(10, 10);
    }

    @Test
    public void everyBlendModeGivesItsOwnPixelsAndTheEffectsWrapBothWays() {
        EditorActivity editor = editor(ONE, TWO);
        List<Integer> modes = new ArrayList<>();
        // Seven modes: each pass records the current pixel, then steps forward.
        for (int fx = 0; fx < 7; fx++) {
            modes.add(blend(editor));
            editor.findViewById(R.id.fx_next_button).performClick();
        }
        // Seven distinct pixels show that each mode gives its own result, and none equals image
        // one.
        assertEquals(7, modes.stream().distinct().count());
        assertFalse(modes.contains(ONE));
        // After seven steps the cycle is back at the first mode, and one step back from there
        // lands on the seventh.
        assertEquals((int) modes.get(0), blend(editor));
        editor.findViewById(R.id.fx_prev_button).performClick();
        assertEquals((int) modes.get(6), blend(editor));
        assertTrue(logged("interstitial Click"));
    }

    @Test
    public void tappingAFrameLaysItOverTheImageAndTheFirstClearsIt() {
        EditorActivity editor = editor(ONE, TWO);
        // The recycler's first child holds the four frame items.
        ViewGroup frames = (ViewGroup) ((ViewGroup) editor.findViewById(R.id.image_list_recycler)).getChildAt(0);
        assertEquals(4, frames.getChildCount());
        frames.getChildAt(2).findViewById(R.id.list_item_image).performClick();
        Bitmap frame = shown(editor, R.id.image_view_for_frame);
        // The third frame is scaled to the crop size, with colour at the corner and transparency
        // at the centre point.
        assertEquals(SplashActivity.CROPPED_DIMENSION, frame.getWidth());
        assertEquals(Color.rgb(0xE5, 0x39, 0x35), frame.getPixel(5, 5));
        assertEquals(Color.TRANSPARENT, frame.getPixel(160, 160));
        frames.getChildAt(0).findViewById(R.id.list_item_image).performClick();
        assertNull(shown(editor, R.id.image_view_for_frame));
    }

    @Test
    public void saveWritesThePictureDeletesTheCropsAndBackLeavesWithoutAsking() {
        EditorActivity editor = editor(ONE, TWO);
        File one = new File(MainActivity.imageOnePath);
        editor.findViewById(R.id.button_save).performClick();
        assertEquals(editor.getString(R.string.messageSaved), ShadowToast.getTextOfLatestToast());
        assertFalse(one.exists());
        // Exactly one picture lands in the app-named folder under Pictures, with the size of the
        // holder view it was drawn from.
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                editor.getString(R.string.app_name)).listFiles();
        assertEquals(1, saved.length);
        View holder = editor.findViewById(R.id.layout_for_image);
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(holder.getWidth(), picture.getWidth());
        assertEquals(holder.getHeight(), picture.getHeight());

        // Once the picture is saved, back leaves with no dialog; the finish shows after 10 ms of
        // looper time.
        editor.onBackPressed();
        assertNull(ShadowDialog.getLatestDialog());
        later(10);
        assertTrue(editor.isFinishing());
    }

    @Test
    public void shareSendsTheHolderPictureThroughTheMediaStoreThenShowsAnInterstitial() throws Exception {
        EditorActivity editor = editor(ONE, TWO);
        editor.findViewById(R.id.button_share).performClick();
        Intent chooser = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The shared stream is a URI of the media provider set up in AppCase, and its image is as
        // wide as the holder.
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("media", stream.getAuthority());
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(stream)) {
            assertEquals(editor.findViewById(R.id.layout_for_image).getWidth(), BitmapFactory.decodeStream(in).getWidth());
        }
        // The interstitial waits for the chooser's result, not for the share tap.
        assertFalse(logged("interstitial SaveShare"));
        shadowOf(editor).receiveResult(chooser, Activity.RESULT_OK, null);
        assertTrue(logged("interstitial SaveShare"));
    }

    @Test
    public void backWithoutSavingAsksAndYesDeletesTheCropsAndClearsThePicker() {
        EditorActivity editor = editor(ONE, TWO);
        File one = new File(MainActivity.imageOnePath);
        editor.onBackPressed();
        TextView question = ShadowDialog.getLatestDialog().findViewById(R.id.txt_dia);
        assertEquals(editor.getString(R.string.exit_without_saving), question.getText().toString());
        // No keeps the editor open and the crop files in place.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_no).performClick();
        later(10);
        assertFalse(editor.isFinishing());
        assertTrue(one.exists());

        editor.findViewById(R.id.button_back).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        later(10);
        assertFalse(one.exists());
        assertTrue(editor.isFinishing());
        // Resuming the picker shows the effect of Yes there: the add drawable is back, next is
        // hidden and the path is emptied.
        MainActivity picker = pickerScreen.pause().resume().get();
        assertSame(picker.addImageDrawable, ((ImageView) picker.findViewById(R.id.add_image_1)).getDrawable());
        assertEquals(View.INVISIBLE, picker.findViewById(R.id.image_picker_next).getVisibility());
        assertEquals("", MainActivity.imageOnePath);
    }

    @Test
    public void startsOnlyWithStorageAndCameraPermission() {
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Only storage is granted, so opening the editor starts a permission request.
        grant(storage);
        EditorActivity editor = pickedEditor(ONE, TWO);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(editor).getNextStartedActivity().getAction());
        // Before permission, the blend view shows a fixed colour instead of a blend.
        assertEquals(Color.rgb(0xCF, 0xD8, 0xDC), blend(editor));
        grantAll();
        // Granting and delivering the result loads both crops and shows the blend at the crop
        // size.
        editor.onRequestPermissionsResult(0, storage, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertNotEquals(ONE, blend(editor));
        assertEquals(SplashActivity.CROPPED_DIMENSION, shown(editor, R.id.image_view_for_blending).getWidth());
    }

    @Test
    public void storageDeniedForGoodLeadsToTheSettingsWithoutAskingAgain() {
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        grant(storage);
        EditorActivity editor = pickedEditor(ONE, TWO);
        // The denial comes back as the permission request activity's result, naming both storage
        // permissions as denied.
        Intent denied = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, storage)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), Activity.RESULT_OK, denied);
        // No second request is started; an alert titled with permission_have_to appears instead.
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertEquals(editor.getString(R.string.permission_have_to), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void aCropGoneBeforeTheEditorOpensClosesItInsteadOfCrashing() {
        grantAll();
        cropApps(1);
        MainActivity picker = picker();
        pick(picker, 1, ONE);
        // The second crop is deleted before next is tapped, so the editor finds it missing and
        // finishes.
        pick(picker, 2, TWO).delete();
        picker.findViewById(R.id.image_picker_next).performClick();
        assertTrue(next(picker, EditorActivity.class).get().isFinishing());
    }

    @Test
    public void showsBannerAndNativeAdWithTheTitleCut() {
        EditorActivity editor = editor(ONE, TWO);
        assertEquals(1, ((ViewGroup) editor.findViewById(R.id.BannerHolder)).getChildCount());
        // The title is cut after 20 characters, Placeholder native a, and ends with three dots.
        assertEquals("Placeholder native a...",
                ((TextView) editor.findViewById(R.id.native_ad_text)).getText().toString());
    }
}
