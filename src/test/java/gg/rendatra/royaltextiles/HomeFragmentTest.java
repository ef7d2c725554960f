package gg.rendatra.royaltextiles;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import com.google.gson.JsonPrimitive;

import gg.rendatra.royaltextiles.Dialog.DialogWarning;
import gg.rendatra.royaltextiles.Fragment.HomeFragment;
import gg.rendatra.royaltextiles.Fragment.ItemsFragment;
import gg.rendatra.royaltextiles.Fragment.ItemsWithColorsFragment;
import gg.rendatra.royaltextiles.Model.Items;
import gg.rendatra.royaltextiles.Utility.PrefManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeFragmentTest extends ShopTest {

    AutoCompleteTextView box() {
        return activity.findViewById(R.id.autoCompleteTextView);
    }

    void search(String text) {
        box().setText(text);
        box().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
    }

    String shownCode() {
        assertTrue(screen() instanceof ItemsWithColorsFragment);
        return text(R.id.item_fragment_code);
    }

    void back() {
        activity.onBackPressed();
        settle();
    }

    @Test
    public void loadsAllItemsAndPickingASuggestionOpensThatItem() {
        start();
        assertEquals(5, new PrefManager(activity).getAllItems().size());
        box().setText("si");
        assertEquals(1, box().getAdapter().getCount());
        assertEquals("Silk Satin", ((Items) box().getAdapter().getItem(0)).getName());
        box().getOnItemClickListener().onItemClick(null, null, 0, 0);
        settle();
        assertEquals("SS-210", shownCode());
        assertEquals("2", new PrefManager(activity).getSelectedItemFromAutoCompleteTextView());
    }

    @Test
    public void searchKeyOpensOneHitListsSeveralWarnsOnNoneAndShakesWhenEmpty() {
        start();
        search("tweed");
        assertEquals("WT-330", shownCode());
        back();
        search("cotton");
        assertTrue(screen() instanceof ItemsFragment);
        ListView list = (ListView) screen().getView();
        assertEquals(2, list.getCount());
        list.performItemClick(null, 1, 1);
        settle();
        assertEquals("CJ-550", shownCode());
        back();
        back();
        search("velvet");
        assertEquals(activity.getString(R.string.dont_have_data), dialogText());
        box().setText("");
        box().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertNotNull(box().getAnimation());
        assertFalse(background.hasQueuedTasks());
    }

    @Test
    public void homeTheHitListAndTheItemComeBackWhenTheActivityIsRecreated() {
        start();
        recreate();
        assertEquals("Last update: 14 Dec 2026", text(R.id.txt_last_update));
        search("cotton");
        recreate();
        ListView list = (ListView) screen().getView();
        assertEquals(2, list.getCount());
        list.performItemClick(null, 1, 1);
        settle();
        recreate();
        assertEquals("CJ-550", shownCode());
        back();
        back();
        assertTrue(screen() instanceof HomeFragment);
    }

    @Test
    public void bannerShowsItsStripAndPopsUpOnceAndAnEmptyOneHides() {
        start();
        String banner = "Winter sale: 20% off all wool";
        assertEquals(View.VISIBLE, visibility(R.id.banner_lin));
        assertEquals(banner, text(R.id.banner));
        assertEquals(banner, dialogText());
        search("tweed");
        back();
        assertEquals(View.VISIBLE, visibility(R.id.banner_lin));
        int popups = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            popups += dialog instanceof DialogWarning ? 1 : 0;
        }
        assertEquals(1, popups);
        serve("banners", "2", new JsonPrimitive(""));
        search("tweed");
        back();
        assertEquals(View.GONE, visibility(R.id.banner_lin));
    }

    @Test
    public void lastUpdateShowsTheServedText() {
        start();
        assertEquals("Last update: 14 Dec 2026", text(R.id.txt_last_update));
    }

    @Test
    public void withoutNetworkTheLoadsWarnInstead() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        start();
        assertEquals(activity.getString(R.string.msg_no_internet), dialogText());
        assertNull(new PrefManager(activity).getAllItems());
        assertEquals(View.GONE, visibility(R.id.banner_lin));
    }
}
