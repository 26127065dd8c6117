package unnamed;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Query over a list of objects whose values are read through their getters, named by string:
 * ListQuery.from(items).where("getId", ListQuery.value(id)).orderBy("getOrder").first().
 * Every step works on its own copy, so the source list is never changed.
 */
public class ListQuery<T>
{
	private final List<T> items;

	private ListQuery(Collection<T> items)
	{
		this.items = new ArrayList<T>(items);
	}

	public static <T> ListQuery<T> from(Collection<T> items)
	{
		return new ListQuery<T>(items);
	}

	public static <T> ListQuery<T> of(Collection<T> items)
	{
		return from(items);
	}

	/**
	 * A value to compare a getter's result with in where.
	 */
	public static Object value(Object value)
	{
		return value;
	}

	public static Object of(Object value)
	{
		return value(value);
	}

	/**
	 * Keeps the items whose getter returns a value equal to value (null matches null).
	 */
	public ListQuery<T> where(String getterName, Object value)
	{
		List<T> result = new ArrayList<T>();
		for (T item : items)
		{
			Object itemValue = read(item, getterName);
			if (itemValue == null ? value == null : itemValue.equals(value))
				result.add(item);
		}
		return new ListQuery<T>(result);
	}

	public ListQuery<T> orderBy(String getterName)
	{
		return orderBy(getterName, SortOrder.ASC);
	}

	/**
	 * Stable sort on the getter's Comparable value; null sorts before any value, so it comes
	 * first in ASC and last in DESC.
	 */
	public ListQuery<T> orderBy(final String getterName, SortOrder order)
	{
		Comparator<T> comparator = new Comparator<T>()
		{
			@SuppressWarnings("unchecked")
			@Override
			public int compare(T a, T b)
			{
				Comparable<Object> first = (Comparable<Object>) read(a, getterName);
				Comparable<Object> second = (Comparable<Object>) read(b, getterName);
				if (first == null || second == null)
					return first == second ? 0 : (first == null ? -1 : 1);
				return first.compareTo(second);
			}
		};
		List<T> result = new ArrayList<T>(items);
		Collections.sort(result, order == SortOrder.DESC ? Collections.reverseOrder(comparator) : comparator);
		return new ListQuery<T>(result);
	}

	/**
	 * The first item, or null when there is none.
	 */
	public T first()
	{
		return items.isEmpty() ? null : items.get(0);
	}

	/**
	 * A new list that callers may change.
	 */
	public List<T> toList()
	{
		return new ArrayList<T>(items);
	}

	private static Object read(Object item, String getterName)
	{
		try
		{
			Method getter = item.getClass().getMethod(getterName);
			return getter.invoke(item);
		}
		catch (Exception e)
		{
			throw new IllegalArgumentException("Cannot read " + getterName + " of " + item.getClass().getName(), e);
		}
	}
}
