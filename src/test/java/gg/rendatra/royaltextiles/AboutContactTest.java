package gg.rendatra.royaltextiles;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.google.gson.JsonObject;

import gg.rendatra.royaltextiles.Fragment.AboutFragment;
import gg.rendatra.royaltextiles.Fragment.ContactFragment;
import gg.rendatra.royaltextiles.Fragment.HomeFragment;
import gg.rendatra.royaltextiles.royal.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AboutContactTest extends ShopTest {

    @Before
    public void keepGlideOffline() {
        // The static map comes from an outside site: Glide's fetches are queued and never run.
        if (!Glide.isSetup()) {
            PausedExecutorService never = new PausedExecutorService();
            Glide.setup(new GlideBuilder(RuntimeEnvironment.getApplication())
                    .setDiskCacheService(never).setResizeService(never));
        }
    }

    void open(int menuItem) {
        shadowOf(activity).clickMenuItem(menuItem);
        settle();
    }

    /** Serves branch 2 with one field changed. */
    void serveBranch(String field, String value) {
        JsonObject branch = shop.data.getAsJsonObject("branches").getAsJsonObject("2").deepCopy();
        branch.addProperty(field, value);
        serve("branches", "2", branch);
    }

    @Test
    public void aboutShowsTheDescription() {
        start();
        open(R.id.menu_about);
        assertTrue(screen() instanceof AboutFragment);
        assertEquals("About", activity.getSupportActionBar().getTitle());
        assertEquals("Royal Textiles sells cotton, silk, wool and linen by the metre.", text(R.id.about_desc_text));
    }

    @Test
    public void aboutAndContactBackOutWhileNoBranchIsStored() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        shadowOf(activity).clickMenuItem(R.id.menu_about);
        shadowOf(getMainLooper()).idle();
        assertTrue(screen() instanceof HomeFragment);
        shadowOf(activity).clickMenuItem(R.id.menu_contact);
        shadowOf(getMainLooper()).idle();
        assertTrue(screen() instanceof HomeFragment);
    }

    @Test
    public void contactAndAboutComeBackWhenTheActivityIsRecreated() {
        start();
        open(R.id.menu_contact);
        recreate();
        assertEquals("+15550100", text(R.id.about_mobile_text));
        open(R.id.menu_about);
        recreate();
        assertEquals("About", activity.getSupportActionBar().getTitle());
        assertEquals("Royal Textiles sells cotton, silk, wool and linen by the metre.", text(R.id.about_desc_text));
    }

    @Test
    public void contactShowsTheBranchAndHidesEmptyRowsAndTheMapWithoutLatitude() {
        serveBranch("email", "");
        serveBranch("latitude", "");
        start();
        open(R.id.menu_contact);
        assertTrue(screen() instanceof ContactFragment);
        assertEquals("Contact us", activity.getSupportActionBar().getTitle());
        assertEquals(View.VISIBLE, visibility(R.id.about_address));
        assertEquals("14 Weavers Lane, Old Market", text(R.id.about_address_text));
        assertEquals(View.VISIBLE, visibility(R.id.about_desc));
        assertEquals("Royal Textiles sells cotton, silk, wool and linen by the metre.", text(R.id.about_desc_text));
        assertEquals(View.GONE, visibility(R.id.about_email));
        assertEquals(View.VISIBLE, visibility(R.id.about_mobile));
        assertEquals("+15550100", text(R.id.about_mobile_text));
        assertEquals(View.GONE, visibility(R.id.about_map));
        assertEquals(View.GONE, visibility(R.id.contact_us_navigate));
    }

    @Test
    public void tappingTheMobileAsksToCallThenDialsOrWarns() {
        start();
        open(R.id.menu_contact);
        // An interrupted request answers with empty arrays.
        screen().onRequestPermissionsResult(100, new String[0], new int[0]);
        assertEquals("Sorry!!! Permission Denied", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        assertEquals("Sorry!!! Permission Denied", answerCallRequest(PackageManager.PERMISSION_DENIED));
        answerCallRequest(PackageManager.PERMISSION_GRANTED);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+15550100", call.getDataString());
    }

    /** Taps the mobile row, answers the permission dialog that it opens, returns the toast. */
    String answerCallRequest(int answer) {
        activity.findViewById(R.id.about_mobile).performClick();
        Intent ask = shadowOf(activity).getNextStartedActivity();
        String[] asked = ask.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        assertEquals(Manifest.permission.CALL_PHONE, asked[0]);
        if (answer == PackageManager.PERMISSION_GRANTED) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        }
        shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{answer}));
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void mapLoadsTheStaticMapAndOpensDirections() throws Exception {
        start();
        open(R.id.menu_contact);
        ContactFragment contact = (ContactFragment) screen();
        Object request = activity.findViewById(R.id.about_map).getTag();
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        assertEquals(contact.get_map_image("31.9539", "35.9106"), model.get(request));

        String directions = "http://maps.google.com/maps?daddr=35.9106,31.9539";
        activity.findViewById(R.id.about_map).performClick();
        assertEquals(directions, shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.contact_us_navigate).performClick();
        Intent route = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, route.getAction());
        assertEquals(directions, route.getDataString());
    }
}
