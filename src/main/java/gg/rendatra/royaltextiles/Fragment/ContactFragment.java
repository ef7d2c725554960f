/*
 * Builds a contact screen from the branch stored in preferences. Each of the address, description,
 * email and mobile rows is hidden when its text is empty. A static map image and a navigate button
 * appear only when a latitude is stored, and tapping either opens a maps directions URL. Tapping
 * the mobile row places a call; on API 23 and up it first asks for CALL_PHONE and retries from
 * onRequestPermissionsResult once that is granted. The activity field is reset from getActivity()
 * in onCreateView, and every later callback relies on it.
 */
package gg.rendatra.royaltextiles.Fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import gg.rendatra.royaltextiles.Model.Branch;
import gg.rendatra.royaltextiles.R;
import gg.rendatra.royaltextiles.Utility.PrefManager;
import gg.rendatra.royaltextiles.Utility.TextViewCustom;

public class ContactFragment extends Fragment {

    View view;
    ImageView map;
    FloatingActionButton route;

    AppCompatActivity activity;


    // The system rebuilds a restored fragment through this constructor.
    public ContactFragment() {
    }

    public ContactFragment(AppCompatActivity activity) {
        this.activity = activity;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Re-reading the host here means the field is set however the fragment was constructed,
        // including when the system recreates it.
        activity = (AppCompatActivity) getActivity();
        view = inflater.inflate(R.layout.contact_us_fragment, container, false);
        activity.getSupportActionBar().setTitle(activity.getString(R.string.contact_us));
        // Without a stored branch there is nothing to show, so the screen backs out as About does.
        Branch branch = new PrefManager(activity).getBranch();
        if (branch != null) {
            loadView(branch);
        } else {
            activity.onBackPressed();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set again on each resume because the action bar is shared with other
        // screens of the host.
        activity.getSupportActionBar().setTitle(R.string.contact_us);
    }

    //--------------------------------------------------------------------------------------------------

    RelativeLayout lin_address, lin_desc, lin_email, lin_mobile;
    TextViewCustom address, desc, email, mobile;

    /**
     * Must run after inflation, since every lookup goes through the view field. Each Branch getter
     * tested below is used with isEmpty, so each is expected to be non-null.
     */
    private void loadView(final Branch branch) {
        lin_address = (RelativeLayout) view.findViewById(R.id.about_address);
        lin_desc = (RelativeLayout) view.findViewById(R.id.about_desc);
        lin_email = (RelativeLayout) view.findViewById(R.id.about_email);
        lin_mobile = (RelativeLayout) view.findViewById(R.id.about_mobile);
        address = (TextViewCustom) view.findViewById(R.id.about_address_text);
        desc = (TextViewCustom) view.findViewById(R.id.about_desc_text);
        email = (TextViewCustom) view.findViewById(R.id.about_email_text);
        mobile = (TextViewCustom) view.findViewById(R.id.about_mobile_text);
        route = (FloatingActionButton) view.findViewById(R.id.contact_us_navigate);
        map = (ImageView) view.findViewById(R.id.about_map);

        // An empty value hides the whole row rather than showing a blank label; for example, an
        // address of "" sets the row to GONE and leaves its text unset.
        if (branch.getAddress().isEmpty() && branch.getAddress().equals("")) {
            lin_address.setVisibility(View.GONE);
        } else {
            lin_address.setVisibility(View.VISIBLE);
            address.setText(branch.getAddress());
        }

        if (branch.getDescription().isEmpty() && branch.getDescription().equals("")) {
            lin_desc.setVisibility(View.GONE);
        } else {
            lin_desc.setVisibility(View.VISIBLE);
            desc.setText(branch.getDescription());
        }

        if (branch.getEmail().isEmpty() && branch.getEmail().equals("")) {
            lin_email.setVisibility(View.GONE);
        } else {
            lin_email.setVisibility(View.VISIBLE);
            email.setText(branch.getEmail());
        }

        if (branch.getMobile().isEmpty() && branch.getMobile().equals("")) {
            lin_mobile.setVisibility(View.GONE);
        } else {
            lin_mobile.setVisibility(View.VISIBLE);
            mobile.setText(branch.getMobile());
            // The call listener is attached only when a number exists, so a hidden row can never
            // start a call.
            lin_mobile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    call();
                }
            });
        }

        // Only the latitude decides whether the map and the button are shown; the longitude is not
        // checked here.
        if (branch.getLatitude().isEmpty()) {
            map.setVisibility(View.GONE);
            route.setVisibility(View.GONE);
        } else {
            route.setVisibility(View.VISIBLE);
            map.setVisibility(View.VISIBLE);
            // Glide fetches the static map URL asynchronously and scales the image with fitCenter
            // into the map view.
            Glide.
                    with(activity).
                    load(get_map_image(branch.getLatitude(), branch.getLongitude()))
                    .fitCenter().
                    into(map);
            // The map image and the route button share one handler, so both open the same
            // directions.
            map.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callMap(branch);
                }
            });
            route.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callMap(branch);
                }
            });
        }
    }

    /**
     * Does nothing when either coordinate is null, and shows a toast when the latitude is empty.
     * Otherwise it builds a daddr query from the two stored strings joined by a comma, and
     * ACTION_VIEW lets the system choose an app or browser to show the route.
     */
    private void callMap(Branch branch) {
        if (branch.getLatitude() != null && branch.getLongitude() != null) {
            if (branch.getLatitude().isEmpty()) {
                Toast.makeText(activity, activity.getString(R.string.no_map_lat_long), Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://maps.google.com/maps?daddr=" + branch.getLongitude() + "," + branch.getLatitude()));
                startActivity(intent);
            }
        }
    }

    /**
     * Builds a static map request with one marker at the given pair, zoom 15, a width equal to the
     * screen width in pixels and a fixed height of 400; on a 1080-pixel-wide screen the size part
     * is 1080x400. It reads resources from activity, so it needs onCreateView to have run.
     */
    public String get_map_image(String LAT, String LONG) {
        return "http://maps.google.com/maps/api/staticmap?" + "markers=icon:http://cdn.sstatic.net/stackoverflow/img/favicon.ico|" + LONG + "," + LAT
                + "&zoom=" + 15 + "&" + "size=" + activity.getResources().getDisplayMetrics().widthPixels + "x" + 400 + "&sensor=false";

    }
    //--------------------------------------------------------------------------------------------------


    private static final int PERMISSIONS_REQUEST_PHONE_CALL = 100;


    /**
     * Activity.checkSelfPermission exists only from API 23, hence the version check. Below 23,
     * permissions are granted at install time.
     */
    private void call() {
        // The number is read again from PrefManager at call time, not taken from the branch passed
        // to loadView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity.checkSelfPermission(Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            // Requesting through the fragment sends the answer to this fragment's
            // onRequestPermissionsResult, under request code 100.
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, PERMISSIONS_REQUEST_PHONE_CALL);
        } else {
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:" + new PrefManager(activity).getBranch().getMobile()));
            startActivity(callIntent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[]
            grantResults) {
        // Other request codes are ignored. An empty grantResults, which happens when the request
        // is interrupted, is treated like a denial and shows the toast.
        if (requestCode == PERMISSIONS_REQUEST_PHONE_CALL) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Calling call() again now passes the permission check and starts ACTION_CALL.
                call();
            } else {
                Toast.makeText(activity, "Sorry!!! Permission Denied", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
