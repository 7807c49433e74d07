/*
 * Shows a fixed, localized error dialog whose title, message and single neutral button label all
 * come from LocalizedStrings.translate. The fragment is its own click listener, so the button runs
 * onClick.
 */
package tv.lannemex.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import tv.lannemex.util.LocalizedStrings;

/**
 * Error dialog with a single button that dismisses it.
 */
public class AlertDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // DialogFragment.dismiss closes the dialog and also removes this fragment from its
        // manager, so nothing is left behind after the button is pressed.
        dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(LocalizedStrings.translate(LocalizedStrings.erroroccured))
                .setMessage(LocalizedStrings.translate(LocalizedStrings.videoReproductionNotPossible))
                .setNeutralButton(LocalizedStrings.translate(LocalizedStrings.ok), this)
                .setCancelable(false)
                .create();
    }
}
