/*
 * Robolectric tests for the forum list, a forum's thread list, the new-thread form with its forum
 * chooser, and the pieces behind them: tree flattening, row types and smiley rendering. rows()
 * turns each adapter row into its view type, a "-" when it is disabled, and its title, so a whole
 * list can be compared in one assertEquals. shown() writes each smiley image span as its drawable
 * name. Activities started from another activity are either taken with next() or built from the
 * started() intent, and their results are passed back with receiveResult.
 */
package com.ixvetec.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ixvetec.build_1006.R;
import com.ixvetec.model.beans.Forum;
import com.ixvetec.util.bbcode.HtmlHelper;
import com.ixvetec.view.ForumListAdapter;
import com.ixvetec.view.HtmlView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The forum list, a forum's threads, a new thread into a forum picked in the chooser; the tree's flattening, the row types, the smileys. */
@RunWith(RobolectricTestRunner.class)
public class ForumsTest extends ScreenTestSupport {

	private static ForumsMainList forums(Activity home) throws Exception {
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		// Menu item 1 is the Forums entry, and the list is returned once its adapter has rows.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ForumsMainList list = (ForumsMainList) next(home);
		await(() -> list.getListAdapter().getCount() > 0);
		return list;
	}

	private static Home guestHome() throws Exception {
		// Skipping login gives a guest Home, which is enough for reading forums; posting uses
		// loggedHome().
		Login login = start(Login.class);
		click(login, R.id.skip_login_text);
		return (Home) next(login);
	}

