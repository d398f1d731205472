/*
 * Wires a PaginableListAdapter to a local server that answers any page number with two items and a
 * total of three pages. The test follows the paging through item counts and the page numbers the
 * server logs. Page 1 comes from refresh, each later page from getView at the last position, and a
 * later refresh starts over at page 1.
 */
package com.ixvetec.view;

import android.app.Activity;

import com.ixvetec.server.requests.PaginableServerRequest;
import com.ixvetec.util.NetworkConfig;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.ixvetec.ForumTestSupport.await;
import static org.junit.Assert.*;

/** Paging against a server of three pages of two items: page 1, the next page at the list's end, none past the last. */
@RunWith(RobolectricTestRunner.class)
public class PaginableListAdapterTest {

	static class Pages extends PaginableServerRequest<List<String>> {
		Pages() {
			super("test_pages", HTTPMethod.GET);
		}

		protected boolean isSuccessErrorCode(String code) {
			return code == null;
		}

		protected List<String> parseContent(JSONObject json) {
			return Arrays.asList(json.optJSONObject("response").optString("items").split(","));
		}
	}

	@Test
	public void loadsPageOneThenTheNextAtTheEndUntilTheLast() throws Exception {
		// Synchronized because the server's handler adds to it on the server's thread while the
		// test thread reads it.
		List<String> asked = Collections.synchronizedList(new ArrayList<>());
		HttpServer server = HttpServer.create(new InetSocketAddress(0), 0);
		server.createContext("/", exchange -> {
			// Takes the pagenumber query value; page n answers with the items "na" and "nb", and
			// totalpages is always 3.
			String page = exchange.getRequestURI().getQuery().replaceAll(".*pagenumber=(\\d+).*", "$1");
			asked.add(page);
			byte[] body = ("{\"response\":{\"items\":\"" + page + "a," + page + "b\",\"pagenav\":{\"pagenumber\":" + page
					+ ",\"totalpages\":3}}}").getBytes();
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		NetworkConfig.setDemoForumInfo(RuntimeEnvironment.getApplication(), "http://localhost:" + server.getAddress().getPort(), "key");
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PaginableListView list = new PaginableListView(activity, null);
		UpdatableArrayAdapter<String> items = new UpdatableArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new ArrayList<>());
		PaginableListAdapter<String, List<String>> adapter = new PaginableListAdapter<>(activity, list, items, new Pages(), page -> page, null);
		adapter.refresh();
		await(() -> items.getCount() == 2);
		// Two items but a count of 3: the adapter has one more position than items while pages
		// remain.
		assertEquals(3, adapter.getCount());
		adapter.getView(2, null, list);
		// getView at the end is called twice, yet the log at the end shows page 2 requested only
		// once, so a second call while a load runs starts no new request.
		adapter.getView(2, null, list);
		await(() -> items.getCount() == 4);
		// Position 4 is the extra position after four items, so it asks for page 3.
		adapter.getView(4, null, list);
		await(() -> items.getCount() == 6);
		assertEquals("3b", adapter.getItem(5));
		// After the last page the count equals the number of items, with no extra position, so
		// page 4 is never asked for.
		assertEquals(6, adapter.getCount());
		adapter.refresh();
		await(() -> items.getCount() == 2);
		// Pages 1, 2 and 3 once each, then page 1 again from the second refresh.
		assertEquals(Arrays.asList("1", "2", "3", "1"), asked);
		server.stop(0);
	}
}
