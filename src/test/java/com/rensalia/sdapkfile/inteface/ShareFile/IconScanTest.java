/*
 * Robolectric tests of icon export and QR scanning. The icon test goes from the main screen
 * through the app chooser dialog to AppIconActivity and its folder picker, then checks the PNG
 * signature of the written file. The menu test checks that the title bar opens ScanActivity. The
 * two scan tests feed the camera's preview callback an NV21 frame built by frame() and check
 * whether a VIEW intent is started.
 */
package com.rensalia.sdapkfile.inteface.ShareFile;

import static android.os.Looper.getMainLooper;
import static com.rensalia.sdapkfile.AppHost.install;
import static com.rensalia.sdapkfile.AppHost.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.rensalia.sdapkfile.Activity.AppIconActivity;
import com.rensalia.sdapkfile.Activity.AppMainActivity;
import com.rensalia.sdapkfile.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class IconScanTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void chosenAppIconIsSavedAsPng() throws Exception {
        install("Alpha Notes", "com.example.alpha", false);
        // Saving the icon writes to storage, so both storage permissions are granted first.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppMainActivity main = startMain(true);
        main.findViewById(R.id.bt_list_png).performClick();
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        ListView apps = chooser.getListView();
        for (int i = 0; i < apps.getAdapter().getCount(); i++) {
            // Chooser items show as the app label, so the item for Alpha Notes is found by its
            // text.
            if ("Alpha Notes".equals(apps.getAdapter().getItem(i).toString())) {
                shadowOf(chooser).clickOnItem(i);
            }
        }
        // The item click's work is posted to the main looper, and this idle lets it start
        // AppIconActivity.
        shadowOf(getMainLooper()).idle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        AppIconActivity icon = Robolectric.buildActivity(AppIconActivity.class, intent).setup().get();
        icon.findViewById(R.id.id_bt).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(picker).getView()).setText(folder.getRoot().getPath());
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // One idle is enough here: the file is read right after, with no polling.
        shadowOf(getMainLooper()).idle();

        byte[] header = new byte[4];
        // The file is named after the app label plus ".png", inside the chosen folder.
        try (FileInputStream in = new FileInputStream(new File(folder.getRoot(), "Alpha Notes.png"))) {
            assertEquals(4, in.read(header));
        }
        // Every PNG file begins with these four bytes of its 8-byte signature.
        assertTrue(Arrays.equals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, header));
    }

    @Test
    public void menuOpensTheScan() {
        AppMainActivity main = startMain(true);
        ((ViewGroup) main.findViewById(R.id.id_title_bar)).getChildAt(2).performClick();
        assertEquals(ScanActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** A preview frame (NV21) of the camera's size, holding a QR code of text, or nothing when text is null. */
    private static byte[] frame(Camera camera, String text) throws Exception {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // NV21 holds a full Y plane of width×height bytes, then interleaved V and U values at a
        // quarter of that resolution. For a 640×480 frame this is 307200 + 153600 = 460800 bytes.
        byte[] data = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(data, (byte) 255);
        if (text != null) {
            // zxing scales the code to the preview size and adds a quiet zone around it; the code
            // is drawn only into the Y plane.
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
            for (int y = 0; y < size.height; y++) {
                for (int x = 0; x < size.width; x++) {
                    // Rows are stored one after another, so (x, y) sits at y×width+x; a dark
                    // module becomes 0 and a light one 255.
                    data[y * size.width + x] = code.get(x, y) ? 0 : (byte) 255;
                }
            }
        }
        return data;
    }

    @Test
    public void frameWithQrCodeOpensItsAddress() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        // The test shares ScanActivity's package, so it can read the camera field directly.
        Camera camera = scan.mCamera;
        // ShadowCamera calls the registered preview callback at once, so the results can be
        // checked straight after.
        shadowOf(camera).invokePreviewCallback(frame(camera, "http://localhost/share"));
        Intent intent = shadowOf(scan).getNextStartedActivity();
        // The decoded text comes back as the data of a VIEW intent.
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://localhost/share", intent.getDataString());
        assertTrue(scan.isFinishing());
    }

    @Test
    public void frameWithoutCodeOpensNothing() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        Camera camera = scan.mCamera;
        shadowOf(camera).invokePreviewCallback(frame(camera, null));
        // A blank frame starts nothing, and the scan screen stays open.
        assertNull(shadowOf(scan).getNextStartedActivity());
        assertFalse(scan.isFinishing());
    }
}
