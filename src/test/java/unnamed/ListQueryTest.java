/*
 * Checks ListQuery's reflective filtering and sorting, where items are matched and ordered by the
 * values their named getters return. Both from and of start a query here. The tests cover null
 * getter values, the ordering of nulls in each direction, and that sorting leaves the source list
 * in its order. They also check that toList returns a list accepting inserts and that an unknown
 * getter name throws IllegalArgumentException.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListQueryTest
{
	/**
	 * Small bean whose public getters the queries call by name; started may be null.
	 */
	public static class Item
	{
		private final long id;
		private final Date started;

		Item(long id, Long started)
		{
			this.id = id;
			this.started = started == null ? null : new Date(started);
		}

		public long getId() { return id; }
		public Date getStarted() { return started; }
	}

	/**
	 * b has no start time, so it is the null case for both filtering and ordering.
	 */
	private final Item a = new Item(1, 300L), b = new Item(2, null), c = new Item(3, 100L);
	private final List<Item> items = Arrays.asList(a, b, c);

	@Test
	public void whereMatchesGetterValue()
	{
		assertEquals(c, ListQuery.from(items).where("getId", ListQuery.value(3L)).first());
		assertEquals(b, ListQuery.of(items).where("getStarted", ListQuery.value(null)).first());
		// A separate Date instance with the same millis matches, so the comparison goes by equals
		// rather than identity.
		assertEquals(a, ListQuery.of(items).where("getStarted", ListQuery.of(new Date(300))).first());
		assertNull(ListQuery.from(items).where("getId", ListQuery.value(9L)).first());
	}

	@Test
	public void orderByPutsNullsFirstAscendingAndLastDescending()
	{
		assertEquals(Arrays.asList(b, c, a), ListQuery.from(items).orderBy("getStarted").toList());
		assertEquals(Arrays.asList(a, c, b), ListQuery.from(items).orderBy("getStarted", SortOrder.DESC).toList());
		// The source list keeps its order after both sorts.
		assertEquals(Arrays.asList(a, b, c), items);
	}

	@Test
	public void toListMayBeAddedTo()
	{
		List<Item> list = ListQuery.from(items).where("getId", ListQuery.value(1L)).toList();
		// A list from Arrays.asList would reject this insert, so toList must return a resizable
		// list.
		list.add(0, c);
		assertEquals(Arrays.asList(c, a), list);
	}

	@Test(expected = IllegalArgumentException.class)
	public void unknownGetterFails()
	{
		ListQuery.from(items).orderBy("getMissing");
	}
}
