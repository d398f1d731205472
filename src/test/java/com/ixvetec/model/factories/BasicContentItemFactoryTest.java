/*
 * Feeds JSON objects to the shared BasicContentItemFactory and checks which content types it turns
 * into items, which of id, nodeid and blogid supplies the id, and which time field sets the date.
 * The create helper maps a null string to a null JSONObject, so the null case reaches the factory
 * itself.
 */
package com.ixvetec.model.factories;

import com.ixvetec.model.beans.BasicContentItem;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

/** BasicContentItemFactory: which types it keeps, where the id and the time come from. */
@RunWith(RobolectricTestRunner.class)
public class BasicContentItemFactoryTest {

	private static BasicContentItem create(String json) throws Exception {
		return BasicContentItemFactory.getFactory().create(json == null ? null : new JSONObject(json));
	}

	@Test
	public void onlyThreadsBlogsAndArticlesAreKeptAsTypesOneTwoAndThree() throws Exception {
		// A null object, a missing type and an unknown type all give null rather than an item.
		assertNull(create(null));
		assertNull(create("{\"id\":\"1\",\"title\":\"No type\"}"));
		assertNull(create("{\"id\":\"1\",\"type\":\"poll\"}"));
		assertEquals(1, create("{\"type\":\"thread\"}").getType());
		assertEquals(2, create("{\"type\":\"blog\"}").getType());
		BasicContentItem article = create("{\"type\":\"article\",\"userid\":\"2\",\"username\":\"alice\",\"viewcount\":7}");
		assertEquals(3, article.getType());
		assertEquals("alice", article.getUsername());
		assertEquals(7, article.getViewcount());
	}

	@Test
	public void theIdComesFromIdThenNodeidThenBlogidAndTheLastPostTimeWinsOverThePublishTime() throws Exception {
		assertEquals("1", create("{\"type\":\"blog\",\"id\":\"1\",\"nodeid\":\"2\",\"blogid\":\"3\"}").getId());
		assertEquals("2", create("{\"type\":\"blog\",\"nodeid\":\"2\",\"blogid\":\"3\"}").getId());
		assertEquals("3", create("{\"type\":\"blog\",\"blogid\":\"3\"}").getId());
		assertNull(create("{\"type\":\"blog\"}").getId());
		// Times are seconds in the JSON and milliseconds in the Date: lastposttime 2000 gives
		// 2000000, and it wins when publishtime 1000 is also present.
		assertEquals(2000000L, create("{\"type\":\"thread\",\"lastposttime\":2000,\"publishtime\":1000}").getTime().getTime());
		assertEquals(1000000L, create("{\"type\":\"thread\",\"publishtime\":1000}").getTime().getTime());
	}
}
