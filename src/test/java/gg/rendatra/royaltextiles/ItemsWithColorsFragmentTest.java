package gg.rendatra.royaltextiles;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import gg.rendatra.royaltextiles.Fragment.ItemsWithColorsFragment;
import gg.rendatra.royaltextiles.Model.Items;
import gg.rendatra.royaltextiles.Servieces.Engine;
import gg.rendatra.royaltextiles.Utility.FragmentCaller;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ItemsWithColorsFragmentTest extends ShopTest {

    void open(Items items) {
        new FragmentCaller().callReplace(activity, new ItemsWithColorsFragment(activity, items));
        settle();
    }

    void open(String code) {
        open(new Engine(activity).GetItem("2", code));
    }

    ListAdapter colors() {
        return ((ListView) activity.findViewById(R.id.item_fragment_list_colors)).getAdapter();
    }

    @Test
    public void availabilityWordingsAndMissingCodeOrNoteHidden() {
        start();
        open(new Gson().fromJson("{\"id\":\"9\",\"name\":\"Remnant\"}", Items.class));
        assertEquals("Availability: not available", text(R.id.item_fragment_availability));
        assertEquals(View.GONE, visibility(R.id.item_fragment_code));
        assertEquals(View.GONE, visibility(R.id.item_fragment_note));
        open("SS-210");
        assertEquals("Availability: one piece left", text(R.id.item_fragment_availability));
        open("CP-100");
        assertEquals("Availability: available", text(R.id.item_fragment_availability));
        assertEquals("CP-100", text(R.id.item_fragment_code));
        assertEquals("Light, for shirts", text(R.id.item_fragment_note));
    }

    @Test
    public void theItemsColoursAreListed() {
        start();
        open("CP-100");
        assertEquals(2, colors().getCount());
        View row = colors().getView(1, null, null);
        assertEquals("Sky blue", ((TextView) row.findViewById(R.id.color_name)).getText().toString());
        assertEquals("C-02", ((TextView) row.findViewById(R.id.color_code)).getText().toString());
        open("WT-330");
        assertEquals(0, colors().getCount());
    }
}