	/** Each row: its type, "-" when disabled, and its title. */
	private static List<String> rows(ListAdapter adapter) {
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row becomes a string such as "1 -Community": view type 1, disabled, title
			// Community; an enabled row has a space in place of the dash.
			rows.add(adapter.getItemViewType(i) + (adapter.isEnabled(i) ? " " : " -") + ((Forum) adapter.getItem(i)).getTitle_clean());
		}
		return rows;
	}

	private static View row(BaseListActivity list, int position) {
		return list.getListAdapter().getView(position, null, list.getListView());
	}

	/** The text of an HtmlView, each smiley image as [drawable name]. */
	private String shown(View htmlView) {
		// An HtmlView shows its text in its first child, a TextView whose text is Spanned.
		CharSequence text = ((TextView) ((ViewGroup) htmlView).getChildAt(0)).getText();
		StringBuilder shown = new StringBuilder(text);
		ImageSpan[] images = ((Spanned) text).getSpans(0, text.length(), ImageSpan.class);
		// Spans are replaced from last to first, because each replacement changes the text's
		// length and would shift the positions of spans that come after it.
		for (int i = images.length - 1; i >= 0; i--) {
			// The drawable's name comes from the resource id Robolectric recorded when it was
			// created, for example biggrin.
			String name = app.getResources().getResourceEntryName(shadowOf(images[i].getDrawable()).getCreatedFromResId());
			shown.replace(((Spanned) text).getSpanStart(images[i]), ((Spanned) text).getSpanEnd(images[i]), "[" + name + "]");
		}
		return shown.toString();
	}

	private static Forum forum(String title, boolean category, int parent, int depth, Forum... subforums) {
		// The title fills the first three string fields; the subforum array is copied into a
		// growable ArrayList.
		return new Forum(title, title, title, "", parent, depth, category, new ArrayList<>(Arrays.asList(subforums)), 0, 0);
	}

	@Test
	public void forumListShowsCategoriesWithTheirSubforumsAndSmileyImages() throws Exception {
		ForumsMainList list = forums(guestHome());
		assertEquals("Forums", text(list, R.id.title_text));
		// Categories are type 1 and disabled. Archive is nested inside a category, so it is type 0
		// but still disabled; the raw titles keep smiley codes such as :).
		assertEquals(Arrays.asList("1 -Community", "0 Introductions :)", "0 Off-topic :D", "1 -Support", "0 Questions :confused:",
				"0 Bug reports :mad:", "0 -Archive", "0 Announcements :eek:"), rows(list.getListAdapter()));
		assertEquals("Community", ((TextView) row(list, 0).findViewById(R.id.forum_title_text)).getText().toString());
		View offTopic = row(list, 2);
		assertEquals("Off-topic [biggrin]", shown(offTopic.findViewById(R.id.forum_title_text)));
		assertEquals("Anything goes, as long as it is friendly [tongue]", shown(offTopic.findViewById(R.id.forum_description_text)));
		assertEquals(View.VISIBLE, offTopic.findViewById(R.id.forum_sub_forum_tag).getVisibility());
		// The subforum line is plain text, so its smiley codes stay as typed.
		assertEquals("Games :cool:, Music", ((TextView) offTopic.findViewById(R.id.forum_sub_forum_text)).getText().toString());
		assertEquals("Threads: 1 · Replies: 2", ((TextView) offTopic.findViewById(R.id.forum_threads_and_replies_text)).getText().toString());
		View bugs = row(list, 5);
		assertEquals("Something broken? Tell us [frown]", shown(bugs.findViewById(R.id.forum_description_text)));
		// Bug reports has no subforums, so its subforum line is hidden.
		assertEquals(View.GONE, bugs.findViewById(R.id.forum_sub_forum_text).getVisibility());
	}

	@Test
	public void aForumOpensItsSubforumsAndItsThreadsNewestFirstAndTheSecondPageAtTheEnd() throws Exception {
		ForumsMainList list = forums(guestHome());
		row(list, 1).performClick();
		ForumThreadListActivity threads = (ForumThreadListActivity) next(list);
		assertEquals("Introductions :)", text(threads, R.id.title_text));
		ListAdapter adapter = threads.getListAdapter();
		await(() -> adapter.getCount() == 6);
		assertEquals("Introduce yourself", ((TextView) row(threads, 0).findViewById(R.id.title_text)).getText().toString());
		assertEquals("Started by admin", ((TextView) row(threads, 0).findViewById(R.id.by_username_and_date_text)).getText().toString());
		// Building the last row's view, and the wait below then needs the count to grow from 6 to
		// 7 as the second page adds the oldest thread.
		row(threads, 5);
		await(() -> adapter.getCount() == 7);
		assertEquals("Welcome to the forum", ((TextView) row(threads, 6).findViewById(R.id.title_text)).getText().toString());
		// Introductions has no subforums, so the header holds only its title, and that title is
		// hidden.
		assertEquals(1, subforums(threads).getChildCount());
		assertEquals(View.GONE, subforums(threads).findViewById(R.id.subforums_title_text).getVisibility());

		row(list, 2).performClick();
		ForumThreadListActivity offTopic = (ForumThreadListActivity) next(list);
		ViewGroup header = subforums(offTopic);
		assertEquals(View.VISIBLE, header.findViewById(R.id.subforums_title_text).getVisibility());
		// Three children: the title, then one row for each of Off-topic's two subforums; child 1
		// is Games.
		assertEquals(3, header.getChildCount());
		header.getChildAt(1).performClick();
		ForumThreadListActivity games = (ForumThreadListActivity) next(offTopic);
		assertEquals("Games :cool:", text(games, R.id.title_text));
		await(() -> games.getListAdapter().getCount() == 2);
		assertEquals("Retro consoles", ((TextView) row(games, 0).findViewById(R.id.title_text)).getText().toString());
	}

	/** The header above a forum's threads: its title, then a forum row for each subforum. */
	private static ViewGroup subforums(ForumThreadListActivity threads) {
		// Position 0 of the list view's adapter is the subforum header, not a thread.
		return (ViewGroup) threads.getListView().getAdapter().getView(0, null, threads.getListView());
	}

	@Test
	public void aNewThreadGoesIntoTheForumPickedInTheChooserAndIsListed() throws Exception {
		ForumsMainList list = forums(loggedHome());
		row(list, 1).performClick();
		ForumThreadListActivity threads = (ForumThreadListActivity) next(list);
		click(threads, R.id.bottom_button);
		Intent toForm = started(threads);
		// The form is built from the intent the thread list started, so its forum is already
		// Introductions.
		ForumNewThreadFormActivity form = Robolectric.buildActivity(ForumNewThreadFormActivity.class, toForm).setup().get();
		assertEquals("Introductions :)", text(form, R.id.publish_at_name));
		click(form, R.id.publish_button_change);
		Intent toChooser = started(form);
		ForumChooserList chooser = Robolectric.buildActivity(ForumChooserList.class, toChooser).setup().get();
		// Eleven rows: the chooser lists forums at every depth, unlike the main list's eight.
		await(() -> chooser.getListAdapter().getCount() == 11);
		View games = row(chooser, 3);
		// Games, a subforum of Off-topic, is indented more than top-level rows.
		assertEquals(40, games.findViewById(R.id.forum_title_text).getPaddingLeft());
		games.performClick();
		assertTrue(chooser.isFinishing());
		// The chooser finishes with its result, which is given back to the form as if Android had
		// returned it.
		shadowOf(form).receiveResult(toChooser, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
		assertEquals("Games :cool:", text(form, R.id.publish_at_name));
		click(form, R.id.publish_button_submit);
		// Checks run subject first, then the message length; "Too short" fails the length check.
		assertEquals(s(R.string.new_thread_subject_missing), dialog());
		type(form, R.id.publish_title, "Speedrunning");
		type(form, R.id.publish_body, "Too short");
		click(form, R.id.publish_button_submit);
		assertEquals(s(R.string.new_thread_message_too_short), dialog());
		type(form, R.id.publish_body, "Who else plays old games as fast as they can?");
		click(form, R.id.publish_button_submit);
		await(form::isFinishing);
		// The form's result makes the thread list switch to Games and reload it, with the new
		// thread first.
		shadowOf(threads).receiveResult(toForm, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
		assertEquals("Games :cool:", text(threads, R.id.title_text));
		await(() -> threads.getListAdapter().getCount() == 3);
		assertEquals("Speedrunning", ((TextView) row(threads, 0).findViewById(R.id.title_text)).getText().toString());
		assertEquals("Started by alice", ((TextView) row(threads, 0).findViewById(R.id.by_username_and_date_text)).getText().toString());
	}

	@Test
	public void theMainListShowsOneLevelUnderCategoriesAndTheChooserEveryDepth() throws Exception {
		// forum(title, category, parent, depth, subforums) builds a small tree with three levels
		// under Community and two under News.
		Forum games = forum("Games", false, 3, 2), offTopic = forum("Off-topic", false, 1, 1, games);
		Forum archive = forum("Archive", true, 1, 1, forum("Old news", false, 4, 2));
		List<Forum> tree = Arrays.asList(forum("Community", true, -1, 0, offTopic, archive), forum("News", false, -1, 0, forum("Team", false, 5, 1)));
		ForumsMainList main = start(ForumsMainList.class);
		ForumChooserList chooser = start(ForumChooserList.class);
		List<String> mainRows = new ArrayList<>(), chooserRows = new ArrayList<>();
		main.getFlattenedForumList(tree).forEach(forum -> mainRows.add(forum.getTitle()));
		chooser.getFlattenedForumList(tree).forEach(forum -> chooserRows.add(forum.getTitle()));
		// The main list keeps the top level and, only under categories, one level below it. So
		// Games, Old news and Team are dropped.
		assertEquals(Arrays.asList("Community", "Off-topic", "Archive", "News"), mainRows);
		// The chooser walks the whole tree depth first, each parent before its children.
		assertEquals(Arrays.asList("Community", "Off-topic", "Games", "Archive", "Old news", "News", "Team"), chooserRows);
		ForumListAdapter adapter = new ForumListAdapter(main, chooser.getFlattenedForumList(tree));
		assertEquals(2, adapter.getViewTypeCount());
		// Only a top-level category is type 1. The nested category Archive is type 0 but disabled,
		// like Community.
		assertEquals(Arrays.asList("1 -Community", "0 Off-topic", "0 Games", "0 -Archive", "0 Old news", "0 News", "0 Team"), rows(adapter));
	}

	@Test
	public void smileyCodesShowAsTheirImagesInTheViewsLook() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		View item = LayoutInflater.from(activity).inflate(R.layout.forum_list_item, null);
		HtmlView title = item.findViewById(R.id.forum_title_text), description = item.findViewById(R.id.forum_description_text);
		HtmlHelper.htmlToView(title, ":) :( ;) :D :o :p :eek: :rolleyes: :confused: :cool: :mad: :redface:");
		// Both :o and :redface: show the redface image.
		assertEquals("[smile] [frown] [wink] [biggrin] [redface] [tongue] [eek] [rolleyes] [confused] [cool] [mad] [redface]", shown(title));
		HtmlHelper.htmlToView(description, "<i>Say &quot;hi&quot;)</i> :x");
		// Tags are dropped and &quot; decoded, and :x, which is not a smiley code, stays as text.
		assertEquals("Say \"hi\") :x", shown(description));
		HtmlHelper.htmlToView(description, null);
		// Null input empties the view rather than keeping the previous text.
		assertEquals("", shown(description));
		TextView titleText = (TextView) title.getChildAt(0), descriptionText = (TextView) description.getChildAt(0);
		// 16 scaled by the screen density, the size in pixels the layout asks for.
		assertEquals(16 * activity.getResources().getDisplayMetrics().density, titleText.getTextSize(), 0.01);
		assertEquals(0xFF1F3A60, titleText.getCurrentTextColor());
		assertEquals(Typeface.BOLD, titleText.getTypeface().getStyle());
		assertEquals(1, titleText.getMaxLines());
		assertEquals(2, descriptionText.getMaxLines());
		assertEquals(TextUtils.TruncateAt.END, descriptionText.getEllipsize());
	}
}
