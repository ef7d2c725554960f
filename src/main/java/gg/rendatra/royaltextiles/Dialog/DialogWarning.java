package gg.rendatra.royaltextiles.Dialog;

import android.app.Activity;

import com.afollestad.materialdialogs.MaterialDialog;

import gg.rendatra.royaltextiles.R;

/**
 * A dialog with the message and an OK button that closes it. Only type 0, a warning, is used.
 */
public class DialogWarning extends MaterialDialog {

    public DialogWarning(Activity activity, String message, int type) {
        super(new Builder(activity)
                .title(R.string.warning)
                .content(message)
                .positiveText(R.string.ok_button));
    }
}
