/*
 * Form for creating a photo album from a title, a description and a type chosen in a spinner. A
 * top-bar button tap sends an album update request when all three values are filled. On success it
 * marks the album list as dirty in shared preferences, shows a toast and closes. On error it shows
 * the error in a dialog.
 */
package com.ixvetec.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixvetec.build_1006.R;
import com.ixvetec.error.AppError;
import com.ixvetec.server.requests.IServerRequest;
import com.ixvetec.server.requests.apimethods.AlbumUpdateAlbumServerRequest;
import com.ixvetec.util.ServicesManager;
import com.ixvetec.util.SharedPreferencesHelper;

public class NewAlbumFormActivity extends BaseActivity {

	
	protected EditText description;
	protected Spinner type;
	protected EditText title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.new_album_form);
		findViewById(R.id.topbar_button).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.title_text)).setText(R.string.new_album_title);
		
		description = (EditText) findViewById(R.id.new_album_description);
		type = (Spinner) findViewById(R.id.new_album_type);
		title = (EditText) findViewById(R.id.new_album_title);
	}

	public void onClickTopBarButton(View v) {
		// Sends only when all three values are non-empty; otherwise the tap does nothing. The type
		// value is the selected entry of new_album_types.
		if (!description.getText().toString().equals("") && !type.getSelectedItem().toString().equals("")
				&& !title.getText().toString().equals("")) {
			
			showIndeterminateProgressBar();
			// The three values are sent in the order title, description, type, which must match
			// the builder's parameter order.
			AlbumUpdateAlbumServerRequest req = ServicesManager.getServerRequestBuilder().buildAlbumUpdateAlbumServerRequest(title.getText().toString(), description.getText().toString(), type.getSelectedItem().toString(), new IServerRequest.ServerRequestListener<Boolean>() {

				public void onServerRequestSuccess(Boolean response) {
					onSendSuccess();
				}

				public void onServerRequestError(AppError error) {
					onSendError(error);
				}

				public void onServerRequestCanceled() {
				}});
			
			req.asyncExecute();
			
			
		}
	}
	
	protected void onSendError(AppError error) {
		hideIndeterminateProgressBar();
		showDialog(error);
	}
	
	protected void onSendSuccess(){
		hideIndeterminateProgressBar();
		// The "albumListDirty" flag is saved before finishing so another screen can tell that its
		// album list is out of date.
		SharedPreferencesHelper.setPreference(getApplicationContext(), "albumListDirty", true);
		// finish runs from the toast's Runnable, so the activity stays open until showToast
		// invokes it.
		showToast(R.string.new_album_created, new Runnable(){
			public void run() {
				finish();
			}});
	}
}
