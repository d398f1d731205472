/*
 * Drives global search through the screens under Robolectric. Each search starts on Home as a
 * guest, opens the options form with the search key, types a query and presses the control beside
 * the query field. The results screen that opens is then read row by row through its adapter.
 * Options are set on the form's preference widgets before searching. A row's tap is judged by the
 * intent it starts, and a refusal by the alert it raises.
 */
package com.ixvetec.activity;

import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ixvetec.activity.GlobalSearchOptionsActivity.GlobalSearchOptions;
import com.ixvetec.build_1006.R;
import com.ixvetec.view.PaginableListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Global search: the options form opened by the search key, the search, its paged results and the rows. */
@RunWith(RobolectricTestRunner.class)
public class GlobalSearchTest extends ScreenTestSupport {

	/**
	 * Skipping login lands on Home as a guest, and the search key event there starts the options
	 * screen, which next() builds from the captured intent.
	 */
	private static GlobalSearchOptionsActivity form() throws Exception {
		Login login = start(Login.class);
		click(login, R.id.skip_login_text);
		Home home = (Home) next(login);
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH));
		return (GlobalSearchOptionsActivity) next(home);
	}

	private static void query(GlobalSearchOptionsActivity form, String query) {
		// The submit control is found by position, as the child at index 1 of the query field's
		// parent, so it depends on that layout order.
		type(form, R.id.global_search_query, query);
		((ViewGroup) form.findViewById(R.id.global_search_query).getParent()).getChildAt(1).performClick();
	}

	private static GlobalSearchResultsActivity search(GlobalSearchOptionsActivity form, String query) throws Exception {
		query(form, query);
		GlobalSearchResultsActivity results = (GlobalSearchResultsActivity) next(form);
		// Waits until the pager reports page 1, so the first page's rows are in the adapter before
		// anyone reads titles().
		await(() -> ((PaginableListView) results.getListView()).getPageNav().getPagenumber() == 1);
		return results;
	}

	/**
	 * Keys are string resources, resolved through s(), which is an instance method, so these
	 * helpers cannot be static.
	 */
	private void check(GlobalSearchOptionsActivity form, int key, boolean checked) {
		((CheckBoxPreference) form.findPreference(s(key))).setChecked(checked);
	}

	private void choose(GlobalSearchOptionsActivity form, int key, String value) {
		((ListPreference) form.findPreference(s(key))).setValue(value);
	}

	/**
	 * Both refusals happen on the form itself and start no results screen.
	 */
	@Test
	public void aQueryShorterThanFourLettersOrOfCommonWordsOnlyIsRefused() throws Exception {
		GlobalSearchOptionsActivity form = form();
		// Seven characters counting the spaces, but only three letters once trimmed, so it is
		// refused as too short.
		query(form, "  abc  ");
		assertEquals(s(R.string.global_search_query_too_short), dialog());
		query(form, "with this");
		assertEquals(s(R.string.global_search_options_words_very_common_dialog), dialog());
		assertNull(shadowOf(form).getNextStartedActivity());
	}

	/**
	 * "forum" fills two pages of five, ordered by relevance, and rows open different screens by
	 * content type.
	 */
	@Test
	public void aKeywordSearchFindsEveryContentTypeMostRelevantFirstOnTwoPagesAndItsRowsOpenThem() throws Exception {
		GlobalSearchResultsActivity results = search(form(), "forum");
		assertEquals(s(R.string.global_search_results_title), text(results, R.id.title_text));
		assertEquals(Arrays.asList("Forum upgrade", "Forum upgrade", "Welcome to the forum", "The app is here", "Using the new site"),
				titles(results));
		ListAdapter adapter = results.getListAdapter();
		// Asking for position 5, one past the five loaded rows, is what loads the second page, so
		// titles() grows from 5 to 10.
		adapter.getView(5, null, results.getListView());
		await(() -> titles(results).size() == 10);
		assertEquals(Arrays.asList("Mobile app released", "Server maintenance", "Welcome to the new site", "Rules of the road",
				"Hello from Lisbon"), titles(results).subList(5, 10));
		// A count of exactly 10 means no loading row remains after the second page.
		assertEquals(10, adapter.getCount());
		// Each click is read back from the next started intent: row 0 carries blog id "4" and row
		// 4 carries content id "7".
		adapter.getView(0, null, results.getListView()).performClick();
		assertEquals("4", started(results).getStringExtra(BlogActivity.INTENT_EXTRA_BLOG_ID));
		adapter.getView(4, null, results.getListView()).performClick();
		assertEquals("7", started(results).getStringExtra(CmsActivity.INTENT_EXTRA_CONTENT_ID));
		adapter.getView(2, null, results.getListView()).performClick();
		// Row 2 starts no screen at all.
		assertNull(shadowOf(results).getNextStartedActivity());
	}

	/**
	 * The keyword search is switched off so that only the user name is matched.
	 */
	@Test
	public void aUserNameSearchFindsWhatTheMemberWrote() throws Exception {
		GlobalSearchOptionsActivity form = form();
		check(form, R.string.global_search_search_by_keyword, false);
		check(form, R.string.global_search_search_by_username, true);
		GlobalSearchResultsActivity results = search(form, "Alice");
		// search() waits only for page 1, so this also waits for all five rows.
		await(() -> titles(results).size() == 5);
		assertEquals("How do I change my avatar?", titles(results).get(0));
		for (int i = 0; i < 5; i++) {
			View row = results.getListAdapter().getView(i, null, results.getListView());
			// The byline is lower case, "alice", although the query was "Alice".
			assertTrue(((TextView) row.findViewById(R.id.username_and_date_text)).getText().toString().startsWith("by alice on "));
		}
	}

	@Test
	public void aTagSearchFindsTheTaggedEntriesAndRefusesATagThatNothingHas() throws Exception {
		GlobalSearchOptionsActivity form = form();
		check(form, R.string.global_search_search_by_keyword, false);
		check(form, R.string.global_search_search_by_tag, true);
		GlobalSearchResultsActivity results = search(form, "summer");
		assertEquals(Arrays.asList("Hiking in the mountains", "A week by the sea"), titles(results));
		// The same form is reused: "forum" is not a tag on any entry, so the form refuses it with
		// an alert.
		query(form, "forum");
		assertEquals(s(R.string.global_search_options_invalid_tag_specified_dialog), dialog());
	}

	@Test
	public void theContentTypeDateAndOrderOptionsChangeWhatComesBack() throws Exception {
		GlobalSearchOptionsActivity form = form();
		// Ticking the article type narrows the same query to four titles.
		check(form, R.string.global_search_article_content_type, true);
		assertEquals(Arrays.asList("Using the new site", "Mobile app released", "Server maintenance", "Welcome to the new site"),
				titles(search(form, "forum")));
		check(form, R.string.global_search_article_content_type, false);
		// Values pair a day count with before or after, as "7-after" here; "365-before" below is
		// split into "365" and "before".
		choose(form, R.string.global_search_find_post_from_list, "7-after");
		assertEquals(Arrays.asList("The app is here"), titles(search(form, "forum")));
		choose(form, R.string.global_search_find_post_from_list, "365-before");
		// Ascending dateline puts the oldest first; only the first three titles are checked.
		choose(form, R.string.global_search_sort_results_by, "dateline-ascending");
		assertEquals(Arrays.asList("Welcome to the forum", "Hello from Lisbon", "Rules of the road"),
				titles(search(form, "forum")).subList(0, 3));
	}

	@Test
	public void aSearchThatFindsNothingShowsNoRows() throws Exception {
		GlobalSearchResultsActivity results = search(form(), "zebra crossing");
		// Zero means there are no rows and no loading row either.
		assertEquals(0, results.getListAdapter().getCount());
	}

	/**
	 * GlobalSearchOptions reads the stored preferences; anything missing falls back to a default.
	 */
	@Test
	public void theOptionsUnpackWhatIsStoredAndFallBackToTheirDefaults() throws Exception {
		GlobalSearchOptionsActivity form = start(GlobalSearchOptionsActivity.class);
		// A preferences file that holds nothing, so every getter below returns its default.
		GlobalSearchOptions defaults = form.new GlobalSearchOptions(app.getSharedPreferences("nothing stored", 0));
		assertTrue(defaults.isKeywordSearch());
		assertFalse(defaults.isUsernameSearch() || defaults.isTagSearch());
		// With no content type stored, the list of types to search for is empty.
		assertEquals(Arrays.asList(), defaults.getSearchFor());
		assertEquals(Arrays.asList("0", "after", "relevance", "descending"),
				Arrays.asList(defaults.getSearchDate(), defaults.getBeforeAfter(), defaults.getSortBy(), defaults.getOrder()));
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
		// Stores three content types, a date choice and the sort value "date-line-ascending",
		// which differs from the "dateline-ascending" used above.
		prefs.edit().putBoolean(s(R.string.global_search_post_content_type), true).putBoolean(s(R.string.global_search_article_content_type), true)
				.putBoolean(s(R.string.global_search_blogcomments_content_type), true).putString(s(R.string.global_search_find_post_from_list),
						"365-before").putString(s(R.string.global_search_sort_results_by), "date-line-ascending").commit();
		GlobalSearchOptions stored = form.new GlobalSearchOptions(form);
		// The ids of the three stored types, checked in this order.
		assertEquals(Arrays.asList(18, 1, 16), stored.getSearchFor());
		// The date comes back split from "365-before", while sort and order stay at relevance and
		// descending.
		assertEquals(Arrays.asList("365", "before", "relevance", "descending"),
				Arrays.asList(stored.getSearchDate(), stored.getBeforeAfter(), stored.getSortBy(), stored.getOrder()));
	}
}
