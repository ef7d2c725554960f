package gg.rendatra.royaltextiles;

import gg.rendatra.royaltextiles.Fragment.HomeFragment;
import gg.rendatra.royaltextiles.Utility.PrefManager;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends ShopTest {

    @Test
    public void startShowsHomeAndStoresTheBranch() {
        start();
        assertTrue(screen() instanceof HomeFragment);
        assertEquals("Royal Textiles", activity.getSupportActionBar().getTitle());
        assertEquals("+15550100", new PrefManager(activity).getBranch().getMobile());
    }
}
