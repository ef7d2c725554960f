package gg.rendatra.royaltextiles.Utility;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import gg.rendatra.royaltextiles.R;

public class FragmentCaller {

    /**
     * Puts the screen into the start activity's container, with a back-stack entry so that Back
     * returns to the screen before.
     */
    public void callReplace(AppCompatActivity activity, Fragment fragment) {
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .addToBackStack(null)
                .commit();
    }
}
