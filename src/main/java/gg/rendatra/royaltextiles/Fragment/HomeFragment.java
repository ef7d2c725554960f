/*
 * Drives the main search screen. On creation it starts three background tasks: one loads every
 * item for the branch, caches it in PrefManager and feeds it to the autocomplete box, one shows a
 * banner, and one shows the last-update date. Picking a suggestion opens ItemsWithColorsFragment
 * for that item. The search action sends the typed text to the server and opens a single-item
 * screen, a list screen or a warning, depending on how many items come back. The scan button opens
 * a barcode scanner once the camera permission is held. Each task checks the network in
 * onPreExecute and cancels itself with a warning dialog when offline. The tasks write the shared
 * items field and read the shared views.
 */
package gg.rendatra.royaltextiles.Fragment;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;

import gg.rendatra.royaltextiles.Adapter.AutoCompleteAdapter;
import gg.rendatra.royaltextiles.Dialog.DialogWarning;
import gg.rendatra.royaltextiles.Model.Banner;
import gg.rendatra.royaltextiles.Model.Items;
import gg.rendatra.royaltextiles.R;
import gg.rendatra.royaltextiles.Servieces.Engine;
import gg.rendatra.royaltextiles.Utility.AppVariable;
import gg.rendatra.royaltextiles.Utility.FragmentCaller;
import gg.rendatra.royaltextiles.Utility.GlobalVariables;
import gg.rendatra.royaltextiles.Utility.NetworkConnection;
import gg.rendatra.royaltextiles.Utility.PrefManager;
import gg.rendatra.royaltextiles.Utility.TextViewCustom;
import gg.rendatra.royaltextiles.royal.SimpleScannerActivity;

import java.util.ArrayList;

public class HomeFragment extends Fragment {

    View view;
    AutoCompleteTextView text_box;
    LinearLayout banner_lin;
    TextViewCustom banner_text, last_text;
    AppCompatActivity activity;
    ArrayList<Items> items;
    AppVariable app;
    TextViewCustom Scan_barCode_Button;

    // The system rebuilds a restored fragment through this constructor.
    public HomeFragment() {
    }

