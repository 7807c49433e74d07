package tv.lannemex.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.api.error.ApiException;
import tv.lannemex.R;
import tv.lannemex.util.LocalizedStrings;

/****************************************************************
 * Confirm dialog fragment to reload host activity
 **/

@SuppressLint("ValidFragment")
public class ConfirmDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

	HostCallbacks listener = null;

	Object error;
	String message;

	/**
	 * The error is held only in a field. onAttach turns it into the message before onCreateDialog
	 * reads it; the message is kept in the saved state for a re-created dialog.
	 */
	public ConfirmDialogFragment(Object error) {
		this.error = error;
	}

	public ConfirmDialogFragment() {
	}

	/****************************************************************
	 * Set listener (Activity which using this dialog)
	 **/

	public void setListener(HostCallbacks listener) {
		this.listener = listener;
	}

	/****************************************************************
	 * Update interface depending on error type
	 **/

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A re-created dialog has lost its listener; a host activity that is HostCallbacks takes it.
		if (listener == null && activity instanceof HostCallbacks) {
			listener = (HostCallbacks) activity;
		}
		// ApiException shows the no-connection text. Any other value, including null, shows the
		// data-error text.
		if (error instanceof ApiException) {
			message = LocalizedStrings
					.translate(LocalizedStrings.nointernetconnection);
		} else {
			message = LocalizedStrings
					.translate(LocalizedStrings.dataerroroccured);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			message = savedInstanceState.getString("message");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString("message", message);
		super.onSaveInstanceState(outState);
	}

	/****************************************************************
	 * OnClick implementation
	 **/

	@Override
	public void onClick(DialogInterface aDialog, int aWhich) {

		// Without a listener, both buttons only dismiss the dialog.
		if (listener != null) {
			switch (aWhich) {
				// Positive reloads. Negative, or any other button, finishes the host.
				case AlertDialog.BUTTON_POSITIVE: {
					listener.reloadData();
					this.dismiss();
				}
					break;
				default: {
					listener.finishHost();
					this.dismiss();
				}
					break;

			}
		} else {
			this.dismiss();
		}

	}

	/****************************************************************
	 * Create dialog depending on error
	 **/

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The message must already be set by onAttach, or by onCreate for a re-created dialog; both
		// run before the dialog is created.
		return new AlertDialog.Builder(getActivity())
				.setIcon(R.drawable.ic_dialog_alert_holo_light)
				.setTitle(
						LocalizedStrings.translate(LocalizedStrings.erroroccured))
				.setMessage(message)
				.setPositiveButton(
						LocalizedStrings.translate(LocalizedStrings.tryagain),
						this)
				.setNegativeButton(
						LocalizedStrings.translate(LocalizedStrings.cancel),
						this).setCancelable(false).create();
	}

	/****************************************************************
	 * Create dialog's view
	 **/

	@Override
	public View onCreateView(LayoutInflater aInflater, ViewGroup aContainer,
			Bundle aSavedState) {
		return super.onCreateView(aInflater, aContainer, aSavedState);
	}
}
