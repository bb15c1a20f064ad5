/*
 * Drives the profile screen end to end against the backend. The Me tab opens the screen. The
 * avatar is replaced through a gallery or camera intent whose result the test hands back. The
 * other fields and the phone number are then edited. Each save is checked by reading the user back
 * from the server. openProfile keeps the main screen's start request in profileRequest, and the
 * first test needs it to return the profile screen's result.
 */
package com.fenmedex.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.chaoshensu.user.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import javax.imageio.ImageIO;

/** Editing the profile: the avatar from the gallery or the camera, name, sex, signature and phone. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AppTest {

    @Test
    public void editedProfileIsSavedAndTheMeTabShowsIt() throws Exception {
        // The expected default name ends with the same four digits as the signed-in number.
        Activity main = Host.signIn("13810240001");
        Activity info = openProfile(main);
        EditText name = info.findViewById(R.id.editName);
        assertEquals("用户0001", name.getText().toString());
        assertEquals("13810240001", ((TextView) info.findViewById(R.id.textPhone)).getText().toString());

        // One coloured pixel at (10, 10) on an 80 by 60 image keeps the file from being blank; the
        // saved avatar is later compared with this file byte for byte.
        File picture = picture("gallery.png", 0xff3366);
        Uri picked = Uri.parse("content://media/external/images/media/24");
        // Only the /24 URI has a row in the faked media store; any other URI, such as /25 below,
        // gets an empty cursor.
        mediaStoreHolds(picked, picture);
        Intent pick = portraitFrom(info, R.id.textPhoto);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Delivered with no wait for an upload: the screen gets a URI with no file behind it, and
        // the real pick then follows with the picker opened a second time.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/25"))); // no such image
        answer(info, portraitFrom(info, R.id.textPhoto), Activity.RESULT_OK, new Intent().setData(picked));

        Host.click(info.findViewById(R.id.imageEditName));
        name.setText("新名字");
        Host.click(info.findViewById(R.id.layoutSex));
        // The sex picker is a popup, so it is read from the application's latest popup window, not
        // from the activity; value 1 is what the server must report as sex.
        PopupWindow sex = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((NumberPicker) sex.getContentView().findViewById(R.id.numberPicker)).setValue(1);
        Host.click(sex.getContentView().findViewById(R.id.textOk));
        ((EditText) info.findViewById(R.id.editTag)).setText("爱干净，不吸烟");
        changePhone(info, "13810240091");

        Host.click(info.findViewById(R.id.buttonSave));
        // Saving finishes the screen; its result code goes back to the main screen under the
        // request openProfile captured, before waiting for the Me tab to show the new name.
        Host.idleUntil("the save", info::isFinishing);
        answer(main, profileRequest, shadowOf(info).getResultCode(), null);
        TextView shown = main.findViewById(R.id.textUserName);
        Host.idleUntil("the refreshed Me tab", () -> "新名字".equals(shown.getText().toString()));

        // The user is looked up by the new phone, so the phone change must have been saved with
        // the rest; the photo URL must serve exactly the gallery file's bytes.
        JSONObject user = savedUser("13810240091");
        assertEquals(1, user.getInt("sex"));
        assertEquals("爱干净，不吸烟", user.getString("introduce"));
        assertArrayEquals(Files.readAllBytes(picture.toPath()), download(user.getString("photo")));
    }

    @Test
    public void cameraPictureIsSavedAndATakenPhoneIsRefusedWithTheServersMessage() throws Exception {
        // Signs up a second account on 13810240093, with the SMS code given as a system property,
        // so that number is already taken when the signed-in user switches to it.
        Host.backend();
        Host.request("user/acquire", new JSONObject().put("phone", "13810240093"));
        Host.request("user/login", new JSONObject().put("phone", "13810240093").put("sms_captcha", System.getProperty("backend.sms.13810240093")));
        Activity main = Host.signIn("13810240002");
        Activity info = openProfile(main);

        Intent take = portraitFrom(info, R.id.textCamera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, take.getAction());
        // The camera intent names its output file in EXTRA_OUTPUT; the test acts as the camera by
        // writing a 64 by 48 JPEG to that path.
        File photo = new File(((Uri) take.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo); // what the camera took
        // The pending output path must survive in the saved bundle; the result goes to the new
        // instance with request code 2 directly, since that instance never started the camera.
        info = remade(info); // by the system, while the camera was in front
        shadowOf(info).callOnActivityResult(2, Activity.RESULT_OK, null);
        Host.idleUntil("the upload", () -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());

        // The change screen accepts the taken number; the refusal comes from the server on save as
        // this toast, and the screen still finishes.
        changePhone(info, "13810240093");
        Host.click(info.findViewById(R.id.buttonSave));
        Host.idleUntil("the refusal", () -> ShadowToast.showedToast("该手机号已被其他账号使用"));
        Host.idleUntil("the save", info::isFinishing);
        // The user is still found under the old phone, yet the camera photo was stored, so the
        // refused phone did not undo the avatar upload.
        JSONObject user = savedUser("13810240002");
        assertArrayEquals(Files.readAllBytes(photo.toPath()), download(user.getString("photo")));
    }

    /**
     * Set by each openProfile call to the intent the main screen started for result; only the
     * first test reads it.
     */
    private Intent profileRequest;

    /** Opens the profile screen from the Me tab and waits for the profile. */
    private Activity openProfile(Activity main) {
        Host.click(main.findViewById(R.id.navigation_notifications));
        Host.click(main.findViewById(R.id.layoutUserInfo));
        profileRequest = shadowOf(main).getNextStartedActivityForResult().intent;
        Activity info = Host.follow(main);
        EditText name = info.findViewById(R.id.editName);
        // A non-empty name is the sign that the profile has arrived from the server.
        Host.idleUntil("the profile", () -> name.length() > 0);
        return info;
    }

    /** The screen made again from its saved state, once it has loaded the profile. */
    private static Activity remade(Activity screen) {
        Bundle state = new Bundle();
        // Fills the bundle as the system does before destroying the screen; setup(state) then
        // creates, starts and resumes a new instance with it and the same launching intent.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(screen, state);
        Activity again = Robolectric.buildActivity(screen.getClass(), screen.getIntent()).setup(state).get();
        TextView phone = again.findViewById(R.id.textPhone);
        Host.idleUntil("the profile", () -> phone.length() > 0);
        return again;
    }

    /** Chooses how to take the new avatar; returns the request to the other app. */
    private static Intent portraitFrom(Activity info, int way) {
        Host.click(info.findViewById(R.id.layoutPortrait));
        PopupWindow chooser = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Host.click(chooser.getContentView().findViewById(way));
        // Takes the start off the plain-start list too, so no later check sees it; the request to
        // answer comes from the for-result list.
        shadowOf(info).getNextStartedActivity(); // the other app's screen, which answers through answer()
        return shadowOf(info).getNextStartedActivityForResult().intent;
    }

    /** Hands a started activity's result back, as the system does; an avatar upload is waited for. */
    private static void answer(Activity to, Intent request, int resultCode, Intent data) {
        shadowOf(to).receiveResult(request, resultCode, data);
        // The upload counts as done once no dialog has been shown or the latest one is hidden.
        Host.idleUntil("the upload", () -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    private void changePhone(Activity info, String phone) {
        Host.click(info.findViewById(R.id.layoutChangePhone));
        ShadowActivity.IntentForResult request = shadowOf(info).getNextStartedActivityForResult();
        Activity change = Host.follow(info);
        EditText number = change.findViewById(R.id.editPhone);
        number.setText(phone);
        ((EditText) change.findViewById(R.id.editCode)).setText(Host.smsCode(change, phone));
        // Dropping the first digit leaves ten digits, which must disable confirm even with a valid
        // code; the full number then goes back in.
        number.setText(phone.substring(1)); // no longer a mobile number
        assertFalse(change.findViewById(R.id.buttonOk).isEnabled());
        number.setText(phone);
        Host.click(change.findViewById(R.id.buttonOk));
        // Forwards the change screen's own result code and intent under the original request, as
        // the system would on finish.
        shadowOf(info).receiveResult(request.intent, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
        assertEquals(phone, ((TextView) info.findViewById(R.id.textPhone)).getText().toString());
    }

    /** The user as the server keeps it, once the phone (saved alongside the rest) is as expected. */
    private static JSONObject savedUser(String phone) {
        // A one-slot array lets the polling lambda keep the last response it read.
        JSONObject[] user = {null};
        Host.idleUntil("the saved profile", () -> {
            user[0] = Host.request("user/user", null).optJSONObject("data");
            // Each poll fetches the current user; polling stops once its phone equals the expected
            // one, and that response is returned.
            return phone.equals(user[0].optString("phone"));
        });
        return user[0];
    }

    private static File picture(String name, int rgb) throws Exception {
        BufferedImage image = new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB);
        image.setRGB(10, 10, rgb);
        // Written under Pictures on external storage; mkdirs makes that folder on first use.
        File file = new File(Environment.getExternalStorageDirectory(), "Pictures/" + name);
        file.getParentFile().mkdirs();
        ImageIO.write(image, "png", file);
        return file;
    }

    private static byte[] download(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** The system's media store as far as the gallery's answer needs it: the file behind the picked image. */
    private static void mediaStoreHolds(Uri image, File file) {
        // Registered under MediaStore.AUTHORITY, so the content resolver sends media URIs to this
        // provider.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                // Only the DATA column, the file path, is offered, whatever projection is asked
                // for.
                MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
                if (uri.equals(image)) {
                    cursor.addRow(new Object[]{file.getAbsolutePath()});
                }
                return cursor;
            }

            @Override
            public String getType(Uri uri) {
                // Every URI is reported as PNG, the format picture writes.
                return "image/png";
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
    }
}
