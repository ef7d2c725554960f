/*
 * Shows a camera barcode scanner inside the layout's content frame and looks up each decoded code
 * for the current branch. The activity registers itself as the scanner's result handler on resume
 * and stops the camera on pause. handleResult starts a CallBarCoderThread task, which checks the
 * network, shows a progress dialog, fetches the item through Engine in the background, then either
 * returns it to the caller or shows a warning. The fetched item is passed from the task back to
 * the activity through the shared items field.
 */
package gg.rendatra.royaltextiles.royal;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.zxing.Result;

import gg.rendatra.royaltextiles.Model.Items;
import gg.rendatra.royaltextiles.R;
import gg.rendatra.royaltextiles.Servieces.Engine;
import gg.rendatra.royaltextiles.Utility.GlobalVariables;
import gg.rendatra.royaltextiles.Utility.NetworkConnection;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class SimpleScannerActivity extends AppCompatActivity implements ZXingScannerView.ResultHandler {
    private ZXingScannerView mScannerView;
    /**
     * Holds this activity so the nested task can use it as the Context for dialogs, the network
     * check and Engine.
     */
    AppCompatActivity activity;
    Items items;
    /**
     * Keeps the latest task so handleResult can tell whether a lookup is still pending.
     */
    CallBarCoderThread lookup;

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_simple_scanner);
        ViewGroup contentFrame = (ViewGroup) findViewById(R.id.content_frame);
        mScannerView = new ZXingScannerView(this);
        activity=this;
        contentFrame.addView(mScannerView);
    }

    @Override
    public void onResume() {
        super.onResume();
        mScannerView.stopCamera();
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releasing the camera while paused frees it for other apps; onResume starts it again.
        mScannerView.stopCamera();
    }

    @Override
    public void handleResult(Result rawResult) {
        Toast.makeText(this, "Contents = " + rawResult.getText() +
                ", Format = " + rawResult.getBarcodeFormat().toString(), Toast.LENGTH_SHORT).show();
        // A decoded code starts a lookup unless one is still pending; a found item ends this
        // screen with the result.
        if (lookup == null || lookup.getStatus() == AsyncTask.Status.FINISHED) {
            lookup = new CallBarCoderThread();
            lookup.execute(rawResult.getText());
        }
        Handler handler = new Handler();
        // The preview resumes after 2500 ms whether or not the lookup has finished; a code decoded
        // while it is pending is not looked up.
        handler.postDelayed(new Runnable() {
            public void run() {
                // Camera restart
                mScannerView.resumeCameraPreview(SimpleScannerActivity.this);
            }
        }, 2500);


    }

    private class CallBarCoderThread extends AsyncTask<String, Void, Void> {

        /**
         * Starts true, so only a GetItem call that returns without throwing clears the error flag.
         */
        boolean IsError = true;
        ProgressDialog dl;
        Engine engine;

        @Override
        protected void onPreExecute() {
            if (!new NetworkConnection(activity).checkNetworkConnection()) {
                // Cancelling before doInBackground runs means onPostExecute is skipped, so dl,
                // which stays null on this path, is never dismissed.
                cancel(true);
                new MaterialDialog.Builder(activity)
                        .title(R.string.warning)
                        .content(R.string.msg_no_internet)
                        .positiveText(R.string.ok_button)
                        .show();
            } else
                dl = ProgressDialog.show(activity, "", activity.getString(R.string.loading_massage), true);
        }

        @Override
        protected Void doInBackground(String... params) {
            engine = new Engine(activity);
            try {
                // params[0] is the decoded barcode text; any exception from GetItem is reported as
                // a generic error rather than as an unknown code.
                items = engine.GetItem(GlobalVariables.BRANCH_ID, params[0]);
                IsError = false;
            } catch (Exception ex) {
                IsError = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void param) {
            // The progress dialog is closed first, whichever of the three outcomes follows.
            dl.dismiss();
            if (IsError) {
                new MaterialDialog.Builder(activity)
                        .title(R.string.warning)
                        .content(R.string.error)
                        .positiveText(R.string.ok_button)
                        .show();
            } else if (items != null) {
                // The caller receives the found item under the "result" extra together with
                // RESULT_OK.
                Intent returnIntent = new Intent();
                returnIntent.putExtra("result", items);
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            } else {
                // A lookup that succeeded but returned null means the code matched no item, so the
                // un_defined message is shown and scanning continues.
                new MaterialDialog.Builder(activity)
                        .title(R.string.warning)
                        .content(R.string.un_defined)
                        .positiveText(R.string.ok_button)
                        .show();
            }
        }
    }

}
