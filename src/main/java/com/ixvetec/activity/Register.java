/*
 * Runs a registration screen. On create it disables the inputs, renews the access token and only
 * then fetches registration settings; their custom profile fields become labelled widgets in the
 * fields container, and their forum rules fill the rules overlay. On submit the fixed fields are
 * checked in a set order, the custom widgets are read back through their view tags, and an
 * add-member request is sent; the server's reply decides whether the screen finishes or logs the
 * new member in and opens Home. The fields showingRules and mYear/mMonth/mDay are shared between
 * the overlay, the date picker, the Back key and submission.
 */
package com.ixvetec.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixvetec.authentication.IAuthenticator;
import com.ixvetec.build_1006.R;
import com.ixvetec.error.AppError;
import com.ixvetec.error.ErrorCodes;
import com.ixvetec.model.beans.CustomProfileField;
import com.ixvetec.model.beans.RegisterAddMemberResponse;
import com.ixvetec.model.beans.RegisterResponse;
import com.ixvetec.server.requests.IServerRequest;
import com.ixvetec.server.requests.ServerRequest;
import com.ixvetec.util.DialogHelper;
import com.ixvetec.util.NavigationActivityHelper;
import com.ixvetec.util.ServicesManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.regex.Pattern;

public class Register extends BaseActivity {

	private static final String TAG = Register.class.getSimpleName();
	protected EditText username;
	protected EditText password;
	protected EditText confirmPassword;
	protected EditText emailAddress;
	protected EditText dateOfBirth;
	protected CheckBox acceptRules;
	protected TextView rulesStatement;
	protected TextView rulesView;
	/**
	 * Overlay that holds rulesView; showRulesFrame makes it visible and brings it to the front,
	 * hideRulesFrame sets it to GONE.
	 */
	private View container;
	protected LinearLayout fields;
	/**
	 * Every view added to fields for custom profile fields, labels and widgets alike, in the order
	 * label, widget, label, widget. It is used to remove them on a reload and to read them on
	 * submit.
	 */
	private ArrayList<View> customFields = new ArrayList<View>();
	/**
	 * Passed to showDialog by showDatePickerDialog and matched in onCreateDialog; any other id
	 * goes to DialogHelper.
	 */
	private static final int DATE_DIALOG_ID = 0;
	/**
	 * Chosen date of birth. mMonth is 1-based, because onDateSet stores monthOfYear + 1. Until a
	 * date is picked, 1990-1-1 is what the picker opens on.
	 */
	private int mYear = 1990;
	private int mMonth = 1;
	private int mDay = 1;
	/**
	 * True while the rules overlay is shown; onKeyDown reads it so that Back closes the overlay.
	 */
	private boolean showingRules = false;
	/**
	 * Last settings response whose custom field list was non-null. It stays null until then, and
	 * showRulesFrame then shows the overlay without setting any text.
	 */
	private RegisterResponse regResponse;
	/**
	 * Compiled case-insensitive, so an address with uppercase letters matches too.
	 */
	private Pattern emailPattern = Pattern.compile("[a-z0-9!#$%&'*+/=?^_`{|}~-]+(?:\\.[a-z0-9!#$%&'*+/=?^_`{|}~-]+)*@(?:[a-z0-9](?:[a-z0-9-]*[a-z0-9])?\\.)+[a-z0-9](?:[a-z0-9-]*[a-z0-9])?",
			Pattern.CASE_INSENSITIVE);

