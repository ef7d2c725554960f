/*
 * Base class for Robolectric tests that run MainActivity against a local HTTP ShopServer and let
 * each test change the data it serves. One server is started per JVM in a static field. Before
 * each test, AsyncTask work is routed to a paused executor, so start(), recreate() and settle()
 * decide when fetches run. serve() records each original value once, and restoreShop() writes it
 * back after the test.
 */
package gg.rendatra.royaltextiles;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonElement;

import gg.rendatra.royaltextiles.royal.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.net.BindException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import shop.ShopServer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the shop server stand-in, with the AsyncTasks' background
 * work held until settle() runs it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTest {
    /**
     * Static, so every test class in the JVM shares one server; it stays null when the port was
     * already bound.
     */
    static ShopServer shop;
    /**
     * Maps "table/key" to that entry's value from before the test's first serve() of it.
     */
    final Map<String, JsonElement> changed = new HashMap<>();
    /**
     * Queued AsyncTask work waits here until runAll() executes it on the test thread.
     */
    final PausedExecutorService background = new PausedExecutorService();
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @BeforeClass
    public static void startShop() throws IOException {
        // The null check keeps later test classes in the same JVM from binding the port a second
        // time.
        if (shop == null) {
            try {
                shop = new ShopServer(ShopServer.PORT, "stubs/shop-data.json");
            } catch (BindException running) {
                // The stand-in started by hand (README) serves the app.
            }
        }
    }

    @Before
    public void holdBackground() {
        // This must happen before start(), because tasks the activity launches use the executor
        // that is set when they execute.
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    @After
    public void restoreShop() {
        for (Map.Entry<String, JsonElement> entry : changed.entrySet()) {
            // The key splits back into place[0], the table, and place[1], the key, as serve()
            // joined them.
            String[] place = entry.getKey().split("/");
            shop.data.getAsJsonObject(place[0]).add(place[1], entry.getValue());
        }
    }

    /** The stand-in serves value under table/key until the test ends. */
    void serve(String table, String key, JsonElement value) {
        // Only the first change is recorded, so serving one key twice still restores the value
        // from before the test.
        if (!changed.containsKey(table + "/" + key)) {
            changed.put(table + "/" + key, shop.data.getAsJsonObject(table).get(key));
        }
        shop.data.getAsJsonObject(table).add(key, value);
    }

    void start() {
        // setup() runs create, start and resume, and the fetches they launch stay queued until
        // settle().
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        settle();
    }

    /** Rebuilds the activity from its saved state, as a rotation does. */
    void recreate() {
        // recreate() yields a new MainActivity instance, so the field must be reassigned before
        // any view lookup.
        activity = controller.recreate().get();
        settle();
    }

    /** Runs the main looper and the background tasks until neither has work left. */
    void settle() {
        // Idling delivers results that may start new tasks. For example, with one fetch the loop
        // does idle, runAll=1, idle (result shown), runAll=0, and then stops.
        do {
            shadowOf(getMainLooper()).idle();
        } while (background.runAll() > 0);
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The text of the newest material dialog still showing, or null. */
    static String dialogText() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Shown dialogs are listed in show order, so the loop walks backwards to find the newest,
        // and isShowing skips dismissed ones.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i) instanceof MaterialDialog && dialogs.get(i).isShowing()) {
                return ((MaterialDialog) dialogs.get(i)).getContentView().getText().toString();
            }
        }
        return null;
    }
}
