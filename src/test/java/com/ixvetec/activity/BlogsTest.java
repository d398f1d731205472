/*
 * Each test drives real activities under Robolectric against the local forum server set up by the
 * support classes, then checks the list titles, texts and dialogs they show. The helpers build
 * activities from intents: a tab's content intent, or a BlogEntriesList intent with one action and
 * at most one extra. await polls the main looper until a list's titles equal an exact sequence, so
 * both the order and the count matter. A next page is loaded by asking the adapter for the loading
 * row's view, as scrolling to it would.
 */
package com.ixvetec.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.ixvetec.build_1006.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Blogs: the tabs, the lists by kind, categories, one entry, publishing, editing and search, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BlogsTest extends ScreenTestSupport {

	/**
	 * Skipping login opens Home as a guest; next gives the activity that login started.
	 */
	private static Home guestHome() throws Exception {
		Login login = start(Login.class);
		click(login, R.id.skip_login_text);
		return (Home) next(login);
	}

	/**
	 * The options menu opens from a MENU key event; item 3 of its dialog opens BlogsTab.
	 */
	private static BlogsTab blogsFromMenu(Activity home) throws Exception {
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		return (BlogsTab) next(home);
	}

	private static ActivityController<? extends Activity> launch(Intent intent) throws Exception {
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
	}

	/**
	 * Null when the tab host has no tab of that tag, which lets the guest case check that myBlog
	 * is absent.
	 */
	private static BaseListActivity tab(BlogsTab tabs, String tag) throws Exception {
		TabHost.TabSpec spec = shadowOf(tabs.getTabHost()).getSpecByTag(tag);
		return spec == null ? null : (BaseListActivity) launch(shadowOf(spec).getContentAsIntent()).get();
	}

	/**
	 * With a null extra the intent carries the action alone, as the my blog and recent lists need.
	 */
	private static BaseListActivity list(String action, String extra, String value) throws Exception {
		Intent intent = new Intent(action).setClassName("com.ixvetec.build_1006", BlogEntriesList.class.getName());
		return (BaseListActivity) launch(extra == null ? intent : intent.putExtra(extra, value)).get();
	}

	/**
	 * Waits for exactly these titles in this order, then returns them; a timeout fails the test.
	 */
	private static List<String> await(BaseListActivity list, String... titles) throws Exception {
		await(() -> titles(list).equals(Arrays.asList(titles)));
		return titles(list);
	}

	@Test
	public void blogsMenuOpensTheTabsWhoseListsShowEntriesMyBlogOnlyWhenLogged() throws Exception {
		BlogsTab guest = blogsFromMenu(guestHome());
		assertNull(tab(guest, "myBlog"));
		await(tab(guest, "popular"), "A week by the sea", "A winter soup", "Baking bread at home", "Hiking in the mountains", "Weekly digest");
		BlogsTab tabs = blogsFromMenu(loggedHome());
		BaseListActivity recent = tab(tabs, "recent");
		await(recent, "A winter soup", "Weekly digest", "Hiking in the mountains", "Forum upgrade", "Baking bread at home");
		// Position 5 is past the five rows of page 1, so this builds the loading row, whose
		// showing requests page 2; the list then holds seven entries.
		recent.getListAdapter().getView(5, null, recent.getListView());
		await(recent, "A winter soup", "Weekly digest", "Hiking in the mountains", "Forum upgrade", "Baking bread at home",
				"Welcome to the blogs", "A week by the sea");
		BaseListActivity mine = tab(tabs, "myBlog");
		await(mine, "A winter soup", "Hiking in the mountains", "Baking bread at home", "A week by the sea");
		assertEquals("alice", text(mine, R.id.username_text));
		assertEquals("alice's blog", text(mine, R.id.my_blog_title_text));
		await(tab(tabs, "categories"), "Travel", "Cooking");
	}

	@Test
	public void listsByUserIdUserNameTagAndCategoryCompleteTheirTitles() throws Exception {
		BaseListActivity byId = list(BlogEntriesList.LIST_BLOG_USERID_ACTION, BlogEntriesList.LIST_BLOG_USER_USERID, "1");
		await(byId, "Weekly digest", "Forum upgrade", "Welcome to the blogs");
		assertEquals("Blogs: Blog of admin", text(byId, R.id.title_text));
		BaseListActivity byName = list(BlogEntriesList.LIST_BLOG_USERNAME_ACTION, BlogEntriesList.LIST_BLOG_USER_USERNAME, "alice");
		assertEquals("Blogs: Blog of alice", text(byName, R.id.title_text));
		await(byName, "A winter soup", "Hiking in the mountains", "Baking bread at home", "A week by the sea");
		BaseListActivity byTag = list(BlogEntriesList.LIST_BLOG_TAG_ACTION, BlogEntriesList.LIST_BLOG_TAG_TAG, "summer");
		await(byTag, "Hiking in the mountains", "A week by the sea");
		assertEquals("Blogs: Entries by tag", text(byTag, R.id.title_text));
		BaseListActivity byCategory = list(BlogEntriesList.LIST_BLOG_CATEGORY_ACTION, BlogEntriesList.LIST_BLOG_CATEGORY_CATEGORYID, "2");
		await(byCategory, "A winter soup", "Baking bread at home");
		assertEquals("Blogs: Category Cooking", text(byCategory, R.id.title_text));
		// An unknown user name shows the no-blog error dialog instead of a list.
		list(BlogEntriesList.LIST_BLOG_USERNAME_ACTION, BlogEntriesList.LIST_BLOG_USER_USERNAME, "nobody");
		assertEquals(s(R.string.blog_noblog_error_message), dialog());
	}

	@Test
	public void categoriesOpenTheirEntriesBackReturnsAndAGuestSeesTheEmptyView() throws Exception {
		Login login = start(Login.class);
		click(login, R.id.skip_login_text);
		next(login);
		BlogCategoriesList none = start(BlogCategoriesList.class);
		// A guest gets no categories, so the empty view shows and the list is hidden.
		await(() -> none.findViewById(R.id.no_data_view).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, none.getListView().getVisibility());
		logIn(login, "alice", "alice123");
		next(login);
		BlogCategoriesList categories = start(BlogCategoriesList.class);
		await(categories, "Travel", "Cooking");
		// Clicking a category loads its entries into the same activity; back then returns to the
		// categories there instead of finishing it.
		shadowOf(categories.getListView()).performItemClick(0);
		await(categories, "Hiking in the mountains", "A week by the sea");
		assertEquals("Blogs: Travel", text(categories, R.id.title_text));
		assertTrue(categories.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		await(categories, "Travel", "Cooking");
		assertEquals("Blogs: Categories", text(categories, R.id.title_text));
	}

	@Test
	public void aNewEntryInACategoryOrInNoneIsPublishedAndTheListReloadsWithIt() throws Exception {
		loggedHome();
		ActivityController<BlogEntriesList> controller = Robolectric.buildActivity(BlogEntriesList.class,
				new Intent(BlogEntriesList.LIST_BLOG_MY_BLOG_ACTION)).setup();
		BlogEntriesList mine = controller.get();
		await(mine, "A winter soup", "Hiking in the mountains", "Baking bread at home", "A week by the sea");
		click(mine, R.id.topbar_button);
		BlogPublishFormActivity form = (BlogPublishFormActivity) next(mine);
		// Submitting with no title shows an error that mentions nosubject, and the form stays
		// open.
		click(form, R.id.publish_button_submit);
		assertTrue(dialog().contains("nosubject"));
		type(form, R.id.publish_title, "Spring rolls");
		type(form, R.id.publish_body, "Rice paper, herbs and shrimp.");
		// The change button loads the categories into a dialog; index 1 picks Cooking, which the
		// form then shows.
		click(form, R.id.publish_button_change);
		await(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals(Arrays.asList("Travel", "Cooking"), Arrays.asList(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("Cooking", text(form, R.id.publish_at_name));
		click(form, R.id.publish_button_submit);
		await(form::isFinishing);
		// Pausing and resuming the list makes it load again, so the new entry comes first.
		controller.pause().resume();
		await(mine, "Spring rolls", "A winter soup", "Hiking in the mountains", "Baking bread at home", "A week by the sea");
		// The list of category 2 confirms that the entry was filed under Cooking.
		await(list(BlogEntriesList.LIST_BLOG_CATEGORY_ACTION, BlogEntriesList.LIST_BLOG_CATEGORY_CATEGORYID, "2"), "Spring rolls",
				"A winter soup", "Baking bread at home");

		click(mine, R.id.topbar_button);
		BlogPublishFormActivity plain = (BlogPublishFormActivity) next(mine);
		type(plain, R.id.publish_title, "Quiet week");
		type(plain, R.id.publish_body, "Nothing much happened.\nSome reading, some rain.");
		click(plain, R.id.publish_button_submit);
		await(plain::isFinishing);
		// This entry has no category; page 1 holds five entries, so the oldest one, A week by the
		// sea, moves off it.
		controller.pause().resume();
		await(mine, "Quiet week", "Spring rolls", "A winter soup", "Hiking in the mountains", "Baking bread at home");
	}

	@Test
	public void anOpenedEntryIsEditedByItsAuthorOnlyWithinTheLimitsAndShownChanged() throws Exception {
		loggedHome();
		BaseListActivity admins = list(BlogEntriesList.LIST_BLOG_USERID_ACTION, BlogEntriesList.LIST_BLOG_USER_USERID, "1");
		await(admins, "Weekly digest", "Forum upgrade", "Welcome to the blogs");
		// Building row 0 and clicking it runs the row's listener, which opens BlogActivity for
		// that entry.
		admins.getListAdapter().getView(0, null, admins.getListView()).performClick();
		BlogActivity other = (BlogActivity) next(admins);
		await(() -> text(other, R.id.blog_title_text).equals("Weekly digest"));
		// An entry by another user keeps the edit button hidden.
		assertEquals(View.GONE, other.findViewById(R.id.edit_button).getVisibility());

		BaseListActivity mine = list(BlogEntriesList.LIST_BLOG_MY_BLOG_ACTION, null, null);
		await(mine, "A winter soup", "Hiking in the mountains", "Baking bread at home", "A week by the sea");
		mine.getListAdapter().getView(0, null, mine.getListView()).performClick();
		// Launched through a controller so that pause and resume can make the entry load again
		// after the edit.
		ActivityController<? extends Activity> entry = launch(started(mine));
		Activity blog = entry.get();
		await(() -> blog.findViewById(R.id.edit_button).getVisibility() == View.VISIBLE);
		assertEquals("A thick vegetable soup for cold evenings.", text(blog, R.id.content_text));
		click(blog, R.id.edit_button);
		BlogEditEntryFormActivity form = (BlogEditEntryFormActivity) next(blog);
		assertEquals("A winter soup", text(form, R.id.publish_title));
		// The private minimum is read by reflection and awaited until it equals 5, so the checks
		// below run against that limit.
		Field limit = BlogEditEntryFormActivity.class.getDeclaredField("postPostMinChars");
		limit.setAccessible(true);
		await(() -> {
			try {
				return limit.getInt(form) == 5;
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		});
		// A four-letter title and a three-letter body both fall under the minimum of five and are
		// refused with the same message.
		for (String[] refused : new String[][] { { "Soup", "A thick soup." }, { "A hearty winter soup", "Hot" } }) {
			type(form, R.id.publish_title, refused[0]);
			type(form, R.id.publish_body, refused[1]);
			click(form, R.id.publish_button_submit);
			assertEquals(s(R.string.client_postminchars_validation), dialog());
		}
		// The title typed last, A hearty winter soup, stays; only the body is replaced.
		type(form, R.id.publish_body, "Leeks, potatoes and carrots.");
		click(form, R.id.publish_button_submit);
		await(form::isFinishing);
		// Resuming the entry loads it again, so the edited title and text show.
		entry.pause().resume();
		await(() -> text(blog, R.id.blog_title_text).equals("A hearty winter soup"));
		assertEquals("Leeks, potatoes and carrots.", text(blog, R.id.content_text));
	}

	@Test
	public void searchFindsEntriesByAWordOpensThemAndTellsWhenNothingMatches() throws Exception {
		loggedHome();
		BaseListActivity recent = list(BlogEntriesList.LIST_BLOG_RECENT_ACTION, null, null);
		click(recent, R.id.search_button);
		SearchBlogList search = (SearchBlogList) next(recent);
		assertEquals(s(R.string.blogs_search_title_text), text(search, R.id.title_text));
		// An empty search asks for a text instead of searching.
		click(search, R.id.search_button);
		assertEquals(s(R.string.dialog_enter_search_text), dialog());
		// BREAD in capitals still finds Baking bread at home, so the match ignores case.
		type(search, R.id.search_edittext, "BREAD");
		click(search, R.id.search_button);
		await(search, "Baking bread at home");
		search.getListAdapter().getView(0, null, search.getListView()).performClick();
		// A found entry opens in BlogActivity.
		assertEquals(BlogActivity.class.getName(), opened(search));
		type(search, R.id.search_edittext, "zebra");
		click(search, R.id.search_button);
		// No match shows a dialog and leaves the result list empty.
		assertEquals(s(R.string.dialog_no_matches_text), dialog());
		assertEquals(0, search.getListAdapter().getCount());
	}
}