	private IServerRequest.ServerRequestListener<RegisterResponse> registerServerRequestListener;
	/**
	 * Built once in onCreate and run again by each reloadSettings call, always reporting to
	 * registerServerRequestListener.
	 */
	private ServerRequest<?> registerServerRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.register);

		((TextView) findViewById(R.id.title_text)).setText(R.string.register_register);

		this.password = (EditText) findViewById(R.id.register_password);
		// Sets the password fields back to the default typeface so they match the other inputs.
		this.password.setTypeface(Typeface.DEFAULT);

		this.confirmPassword = (EditText) findViewById(R.id.register_confirmpassword);
		this.confirmPassword.setTypeface(Typeface.DEFAULT);

		this.username = (EditText) findViewById(R.id.register_username);
		this.emailAddress = (EditText) findViewById(R.id.register_emailaddress);
		this.dateOfBirth = (EditText) findViewById(R.id.register_dob);
		this.acceptRules = (CheckBox) findViewById(R.id.register_acceptrules);
		this.rulesStatement = (TextView) findViewById(R.id.register_rulesstatement);
		this.rulesView = (TextView) findViewById(R.id.register_webview);
		this.container = findViewById(R.id.register_webview_container);

		this.rulesStatement.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showRulesFrame();
			}
		});

		this.dateOfBirth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDatePickerDialog();
			}
		});

		this.fields = (LinearLayout) findViewById(R.id.register_fields_container);

		registerServerRequestListener = createRegisterServerRequestListener();
		registerServerRequest = ServicesManager.getServerRequestBuilder().buildRegisterServerRequest(registerServerRequestListener);

		// Inputs stay disabled until the settings request succeeds. If token renewal or the
		// settings request fails, they stay disabled. The acceptRules checkbox is not covered by
		// setEnabledAll.
		setEnabledAll(false);
		showIndeterminateProgressBar();

		// Settings are requested only from onSuccess, so a failed or cancelled renewal leaves the
		// form empty and disabled.
		ServicesManager.getAuthenticator().renewAccessToken(new IAuthenticator.AuthenticatorListener() {
			@Override
			public void onSuccess() {
				hideIndeterminateProgressBar();
				reloadSettings();

			}

			@Override
			public void onError(AppError error) {
				hideIndeterminateProgressBar();
				showDialog(error);
			}

			@Override
			public void onCanceled() {
				hideIndeterminateProgressBar();
			}
		});
	}

	/**
	 * Switches the title, fills the rules text once settings have loaded, hides the soft keyboard,
	 * shows the overlay on top and sets showingRules. It is reached by tapping rulesStatement.
	 */
	protected void showRulesFrame() {

		((TextView) findViewById(R.id.title_text)).setText(R.string.register_rulestitle);

		if (this.regResponse != null) {
			String rulesText = this.regResponse.getForumRules();
			try {
				// Rules text is used as a format string with an empty first argument and the app
				// name second; text that is no valid format (a lone percent sign, a missing
				// argument) falls back to the raw text.
				this.rulesView.setText(Html.fromHtml(String.format(rulesText, "", this.getString(R.string.app_name))));
			} catch (IllegalFormatException e) {
				this.rulesView.setText(Html.fromHtml(rulesText));
			}
		}

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(this.rulesView.getWindowToken(), 0);
		this.container.setVisibility(View.VISIBLE);
		this.container.bringToFront();
		this.showingRules = true;
	}

	/**
	 * Reverses showRulesFrame: restores the register title, hides the overlay and clears
	 * showingRules. It is called only from onKeyDown.
	 */
	private void hideRulesFrame() {

		((TextView) findViewById(R.id.title_text)).setText(R.string.register_register);

		this.container.setVisibility(View.GONE);
		this.showingRules = false;

	}

	/**
	 * Covers only the fixed text inputs and rulesStatement; the checkbox and the custom field
	 * widgets are left as they are.
	 */
	protected void setEnabledAll(boolean enabled) {
		this.password.setEnabled(enabled);
		this.confirmPassword.setEnabled(enabled);
		this.username.setEnabled(enabled);
		this.emailAddress.setEnabled(enabled);
		this.dateOfBirth.setEnabled(enabled);
		this.rulesStatement.setEnabled(enabled);
	}

	protected void showDatePickerDialog() {
		showDialog(DATE_DIALOG_ID);
	}

	private void reloadSettings() {
		// The progress bar shown here is hidden by registerServerRequestListener on success, error
		// or cancel.
		showIndeterminateProgressBar();
		registerServerRequest.asyncExecute();
	}

	/**
	 * A response whose custom field list is null is ignored completely, rules included, so
	 * regResponse keeps its earlier value.
	 */
	private void onSettingsUpdated(RegisterResponse response) {

		if (response.getCustomProfileFields() != null) {
			this.regResponse = response;

			// Views from an earlier load are removed first, so a repeated load replaces the custom
			// widgets instead of adding them twice.
			for (View v : this.customFields) {
				this.fields.removeView(v);
			}
			this.customFields.clear();

			// Each field adds a label and then its widget. For example, two fields add four views,
			// and customFields then holds label, widget, label, widget.
			for (CustomProfileField profileField : response.getCustomProfileFields()) {
				TextView label = new TextView(this);
				label.setText(profileField.getDescription());
				label.setPadding(0, 8, 0, 0);
				this.customFields.add(label);
				this.fields.addView(label);

				View v = getViewFromProfileField(profileField);
				this.customFields.add(v);
				this.fields.addView(v);
			}
		}
	}

	/**
	 * Builds the widget for one field according to its type string. Tag field_0 holds the profile
	 * field name and tag field_1 holds the type. On the option buttons, tag field_0 holds the
	 * option key as an Integer. Layout-based widgets hold the title at child 0 and the options at
	 * child 1, which buildCustomProfileFields relies on. A type that is not recognised returns
	 * null.
	 */
	private View getViewFromProfileField(CustomProfileField field) {
		View view = null;
		if (field.getType().equals("checkbox")) {

			LinearLayout vertical = new LinearLayout(this);
			vertical.setOrientation(LinearLayout.VERTICAL);
			vertical.setTag(R.id.register_custom_profile_field_0, field.getProfilefieldname());
			vertical.setTag(R.id.register_custom_profile_field_1, "checkbox");

			LinearLayout boxes = new LinearLayout(this);
			boxes.setOrientation(LinearLayout.VERTICAL);
			for (CustomProfileField.OptionData option : field.getOptions()) {
				CheckBox checkBox = new CheckBox(this);
				checkBox.setText(option.getValue());
				// Options the server marks selected start checked.
				checkBox.setChecked(option.isSelected());
				checkBox.setTag(R.id.register_custom_profile_field_0, Integer.valueOf(option.getKey()));
				boxes.addView(checkBox);
			}

			TextView textView = new TextView(this);
			textView.setText(field.getTitle());

			vertical.addView(textView);
			vertical.addView(boxes);

			vertical.setPadding(0, 0, 0, 8);
			view = vertical;
		} else if (field.getType().equals("input")) {

			EditText editText = new EditText(this);
			editText.setTag(R.id.register_custom_profile_field_0, field.getProfilefieldname());
			editText.setTag(R.id.register_custom_profile_field_1, "input");
			editText.setHint(field.getTitle());

			view = editText;
		} else if (field.getType().equals("radio")) {
			// Built like the checkbox case, but the buttons sit in a RadioGroup so that only one
			// can be checked.
			LinearLayout vertical = new LinearLayout(this);
			vertical.setOrientation(LinearLayout.VERTICAL);
			vertical.setTag(R.id.register_custom_profile_field_0, field.getProfilefieldname());
			vertical.setTag(R.id.register_custom_profile_field_1, "radio");

			RadioGroup boxes = new RadioGroup(this);
			boxes.setOrientation(LinearLayout.VERTICAL);
			for (CustomProfileField.OptionData option : field.getOptions()) {
				RadioButton radioButton = new RadioButton(this);
				radioButton.setText(option.getValue());
				radioButton.setTag(R.id.register_custom_profile_field_0, Integer.valueOf(option.getKey()));
				boxes.addView(radioButton);
				// Checked once in the group, which gives the button its id and then records it as
				// the group's choice.
				radioButton.setChecked(option.isSelected());
			}

			TextView textView = new TextView(this);
			textView.setText(field.getTitle());

			vertical.addView(textView);
			vertical.addView(boxes);

			vertical.setPadding(0, 0, 0, 8);
			view = vertical;

		} else if (field.getType().equals("select")) {

			// Only the option values go into the adapter, not the keys, so submission reports the
			// selected position instead of an option key.
			Spinner spinner = new Spinner(this);
			spinner.setTag(R.id.register_custom_profile_field_0, field.getProfilefieldname());
			spinner.setTag(R.id.register_custom_profile_field_1, "select");
			spinner.setPrompt(field.getTitle());

			ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(this, R.layout.register_spinner_item);
			for (CustomProfileField.OptionData option : field.getOptions()) {
				adapter.add(option.getValue());
			}
			spinner.setAdapter(adapter);
			// The first option starts selected.
			spinner.setSelection(0);
			view = spinner;
		} else if (field.getType().equals("select_multiple")) {

			// Built the same way as the checkbox case, and read back by the same branch in
			// buildCustomProfileFields.
			LinearLayout vertical = new LinearLayout(this);
			vertical.setOrientation(LinearLayout.VERTICAL);
			vertical.setTag(R.id.register_custom_profile_field_0, field.getProfilefieldname());
			vertical.setTag(R.id.register_custom_profile_field_1, "select_multiple");

			LinearLayout boxes = new LinearLayout(this);
			boxes.setOrientation(LinearLayout.VERTICAL);
			for (CustomProfileField.OptionData option : field.getOptions()) {
				CheckBox checkBox = new CheckBox(this);
				checkBox.setText(option.getValue());
				checkBox.setChecked(option.isSelected());
				checkBox.setTag(R.id.register_custom_profile_field_0, Integer.valueOf(option.getKey()));
				boxes.addView(checkBox);
			}

			TextView textView = new TextView(this);
			textView.setText(field.getTitle());

			vertical.addView(textView);
			vertical.addView(boxes);

			vertical.setPadding(0, 0, 0, 8);
			view = vertical;

		} else if (field.getType().equals("textarea")) {

			// A multi-line input with at least four lines and text anchored at the top; it is read
			// back like an "input" field.
			EditText editText = new EditText(this);
			editText.setTag(R.id.register_custom_profile_field_0, field.getProfilefieldname());
			editText.setTag(R.id.register_custom_profile_field_1, "textarea");
			editText.setHint(field.getTitle());
			editText.setMinLines(4);
			editText.setGravity(Gravity.TOP);
			view = editText;
		}

		return view;

	}

	/**
	 * On success the settings are applied first and then the inputs are enabled. On error or
	 * cancel only the progress bar is hidden, so the inputs stay disabled.
	 */
	private IServerRequest.ServerRequestListener<RegisterResponse> createRegisterServerRequestListener() {
		return new IServerRequest.ServerRequestListener<RegisterResponse>() {
			@Override
			public void onServerRequestSuccess(RegisterResponse response) {
				onSettingsUpdated(response);
				setEnabledAll(true);
				hideIndeterminateProgressBar();
			}

			@Override
			public void onServerRequestError(AppError error) {
				hideIndeterminateProgressBar();
				showDialog(error);
			}

			@Override
			public void onServerRequestCanceled() {
				hideIndeterminateProgressBar();
			}
		};
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the rules overlay is showing, Back closes the overlay and consumes the key instead
		// of leaving the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && this.showingRules) {
			hideRulesFrame();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Clamps years before 1905 to 1905 and stores the month 1-based. The text is month-day-year
	 * without zero padding. For example, year 1899, monthOfYear 2 and day 7 give mYear 1905,
	 * mMonth 3 and the text "3-7-1905".
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			Register.this.mYear = year;
			if (Register.this.mYear < 1905) {
				Register.this.mYear = 1905;
			}
			Register.this.mMonth = monthOfYear + 1;
			Register.this.mDay = dayOfMonth;

			Register.this.dateOfBirth.setText(new StringBuilder().append(Register.this.mMonth).append("-").append(Register.this.mDay).append("-").append(Register.this.mYear));

		}
	};

	@Override
	protected Dialog onCreateDialog(int id) {
		// The Activity's managed dialogs call this once per id and then reuse the dialog, so the
		// picker's starting date comes from the first time it opened.
		Dialog dialog = null;
		switch (id) {
		case DATE_DIALOG_ID:
			// mMonth is 1-based, the picker takes a 0-based month
			dialog = new DatePickerDialog(this, this.mDateSetListener, this.mYear, this.mMonth - 1, this.mDay);
			break;
		default:
			dialog = DialogHelper.onCreateDialog(this, id);
			break;
		}
		return dialog;
	}

	/**
	 * Checks the trimmed inputs in order and stops at the first failure with its own dialog:
	 * username present, passwords equal, password longer than 4 characters, email matching the
	 * pattern, date of birth set, rules accepted. For example, the password "abcd" has length 4
	 * and gets the too-short dialog.
	 */
	public void onClickSubmit(View v) {
		String usernameS = this.username.getText().toString().trim();
		String passwordS = this.password.getText().toString().trim();
		String confirmPasswordS = this.confirmPassword.getText().toString().trim();
		String emailS = this.emailAddress.getText().toString().trim();
		if (!usernameS.equals("")) {
			if (passwordS != null && confirmPasswordS != null) {
				if (passwordS.equals(confirmPasswordS)) {
					if (passwordS.length() > 4) {
						if (this.emailPattern.matcher(emailS).matches()) {

							if (!this.dateOfBirth.getText().toString().equals("")) {

								if (this.acceptRules.isChecked()) {

									showIndeterminateProgressBar();

									// Custom field values are read from the widgets at submit
									// time.
									List<CustomProfileField> fields = buildCustomProfileFields();

									// Sends the stored 1-based mMonth, mDay and mYear rather than
									// parsing the date text.
									ServicesManager.getServerRequestBuilder().buildRegisterAddMemberServerRequest(usernameS, emailS, passwordS, this.mMonth, this.mDay, this.mYear, fields,
											new IServerRequest.ServerRequestListener<RegisterAddMemberResponse>() {
												@Override
												public void onServerRequestSuccess(RegisterAddMemberResponse response) {

													// "moderateuser" and "registeremail" hide the
													// progress bar, show a toast and then finish the
													// screen. "registration_complete" leaves the
													// progress bar up and logs in after the toast. Any
													// other reply is shown as an unexpected-response
													// error.
													if (response.getResponse().equals("moderateuser")) {
														hideIndeterminateProgressBar();
														showToast(R.string.register_dialog_success_moderate, new Runnable() {
															@Override
															public void run() {
																Register.this.finish();
															}
														});
													} else if (response.getResponse().equals("registeremail")) {
														hideIndeterminateProgressBar();
														showToast(R.string.register_dialog_success_email, new Runnable() {
															@Override
															public void run() {
																Register.this.finish();
															}
														});
													} else if (response.getResponse().equals("registration_complete")) {

														// The progress bar is not hidden here; doLogin's
														// listener hides it when login ends.
														showToast(R.string.register_dialog_success, new Runnable() {
															@Override
															public void run() {
																// Logs in with the trimmed values that
																// registration sent.
																doLogin(usernameS, passwordS);
															}
														});
													} else {
														hideIndeterminateProgressBar();
														showDialog(new AppError(ErrorCodes.UNEXPECTED_SERVER_RESPONSE_ERROR_CODE));
													}
												}

												@Override
												public void onServerRequestError(AppError error) {
													hideIndeterminateProgressBar();
													// Codes are matched with contains, so a code that
													// includes one of these known codes gets its
													// specific message. The missing-field message fills
													// in the error's extra.
													if (error.getCode().contains(ErrorCodes.USER_NAME_TAKEN)) {
														showDialog(R.string.register_user_name_taken);
													} else if (error.getCode().contains(ErrorCodes.REQUIRED_FIELD_X_MISSING_OR_INVALID)) {
														showDialog(getString(R.string.register_field_missing, error.getExtra()));
													} else if (error.getCode().contains(ErrorCodes.EMAIL_TAKEN)) {
														showDialog(R.string.register_email_taken);
													} else {
														showDialog(error);
													}
												}

												@Override
												public void onServerRequestCanceled() {
													hideIndeterminateProgressBar();
												}

											}).asyncExecute();

								} else {
									showDialog(R.string.register_dialog_acceptrules);
								}

							} else {
								showDialog(R.string.register_dialog_dob);
							}
						} else {
							showDialog(R.string.register_dialog_emailinvalid);
						}
					} else {
						showDialog(R.string.register_dialog_passwordtooshort);
					}
				} else {
					showDialog(R.string.register_dialog_passwordmismatch);
				}
			} else {
				showDialog(R.string.register_dialog_passwordmissing);
			}
		} else {
			showDialog(R.string.register_dialog_usernamemissing);
		}
	}

	/**
	 * Walks customFields and turns each widget back into a CustomProfileField. Labels are plain
	 * TextViews with no type tag, so they match no branch and are skipped.
	 */
	private List<CustomProfileField> buildCustomProfileFields() {

		ArrayList<CustomProfileField> fields = new ArrayList<CustomProfileField>();

		for (View field : this.customFields) {
			String type = (String) field.getTag(R.id.register_custom_profile_field_1);
			if (field instanceof LinearLayout) {

				// Sends one entry for the field even when nothing is checked, in which case its
				// option list is empty. Each checked box becomes an option with an empty value,
				// its key and true.
				if (type.equals("checkbox") || type.equals("select_multiple")) {

					CustomProfileField customField = new CustomProfileField();
					customField.setType(type);

					LinearLayout boxes = (LinearLayout) field;

					customField.setProfilefieldname((String) boxes.getTag(R.id.register_custom_profile_field_0));
					// Child 0 is the title TextView and child 1 is the option container.
					boxes = (LinearLayout) boxes.getChildAt(1);
					ArrayList<CustomProfileField.OptionData> options = new ArrayList<CustomProfileField.OptionData>();

					for (int a = 0; a < boxes.getChildCount(); a++) {
						CheckBox checkBox = (CheckBox) boxes.getChildAt(a);
						if (checkBox.isChecked()) {
							CustomProfileField.OptionData data = customField.new OptionData("",
									((Integer) checkBox.getTag(R.id.register_custom_profile_field_0)).intValue(), true);

							options.add(data);
						}
					}
					customField.setOptions(options);
					fields.add(customField);

				} else if (type.equals("radio")) {
					CustomProfileField customField = new CustomProfileField();
					customField.setType(type);

					LinearLayout boxes = (LinearLayout) field;

					customField.setProfilefieldname((String) boxes.getTag(R.id.register_custom_profile_field_0));
					RadioGroup buttons = (RadioGroup) boxes.getChildAt(1);

					// A radio field is sent only when a button is checked.
					if (buttons.getCheckedRadioButtonId() != View.NO_ID) {
						// The checked id is the one the RadioGroup gave the button, so the
						// activity-wide lookup finds it.
						RadioButton checkedButton = (RadioButton) findViewById(buttons.getCheckedRadioButtonId());
						CustomProfileField.OptionData data = customField.new OptionData("",
								((Integer) checkedButton.getTag(R.id.register_custom_profile_field_0)).intValue(), true);

						customField.setOptions(Arrays.asList(data));
						fields.add(customField);
					}

				}

			} else if (field instanceof EditText) {

				CustomProfileField customField = new CustomProfileField();
				customField.setType(type);
				EditText editText = (EditText) field;
				// Empty inputs are left out rather than sent as empty values, and the text is sent
				// untrimmed.
				if (!editText.getText().toString().equals("")) {
					customField.setCurrentvalue(editText.getText().toString());
					customField.setProfilefieldname((String) editText.getTag(R.id.register_custom_profile_field_0));
					fields.add(customField);
				}

			} else if (field instanceof Spinner) {

				CustomProfileField customField = new CustomProfileField();
				customField.setType(type);

				Spinner spinner = (Spinner) field;
				if (spinner.getSelectedView() != null) {

					// The option's value is the field name and its key is the selected position.
					// For example, with options A, B and C and B chosen, the key is 1.
					CustomProfileField.OptionData data = customField.new OptionData((String) spinner.getTag(R.id.register_custom_profile_field_0),
							spinner.getSelectedItemPosition(), true);

					customField.setOptions(Arrays.asList(data));
					customField.setProfilefieldname((String) spinner.getTag(R.id.register_custom_profile_field_0));
					fields.add(customField);
				}
			}
		}

		return fields;
	}

	/**
	 * Logs in with the credentials that were just registered. Success hides the progress bar and
	 * opens Home. An error shows its dialog and leaves the user on this screen.
	 */
	protected void doLogin(String username, String password) {
		IAuthenticator auth = ServicesManager.getAuthenticator();
		auth.login(new IAuthenticator.AuthenticatorListener() {

			@Override
			public void onSuccess() {
				hideIndeterminateProgressBar();
				goToHome();
			}

			@Override
			public void onError(AppError error) {
				showDialog(error);
				hideIndeterminateProgressBar();
			}

			@Override
			public void onCanceled() {
				hideIndeterminateProgressBar();
			}
		}, username, password);
	}

	private void goToHome() {
		NavigationActivityHelper.startActivityWithClearTop(this, Home.class);
	}

	@Override
	public boolean showMainMenu() {
		return false;
	}

}
