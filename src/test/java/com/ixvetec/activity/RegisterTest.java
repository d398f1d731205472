/*
 * Tests sign-up, reached from Login's sign-up button. Register loads the rules and builds the
 * custom fields into a container, and the test waits until it has twelve children before doing
 * anything. Each submit either shows an alert, which is read and dismissed, or after success shows
 * a toast and moves on to Home. Fields are located by position, so the layout order matters.
 */
package com.ixvetec.activity;

import android.app.DatePickerDialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.ixvetec.build_1006.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Sign up from Login: rules, custom fields, the form checks in order, the server answers. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends ScreenTestSupport {

	private Register open() throws Exception {
		Login login = start(Login.class);
		click(login, R.id.signup_button);
		Register reg = (Register) next(login);
		// The custom fields are built only after loading, and the container is complete at twelve
		// children.
		await(() -> fields(reg).getChildCount() == 12);
		return reg;
	}

	private static ViewGroup fields(Register reg) {
		return reg.findViewById(R.id.register_fields_container);
	}

	private static ViewGroup options(Register reg, int field) {
		// Field n is taken from index 2n+1 of the container, and its choices from child 1 of that
		// view.
		return (ViewGroup) ((ViewGroup) fields(reg).getChildAt(2 * field + 1)).getChildAt(1);
	}

	private static void press(Register reg) {
		ViewGroup form = (ViewGroup) reg.findViewById(R.id.register_username).getParent();
		// The submit control is the last child of the form that holds the username field.
		form.getChildAt(form.getChildCount() - 1).performClick();
	}

	private static String submit(Register reg) throws Exception {
		press(reg);
		return dialog();
	}

	private static void pickBirthday(Register reg) {
		click(reg, R.id.register_dob);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The month argument counts from zero, so 2 is March; the date 3 March 1985 is shown as
		// "3-3-1985".
		picker.updateDate(1985, 2, 3);
		picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the picker's callbacks before the date is read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void signUpChecksTheFormInOrderThenLogsTheNewMemberIn() throws Exception {
		Register reg = open();
		click(reg, R.id.register_rulesstatement);
		assertTrue(text(reg, R.id.register_webview).contains("through " + s(R.string.app_name) + " is free"));
		assertEquals("Location", ((EditText) fields(reg).getChildAt(1)).getHint());
		assertEquals(4, ((EditText) fields(reg).getChildAt(3)).getMinLines());
		assertEquals(3, ((Spinner) fields(reg).getChildAt(5)).getCount());

		// Password, confirmation and email are all wrong at once, so each submit shows only the
		// first failed check in order.
		type(reg, R.id.register_password, "abcd");
		type(reg, R.id.register_confirmpassword, "abcx");
		type(reg, R.id.register_emailaddress, "bob@");
		assertEquals(s(R.string.register_dialog_usernamemissing), submit(reg));
		type(reg, R.id.register_username, "bob");
		assertEquals(s(R.string.register_dialog_passwordmismatch), submit(reg));
		type(reg, R.id.register_confirmpassword, "abcd");
		// "abcd" is four characters and is refused as too short, while "abcde" with five passes.
		assertEquals(s(R.string.register_dialog_passwordtooshort), submit(reg));
		type(reg, R.id.register_password, "abcde");
		type(reg, R.id.register_confirmpassword, "abcde");
		assertEquals(s(R.string.register_dialog_emailinvalid), submit(reg));
		type(reg, R.id.register_emailaddress, "Bob@Example.com");
		assertEquals(s(R.string.register_dialog_dob), submit(reg));
		pickBirthday(reg);
		assertEquals("3-3-1985", text(reg, R.id.register_dob));
		assertEquals(s(R.string.register_dialog_acceptrules), submit(reg));

		click(reg, R.id.register_acceptrules);
		((EditText) fields(reg).getChildAt(1)).setText("Paris");
		// Picks a choice in each of fields 3, 4 and 5 so that the custom fields are filled.
		options(reg, 3).getChildAt(1).performClick();
		options(reg, 4).getChildAt(2).performClick();
		options(reg, 5).getChildAt(0).performClick();
		press(reg);
		await(() -> s(R.string.register_dialog_success).equals(ShadowToast.getTextOfLatestToast()));
		// Two seconds on the main looper let the delayed move to Home happen, where bob is greeted
		// as logged in.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("Welcome, bob!", text(next(reg), R.id.logged_welcome_text));
	}

	@Test
	public void rulesThatAreNoFormatShowAsTheyAre() throws Exception {
		// The percent sign must come through unchanged instead of being taken as a format
		// specifier.
		server.setForumRules("Be 100% polite.");
		Register reg = open();
		click(reg, R.id.register_rulesstatement);
		assertEquals("Be 100% polite.", text(reg, R.id.register_webview));
	}

	@Test
	public void theFirstOfTheServersFormErrorsIsShown() throws Exception {
		Register reg = open();
		type(reg, R.id.register_username, "Alice");
		type(reg, R.id.register_password, "secret");
		type(reg, R.id.register_confirmpassword, "secret");
		type(reg, R.id.register_emailaddress, "alice@example.com");
		pickBirthday(reg);
		click(reg, R.id.register_acceptrules);
		assertEquals(s(R.string.register_user_name_taken), submit(reg));
		type(reg, R.id.register_username, "carol");
		assertEquals(s(R.string.register_email_taken), submit(reg));
		type(reg, R.id.register_emailaddress, "carol@example.com");
		// Location was left empty, so the server's message for that field comes last, with the
		// field's name quoted.
		assertEquals("Fill in the field \"Location\" correctly.", submit(reg));
	}
}
