/*
 * Checks that ArrayMap behaves as a java.util.Map, including changes made through its keySet,
 * values and entrySet views and the entry iterator. It also compares equals and hashCode against a
 * HashMap holding the same entries. A second test puts keys with equal hash codes and a null key
 * into the map, showing that lookups compare keys and not only hashes.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.junit.Test;

public class ArrayMapTest {
    @Test public void worksAsMapThroughItsViews() {
        Map<String, Integer> map = new ArrayMap<String, Integer>();
        // Twenty entries, k0 to k19, each mapped to its own index.
        for (int i = 0; i < 20; i++)
            map.put("k" + i, i);
        // put on an existing key replaces the value and returns the old one.
        assertEquals(Integer.valueOf(3), map.put("k3", 33));
        assertEquals(Integer.valueOf(33), map.get("k3"));
        assertEquals(Integer.valueOf(4), map.remove("k4"));
        assertNull(map.get("k4"));
        assertEquals(19, map.size());

        assertTrue(map.keySet().remove("k5"));
        assertFalse(map.containsKey("k5"));
        assertTrue(map.values().remove(6));
        assertFalse(map.containsKey("k6"));
        Iterator<Map.Entry<String, Integer>> it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Integer> e = it.next();
            // Odd values are removed through the iterator and even ones multiplied by ten in
            // place, so k10 goes from 10 to 100 and k11 disappears.
            if (e.getValue() % 2 == 1)
                it.remove();
            else
                e.setValue(e.getValue() * 10);
        }
        assertEquals(Integer.valueOf(100), map.get("k10"));
        assertFalse(map.containsKey("k11"));

        ((ArrayMap<String, Integer>) map).retainAll(Arrays.asList("k0", "k2"));
        Map<String, Integer> expected = new HashMap<String, Integer>();
        expected.put("k0", 0);
        expected.put("k2", 20);
        assertEquals(expected, map);
        assertEquals(expected.hashCode(), map.hashCode());
        map.keySet().clear();
        assertTrue(map.isEmpty());
    }

    @Test public void keysWithEqualHashesStayApart() {
        // "Aa" and "BB" share one hashCode.
        ArrayMap<String, String> map = new ArrayMap<String, String>();
        map.put("Aa", "a");
        map.put("BB", "b");
        map.put(null, "n");
        assertEquals("a", map.get("Aa"));
        assertEquals("b", map.get("BB"));
        assertEquals("n", map.get(null));
        map.remove("Aa");
        assertNull(map.get("Aa"));
        assertEquals("b", map.get("BB"));
    }
}