    public HomeFragment(AppCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host is re-read here so that a fragment rebuilt through the empty constructor still
        // has its activity.
        activity = (AppCompatActivity) getActivity();
        view = inflater.inflate(R.layout.home_fragment, container, false);

        view.clearFocus();
        Scan_barCode_Button = (TextViewCustom) view.findViewById(R.id.fab);
        banner_text = (TextViewCustom) view.findViewById(R.id.banner);
        last_text = (TextViewCustom) view.findViewById(R.id.txt_last_update);
        text_box = (AutoCompleteTextView) view.findViewById(R.id.autoCompleteTextView);
        banner_lin = (LinearLayout) view.findViewById(R.id.banner_lin);
        Log.e("onCreateView: ", "called");

        // The cast requires the application class to be AppVariable; any other Application
        // subclass would throw ClassCastException here.
        app = (AppVariable) activity.getApplicationContext();
        Scan_barCode_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboardOnSubmit();
                // This request goes through the activity, not the fragment, so the answer reaches
                // the host activity's onRequestPermissionsResult. The user has to tap again after
                // granting.
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity,
                            new String[]{Manifest.permission.CAMERA},
                            ZXING_CAMERA_PERMISSION);
                    return;
                }
                // The scanner is started for a result on the activity, reusing request code 1, so
                // the scanned value comes back to the activity's onActivityResult, not to this
                // fragment.
                activity.startActivityForResult(new Intent(activity, SimpleScannerActivity.class), ZXING_CAMERA_PERMISSION);
            }
        });
        // onRequestPermissionsResult uses this class to launch the scanner after a grant.
        mClss = SimpleScannerActivity.class;

        // On focus, suggestions are rebuilt from the cached item list, so they work before the
        // fresh fetch below finishes as long as an earlier setAllItems stored a list.
        text_box.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    if (new PrefManager(activity).getAllItems() != null) {
                        CallAutoComplete(new PrefManager(activity).getAllItems());
                    }
                }
            }
        });

        // The keyboard is hidden for any editor action, but only IME_ACTION_SEARCH starts a
        // lookup. Returning false lets the default handling of the action go on.
        text_box.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent k) {
                hideKeyboardOnSubmit();
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    DataReadyToSearch();
                }
                return false;
            }
        });

        // The initial fetch passes an empty query, and its result is cached as the full item list
        // for autocomplete.
        new getBarCodesThread().execute("");
        new GetBannersThread().execute();
        new GetLastUpdate().execute();
        return view;
    }

    /**
     * Empty text only shakes the box; no request is sent.
     */
    public void DataReadyToSearch() {
        if (validatePage()) {
            new CallAllBarCodesThread().execute(text_box.getText().toString());
        }
    }

    private boolean validatePage() {
        boolean validation = true;
        if (text_box.getText().toString().isEmpty()) {
            validation = false;
            Animation shake = AnimationUtils.loadAnimation(getContext(), R.anim.shake);
            shake.reset();
            text_box.clearAnimation();
            text_box.startAnimation(shake);
        }
        return validation;
    }

    /**
     * With a threshold of 2, suggestions appear from the second typed character. The click
     * listener captures this list and uses the clicked position as an index into it.
     */
    public void CallAutoComplete(final ArrayList<Items> items) {
        AutoCompleteAdapter adapter = new AutoCompleteAdapter(activity,
                R.layout.simple_dropdown_item_2line, items);
        text_box.setAdapter(adapter);
        text_box.setThreshold(2);
        text_box.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int
                    position, long id) {
                // The selected id is stored before the screen is replaced, and the box is cleared
                // so that returning to home shows an empty search.
                new PrefManager(activity).setSelectedItemFromAutoCompleteTextView(items.get(position).getId());
                new FragmentCaller().
                        callReplace(activity,
                                new ItemsWithColorsFragment(activity, items.get(position)));
                hideKeyboardOnSubmit();
                text_box.setText("");
            }
        });
    }

    // QR Stuff
    private Class<?> mClss;
    /**
     * Code 1 serves both as the camera permission request code and as the scanner activity's
     * request code.
     */
    private static final int ZXING_CAMERA_PERMISSION = 1;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[]
            grantResults) {
        // On a grant, the scanner is started with plain startActivity, so no result comes back
        // through this path. A denial or an empty result array shows a toast.
        switch (requestCode) {
            case ZXING_CAMERA_PERMISSION:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (mClss != null) {
                        Intent intent = new Intent(activity, mClss);
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(activity, "Please grant camera permission to use the QR Scanner",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.e("onResume: ", "called");
        activity.getSupportActionBar().setTitle(R.string.app_name);
    }

    /**
     * Fetches the branch's last-update text and fills it into the last_update string format.
     * IsError starts true, so a cancelled or throwing fetch leaves the label as it was.
     */
    private class GetLastUpdate extends AsyncTask<String, Void, Void> {
        boolean IsError = true;
        Engine engine;
        String last;

        protected void onPreExecute() {
            if (!(new NetworkConnection(activity).checkNetworkConnection())) {
                // Cancelling inside onPreExecute means AsyncTask skips onPostExecute and calls
                // onCancelled instead, so no views are touched when offline.
                this.cancel(true);
                new MaterialDialog.Builder(activity)
                        .title(R.string.warning)
                        .content(R.string.msg_no_internet)
                        .positiveText(R.string.ok_button)
                        .show();
            }
        }

        protected Void doInBackground(String... params) {
            engine = new Engine(activity);
            try {
                last = engine.GetLastUpdate(GlobalVariables.BRANCH_ID);
                IsError = false;
            } catch (Exception ex) {
                IsError = true;

            }
            return null;
        }

        protected void onPostExecute(Void result) {
            if (!IsError && last != null) {
                last_text.setText(activity.getString(R.string.last_update,
                        last));
            }
        }
    }

    /**
     * A non-empty banner shows the strip with its text, and an empty banner hides it. After an
     * error the strip keeps whatever visibility it had.
     */
    private class GetBannersThread extends AsyncTask<String, Void, Void> {
        boolean IsError = true;
        Engine engine;
        Banner banner;

        protected void onPreExecute() {
            if (!(new NetworkConnection(activity).checkNetworkConnection())) {
                this.cancel(true);
                new MaterialDialog.Builder(activity)
                        .title(R.string.warning)
                        .content(R.string.msg_no_internet)
                        .positiveText(R.string.ok_button)
                        .show();
            }
        }

        protected Void doInBackground(String... params) {
            engine = new Engine(activity);
            try {
                banner = engine.GetBanner(GlobalVariables.BRANCH_ID);
                IsError = false;
            } catch (Exception ex) {
                IsError = true;

            }
            return null;
        }

        protected void onPostExecute(Void result) {
            if (!IsError && banner != null) {
                if (!banner.getBanner().isEmpty()) {
                    banner_lin.setVisibility(View.VISIBLE);
                    banner_text.setText(banner.getBanner());
                    // The flag lives on the Application object, so the banner dialog appears once
                    // per process, not once per visit to this screen.
                    if (app.getIsFirstRun()) {
                        app.setIsFirstRun(false);
                        new DialogWarning(activity, banner.getBanner(), 0).show();
                    }
                } else {
                    banner_lin.setVisibility(View.GONE);
                }
            }
        }
    }

    // BarCodes
    private class getBarCodesThread extends AsyncTask<String, Void, Void> {
        boolean IsError = true;
        Engine engine;


        protected void onPreExecute() {
            if (!(new NetworkConnection(activity).checkNetworkConnection())) {
                this.cancel(true);
                new MaterialDialog.Builder(activity)
                        .title(R.string.warning)
                        .content(R.string.msg_no_internet)
                        .positiveText(R.string.ok_button)
                        .show();
            }
        }

        protected Void doInBackground(String... params) {
            engine = new Engine(activity);
            try {
                // This writes the fragment-wide items field; onPostExecute caches it and hands it
                // to autocomplete.
                items = engine.GetItems(GlobalVariables.BRANCH_ID, params[0]);
                IsError = false;
            } catch (Exception ex) {
                IsError = true;

            }
            return null;
        }

        protected void onPostExecute(Void result) {
            // On success the list is cached even when it is empty, but an empty list does not
            // replace the adapter. Errors are silent here, unlike in the user-started search.
            if (!IsError) {
                new PrefManager(activity).setAllItems(items);
                if (items.size() > 0) {
                    CallAutoComplete(items);
                }
            }
            Log.e("DONE DONE", "DONE DONE DONE");
        }
    }

    /**
     * Runs the search the user started from the keyboard. It shows a progress dialog while the
     * request runs and then chooses a screen from the number of matches.
     */
    private class CallAllBarCodesThread extends AsyncTask<String, Void, Void> {
        boolean IsError = true;
        Engine engine;
        ProgressDialog dl;

        protected void onPreExecute() {
            if (!(new NetworkConnection(activity).checkNetworkConnection())) {
                this.cancel(true);
                new MaterialDialog.Builder(activity)
                        .title(R.string.warning)
                        .content(R.string.msg_no_internet)
                        .positiveText(R.string.ok_button)
                        .show();
            } else {
                // dl is created only on the online path, and a cancelled task never reaches
                // onPostExecute, so dl is always set when it is dismissed there.
                dl = ProgressDialog.show(activity, "", activity.getString(R.string.loading_massage), true);

            }
        }

        protected Void doInBackground(String... params) {
            engine = new Engine(activity);
            try {
                items = engine.GetItems(GlobalVariables.BRANCH_ID, params[0]);
                IsError = false;
            } catch (Exception ex) {
                IsError = true;
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            dl.dismiss();
            hideKeyboardOnSubmit();
            Log.e("onPostExecute: ", "hideeeeeee");
            if (IsError) {
                new MaterialDialog.Builder(activity)
                        .title(R.string.warning)
                        .content(R.string.error)
                        .positiveText(R.string.ok_button)
                        .show();
            } else {
                // The cache is overwritten with the search result, so later focus-time suggestions
                // come from this narrower list.
                new PrefManager(activity).setAllItems(items);
                // If the box was cleared while the request ran, the result only feeds suggestions.
                // Otherwise 1 match opens ItemsWithColorsFragment for items.get(0), 3 matches open
                // ItemsFragment with all three, and 0 shows the dont_have_data warning.
                if (text_box.getText().toString().isEmpty()) {
                    CallAutoComplete(items);
                } else {
                    if (items.size() > 0) {
                        text_box.setText("");
                        if (items.size() == 1)
                            new FragmentCaller().
                                    callReplace(activity, new ItemsWithColorsFragment(activity, items.get(0)));
                        else
                            new FragmentCaller().
                                    callReplace(activity, new ItemsFragment(activity, items));
                    } else {
                        new MaterialDialog.Builder(activity)
                                .title(R.string.warning)
                                .content(R.string.dont_have_data)
                                .positiveText(R.string.ok_button)
                                .show();
                    }

                }
            }
        }
    }


    /**
     * The keyboard is hidden against whichever view has focus in the activity. When nothing has
     * focus, nothing happens.
     */
    public void hideKeyboardOnSubmit() {
        if (activity.getCurrentFocus() != null) {
            InputMethodManager inputManager = (InputMethodManager)
                    activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            Log.e("asdasdasd", "hideKeyboardOnSubmit: ");
        }
    }
}
