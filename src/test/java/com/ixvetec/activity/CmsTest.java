/*
 * Robolectric tests that drive the Articles screens from a logged-in home menu through categories,
 * article lists, one article, its comments and the publish form. The helpers build on each other.
 * categories() builds the categories tab and keeps its controller in tab, so a test can pause and
 * resume it to make the list load again. open() shows one category's articles, and article() opens
 * the first Guides article. settle() sends one more request and waits for its answer, which works
 * because the scheduler runs requests in turn. The Before and After pair turns real spinner
 * selection on for each test and off again afterwards.
 */
package com.ixvetec.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.ixvetec.build_1006.R;
import com.ixvetec.error.AppError;
import com.ixvetec.model.beans.Article;
import com.ixvetec.model.beans.CmsCategory;
import com.ixvetec.server.requests.IServerRequest.ServerRequestListener;
import com.ixvetec.server.requests.RequestServicesManager;
import com.ixvetec.util.ServicesManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Articles: categories and paged lists, an article's pages and attachments, comments, share, publish and edit, search. */
@RunWith(RobolectricTestRunner.class)
public class CmsTest extends ScreenTestSupport {

	/**
	 * System property that Robolectric reads to choose how spinner selection behaves; it is set
	 * only for the length of each test.
	 */
	private static final String REAL_SPINNER_SELECTION = "robolectric.useRealSpinnerSelection";

	/** The Articles tab's content. */
	private ActivityController<CmsCategoriesList> tab;

	/** A device calls onItemSelected once, at layout; Robolectric's spinner also calls it inside setSelection(int). */
	@Before
	public void realSpinnerSelection() {
		// Set before the test builds any spinner, so the page spinner reports each selection once,
		// as a device would.
		System.setProperty(REAL_SPINNER_SELECTION, "true");
	}

	@After
	public void shadowSpinnerSelection() {
		// Clearing the property brings back Robolectric's default spinner behaviour after each
		// test.
		System.clearProperty(REAL_SPINNER_SELECTION);
	}

	/**
	 * The same adapter slot holds CmsCategory items while categories are shown and Article items
	 * once a category is opened, so callers cast items to what they expect.
	 */
	private static ListAdapter rows(BaseListActivity list) {
		return list.getListAdapter();
	}

	/**
	 * Passing null as convertView builds a new view from the adapter's current data each time,
	 * instead of reusing one built earlier.
	 */
	private static View row(BaseListActivity list, int position) {
		return rows(list).getView(position, null, list.getListView());
	}

	/**
	 * Throws a ClassCastException if the id is not a TextView, or a NullPointerException if the
	 * row has no such view.
	 */
	private static String rowText(BaseListActivity list, int position, int id) {
		return ((TextView) row(list, position).findViewById(id)).getText().toString();
	}

