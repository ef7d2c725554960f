package gg.rendatra.royaltextiles;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import gg.rendatra.royaltextiles.Fragment.ItemsWithColorsFragment;
import gg.rendatra.royaltextiles.Model.Items;
import gg.rendatra.royaltextiles.royal.SimpleScannerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScannerTest extends ShopTest {

    @Test
    public void scanButtonAsksForTheCameraThenStartsTheScanner() {
        start();
        activity.findViewById(R.id.fab).performClick();
        Intent ask = shadowOf(activity).getNextStartedActivity();
        assertEquals(Manifest.permission.CAMERA,
                ask.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)[0]);
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.findViewById(R.id.fab).performClick();
        ShadowActivity.IntentForResult scanner = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SimpleScannerActivity.class.getName(), scanner.intent.getComponent().getClassName());
        assertEquals(1, scanner.requestCode);
    }

    SimpleScannerActivity scan(Intent intent, String code) {
        SimpleScannerActivity scanner = Robolectric.buildActivity(SimpleScannerActivity.class, intent).setup().get();
        scanner.handleResult(new Result(code, null, null, BarcodeFormat.CODE_128));
        settle();
        return scanner;
    }

    @Test
    public void aKnownCodeOpensItsItemAndAnUnknownOneWarns() {
        start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.findViewById(R.id.fab).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;

        SimpleScannerActivity unknown = scan(intent, "NO-SUCH");
        assertFalse(unknown.isFinishing());
        assertEquals(activity.getString(R.string.un_defined), dialogText());

        SimpleScannerActivity known = scan(intent, "WT-330");
        assertTrue(known.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(known).getResultCode());
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, shadowOf(known).getResultIntent());
        settle();
        assertTrue(screen() instanceof ItemsWithColorsFragment);
        assertEquals("WT-330", text(R.id.item_fragment_code));
    }

    @Test
    public void aCodeWithASpaceIsFoundAndACodeDecodedWhileItLoadsIsIgnored() {
        serve("items", "2", new JsonParser().parse("[{\"id\":\"6\",\"name\":\"Velvet\",\"code\":\"VV 660\"}]"));
        SimpleScannerActivity scanner = Robolectric.buildActivity(SimpleScannerActivity.class).setup().get();
        scanner.handleResult(new Result("VV 660", null, null, BarcodeFormat.CODE_128));
        scanner.handleResult(new Result("NO-SUCH", null, null, BarcodeFormat.CODE_128));
        settle();
        assertTrue(scanner.isFinishing());
        assertEquals("VV 660", ((Items) shadowOf(scanner).getResultIntent().getSerializableExtra("result")).getCode());
    }
}
