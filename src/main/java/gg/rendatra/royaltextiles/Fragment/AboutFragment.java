/*
 * Shows the description of the branch stored in preferences under an About title, and backs out of
 * the screen when no branch is stored.
 */
package gg.rendatra.royaltextiles.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import gg.rendatra.royaltextiles.R;
import gg.rendatra.royaltextiles.Utility.PrefManager;
import gg.rendatra.royaltextiles.Utility.TextViewCustom;

public class AboutFragment extends Fragment {

    View view;
    AppCompatActivity activity;
    TextViewCustom desc;


    // The system rebuilds a restored fragment through this constructor.
    public AboutFragment() {
    }

    /**
     * Whatever is passed here is replaced by getActivity() in onCreateView, so later callbacks use
     * the host the fragment is attached to.
     */
    public AboutFragment(AppCompatActivity activity) {
        this.activity = activity;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (AppCompatActivity) getActivity();
        view = inflater.inflate(R.layout.about_us_fragment, container, false);
        activity.getSupportActionBar().setTitle(activity.getString(R.string.about));
        // When no branch is stored, the view is still inflated and returned, but the host is asked
        // to go back at once.
        if (new PrefManager(activity).getBranch() != null) {
            desc = (TextViewCustom) view.findViewById(R.id.about_desc_text);
            desc.setText(new PrefManager(activity).getBranch().getDescription());
        } else {
            activity.onBackPressed();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The action bar belongs to the host activity, so the title is set again each time this
        // fragment resumes.
        activity.getSupportActionBar().setTitle(R.string.about);
    }
}