	/** Waits for the requests sent so far (the scheduler runs them in turn) and lets the views lay out. */
	private static void settle() throws Exception {
		// Only a success adds to done, so an error or a cancel leaves the wait below still
		// waiting.
		List<CmsCategory> done = new ArrayList<>();
		ServicesManager.getServerRequestBuilder().buildCmsCategoryListServerRequest(new ServerRequestListener<List<CmsCategory>>() {
			public void onServerRequestSuccess(List<CmsCategory> response) {
				done.addAll(response);
			}

			public void onServerRequestError(AppError error) {
			}

			public void onServerRequestCanceled() {
			}
		}).asyncExecute();
		// Once this extra request has an answer, every request queued before it has also been
		// handled.
		await(() -> !done.isEmpty());
		// Runs the main-looper work that the answers posted, including anything delayed up to 100
		// ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** The Articles entry of alice's menu: CmsTab, whose categories tab holds CmsCategoriesList. */
	private CmsCategoriesList categories() throws Exception {
		Home home = loggedHome();
		// Menu item 2 is the Articles entry; the next activity started from home is the CmsTab.
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		TabHost.TabSpec spec = shadowOf(((CmsTab) next(home)).getTabHost()).getSpecByTag("categories");
		// The tab content is built from the spec's intent and kept in the tab field, so tests can
		// later call tab.pause().resume() to reload the list.
		tab = Robolectric.buildActivity(CmsCategoriesList.class, shadowOf(spec).getContentAsIntent()).setup();
		// The two categories, News and Guides, have arrived once the count reaches 2.
		await(() -> rows(tab.get()).getCount() == 2);
		return tab.get();
	}

	/** The articles of the category at position (0 News, 1 Guides). */
	private static CmsCategoriesList open(CmsCategoriesList list, int position) throws Exception {
		// The id is read before the click, because afterwards the adapter holds articles instead
		// of categories.
		String id = ((CmsCategory) rows(list).getItem(position)).getCategoryId();
		shadowOf(list.getListView()).performItemClick(position);
		// Checking the first article's category id, not just its type, means articles left over
		// from another category don't end the wait.
		await(() -> rows(list).getItem(0) instanceof Article && ((Article) rows(list).getItem(0)).getCategoryId().equals(id));
		return list;
	}

	/** The Guides article (alice's: two pages, an image attached, a comment), opened from its row. */
	private CmsActivity article() throws Exception {
		CmsCategoriesList list = open(categories(), 1);
		// Clicking the first Guides row starts CmsActivity, and settle() waits until its requests
		// are answered.
		row(list, 0).performClick();
		CmsActivity cms = (CmsActivity) next(list);
		settle();
		return cms;
	}

	/** The form's submit, its success toast, and the form closing when the toast ends. */
	private String submit(PublishFormActivity form) throws Exception {
		// Clearing the toasts first means the wait below only ends on the toast from this submit.
		ShadowToast.reset();
		click(form, R.id.publish_button_submit);
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		// Two seconds on the main looper let the toast end, and the form finishes when it does.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(form.isFinishing());
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void categoriesOpenAPagedArticleListAndBackReturnsToThem() throws Exception {
		CmsCategoriesList list = open(categories(), 0);
		assertEquals("Articles: News", text(list, R.id.title_text));
		assertEquals(6, rows(list).getCount());
		// The view for the last position is built before the wait, and the wait then needs item 5
		// filled while the count stays 6.
		row(list, 5);
		await(() -> rows(list).getCount() == 6 && rows(list).getItem(5) != null);
		assertEquals("Welcome to the new site", rowText(list, 5, R.id.title_text));
		// Back from an article list returns to the categories in the same activity, not to an
		// earlier screen.
		list.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("Articles: Categories", text(list, R.id.title_text));
		assertEquals("Guides", rows(list).getItem(1).toString());

		// Guides, then at once News (the scheduler's worker waits for its lock): Guides' answer is not shown.
		String news = ((CmsCategory) rows(list).getItem(0)).getCategoryId();
		String guides = ((CmsCategory) rows(list).getItem(1)).getCategoryId();
		// While the test holds the scheduler's monitor, the worker cannot run either request. The
		// Guides click, the back and the News click all happen before any answer arrives, so only
		// the later News request may reach the list.
		synchronized (RequestServicesManager.getServerRequestScheduler()) {
			shadowOf(list.getListView()).performItemClick(1);
			list.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			shadowOf(list.getListView()).performItemClick(0);
		}
		List<String> shown = new ArrayList<>();
		// Each change to the data that shows articles records the category of its first row, so a
		// Guides answer that appeared even once would be caught.
		rows(list).registerDataSetObserver(new DataSetObserver() {
			public void onChanged() {
				if (rows(list).getCount() > 0 && rows(list).getItem(0) instanceof Article) {
					shown.add(((Article) rows(list).getItem(0)).getCategoryId());
				}
			}
		});
		await(() -> shown.contains(news));
		assertFalse(shown.contains(guides));
	}

	@Test
	public void articleShowsItsSecondPageAndItsAttachmentFullScreen() throws Exception {
		CmsActivity cms = article();
		assertEquals("The menu key opens every part of the forum.", text(cms, R.id.post_data_text));
		Spinner pages = (Spinner) cms.findViewById(R.id.page_list);
		assertEquals(2, pages.getCount());
		// With real selection on, setSelection fires onItemSelected once, which requests page 2;
		// settle() then waits for that request.
		pages.setSelection(1);
		settle();
		await(() -> text(cms, R.id.post_data_text).startsWith("Articles can show"));
		click(cms, R.id.has_attach);
		// Clicking the attachment toggle shows the attachment area that holds the image views.
		assertEquals(View.VISIBLE, cms.findViewById(R.id.post_attach_data).getVisibility());
		ImageView image = (ImageView) ((ViewGroup) cms.findViewById(R.id.post_attach_images)).getChildAt(0);
		// Waits for the attached image to load, recognised by its bitmap being 64 pixels wide.
		await(() -> ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 64);
		image.performClick();
		// Clicking the thumbnail opens a full-screen activity, whose picture view gets its image
		// after loading.
		ImageView full = (ImageView) next(cms).findViewById(R.id.picture);
		await(() -> full.getDrawable() != null);
	}

	@Test
	public void commentBadgeOpensTheCommentsOrWritingTheFirstOne() throws Exception {
		CmsCategoriesList list = open(categories(), 1);
		View badge = row(list, 0).findViewById(R.id.count_text);
		// The badge shows the comment count, here 1. For an article with no comments it shows "+"
		// instead, as checked below.
		assertEquals("1", ((TextView) badge).getText());
		badge.performClick();
		BaseListActivity comments = (BaseListActivity) next(list);
		await(() -> rows(comments).getCount() == 1);
		assertEquals("Very useful, thanks!", rowText(comments, 0, R.id.comment_text));
		list.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		badge = row(open(list, 0), 0).findViewById(R.id.count_text);
		assertEquals("+", ((TextView) badge).getText());
		badge.performClick();
		BaseListActivity first = (BaseListActivity) next(list);
		// With no comments, the badge opens the comment list and shows the new-comment dialog
		// straight away.
		AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(form.isShowing());
		form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// An empty comment is refused with the too-short message, and the empty-list view stays
		// visible.
		assertEquals(s(R.string.comment_too_short), dialog());
		assertEquals(View.VISIBLE, first.findViewById(R.id.no_data_view).getVisibility());
		// With no comments, the list's first view reopens the comment form.
		first.getListView().getAdapter().getView(0, null, first.getListView()).performClick();
		form = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(form).getView()).setText("First!");
		form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(() -> rows(first).getCount() == 1);
		assertEquals("First!", rowText(first, 0, R.id.comment_text));
		assertEquals("alice", rowText(first, 0, R.id.username_text));
		// Pausing and resuming the categories tab reloads the list, so the badge changes from "+"
		// to the new count 1.
		tab.pause().resume();
		await(() -> rowText(list, 0, R.id.count_text).equals("1"));
	}

	@Test
	public void shareBuildsTheMailWithTheArticlesAddress() throws Exception {
		CmsActivity cms = article();
		click(cms, R.id.share_button);
		// The share click starts a chooser, and the mail intent sits inside it as EXTRA_INTENT.
		Intent mail = started(cms).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("Using the new site", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		// The body is the article text, a blank line, then the forum URL with content.php? and the
		// article's id.
		assertEquals("The menu key opens every part of the forum.\n\n" + forumUrl + "/content.php?7", mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void theAuthorEditsAnArticleAndANewOnePublishedIntoACategoryIsListed() throws Exception {
		CmsCategoriesList list = open(categories(), 1);
		row(list, 0).performClick();
		// Built through a controller rather than next(), so view.pause().resume() can later make
		// the article reload its edited title.
		ActivityController<CmsActivity> view = Robolectric.buildActivity(CmsActivity.class, started(list)).setup();
		settle();
		click(view.get(), R.id.edit_button);
		PublishFormActivity edit = (PublishFormActivity) next(view.get());
		settle();
		assertEquals("Using the new site", text(edit, R.id.publish_title));
		type(edit, R.id.publish_title, "Using the forum");
		// Submitting an existing article shows the edit toast, not the publish toast.
		assertEquals(s(R.string.cms_edit_success_dialog), submit(edit));
		view.pause().resume();
		await(() -> text(view.get(), R.id.cms_title_text).equals("Using the forum"));

		list.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		open(list, 0);
		click(list, R.id.topbar_button);
		PublishFormActivity create = (PublishFormActivity) next(list);
		type(create, R.id.publish_title, "Forum party");
		type(create, R.id.publish_body, "Cake for everyone.");
		settle();
		click(create, R.id.publish_button_change);
		AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
		// Category position 0 is News; the status spinner is left alone, so its default status
		// applies, shown as "(Published)".
		shadowOf((ListView) options.findViewById(R.id.cms_post_options_category_listview)).performItemClick(0);
		options.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the main-looper work queued by the dialog's button, so the form's label is updated
		// before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("News (Published)", text(create, R.id.publish_at_name));
		assertEquals(s(R.string.cms_publish_success_dialog), submit(create));
		tab.pause().resume();
		await(() -> rowText(list, 0, R.id.title_text).equals("Forum party"));
		assertTrue(rowText(list, 0, R.id.username_and_date_text).startsWith("by alice on "));
	}

	@Test
	public void publishFormAsksForTitleTextAndCategoryAndASavedArticleHasNoCommentsOrShare() throws Exception {
		CmsCategoriesList list = open(categories(), 1);
		click(list, R.id.topbar_button);
		PublishFormActivity form = (PublishFormActivity) next(list);
		settle();
		click(form, R.id.publish_button_submit);
		assertEquals(s(R.string.cms_publish_title_empty), dialog());
		type(form, R.id.publish_title, "Draft");
		click(form, R.id.publish_button_submit);
		assertEquals(s(R.string.cms_publish_message_empty), dialog());
		type(form, R.id.publish_body, "Not ready yet.");
		click(form, R.id.publish_button_submit);
		assertEquals(s(R.string.cms_publish_choose_a_section), dialog());
		click(form, R.id.publish_button_change);
		AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf((ListView) options.findViewById(R.id.cms_post_options_category_listview)).performItemClick(1);
		((Spinner) options.findViewById(R.id.cms_post_options_publish_status_spinner)).setSelection(1);
		options.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		submit(form);
		tab.pause().resume();
		await(() -> rowText(list, 0, R.id.title_text).equals("Draft"));
		assertEquals("by alice, not published yet", rowText(list, 0, R.id.username_and_date_text));
		row(list, 0).performClick();
		CmsActivity cms = (CmsActivity) next(list);
		settle();
		// An article that is not published has comments and share turned off, but its author can
		// still edit it.
		assertFalse(cms.findViewById(R.id.comments_button).isEnabled());
		assertFalse(cms.findViewById(R.id.share_button).isEnabled());
		assertEquals(View.VISIBLE, cms.findViewById(R.id.edit_button).getVisibility());
	}

	@Test
	public void searchFindsArticlesAndSaysWhenNothingMatches() throws Exception {
		CmsCategoriesList list = categories();
		list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH));
		SearchCmsList search = (SearchCmsList) next(list);
		// Upper-case MEETUP finds "Summer meetup", so the search ignores case.
		type(search, R.id.search_edittext, "MEETUP");
		click(search, R.id.search_button);
		await(() -> rows(search).getCount() == 1);
		assertEquals("Summer meetup", rowText(search, 0, R.id.title_text));
		type(search, R.id.search_edittext, "zebra");
		click(search, R.id.search_button);
		// A search with no results shows the no-matches dialog and leaves the list with zero rows.
		assertEquals(s(R.string.dialog_no_matches_text), dialog());
		assertEquals(0, rows(search).getCount());
	}
}
