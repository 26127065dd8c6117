/*
 * Adds the java.util.Map interface on top of SimpleArrayMap's array storage. The key set, value
 * collection and entry set all come from one MapCollections instance, created on first use. Its
 * callbacks read this map's size and interleaved array. They forward writes to put, setValueAt,
 * removeAt and clear, so a change made through a view reaches this map directly.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ArrayMap<K, V> extends SimpleArrayMap<K, V>
  implements Map<K, V>
{
  /**
   * Created lazily by getCollections and reused for every view after that.
   */
  MapCollections<K, V> mCollections;

  public ArrayMap()
  {
  }

  public ArrayMap(int capacity)
  {
    super(capacity);
  }

  private MapCollections<K, V> getCollections()
  {
    if (this.mCollections == null)
      this.mCollections = new MapCollections<K, V>()
      {
        @Override
        protected int getSize()
        {
          // Count of key–value pairs, not of array slots.
          return ArrayMap.this.size;
        }

        @Override
        protected Object getEntry(int index, int offset)
        {
          // Keys and values are stored interleaved: key at 2*i, value at 2*i+1
          return ArrayMap.this.array[((index << 1) + offset)];
        }

        @Override
        protected int indexOfKey(Object key)
        {
          return ArrayMap.this.indexOfKey(key);
        }

        @Override
        protected int indexOfValue(Object value)
        {
          return ArrayMap.this.indexOfValue(value);
        }

        @Override
        protected Map<K, V> getMap()
        {
          return ArrayMap.this;
        }

        @Override
        protected void put(K key, V value)
        {
          ArrayMap.this.put(key, value);
        }

        @Override
        protected V setValue(int index, V value)
        {
          return ArrayMap.this.setValueAt(index, value);
        }

        @Override
        protected void removeAt(int index)
        {
          ArrayMap.this.removeAt(index);
        }

        @Override
        protected void clear()
        {
          ArrayMap.this.clear();
        }
      };
    return this.mCollections;
  }

  public boolean retainAll(Collection<?> collection)
  {
    return MapCollections.retainAllHelper(this, collection);
  }

  public Set<Map.Entry<K, V>> entrySet()
  {
    return getCollections().getEntrySet();
  }

  public Set<K> keySet()
  {
    return getCollections().getKeySet();
  }

  public void putAll(Map<? extends K, ? extends V> map)
  {
    // Growing once to the combined size avoids repeated reallocation during the loop; keys already
    // present are overwritten by put, so the map may end up smaller than this capacity.
    ensureCapacity(this.size + map.size());
    Iterator<? extends Map.Entry<? extends K, ? extends V>> iterator = map.entrySet().iterator();
    while (iterator.hasNext())
    {
      Map.Entry<? extends K, ? extends V> entry = iterator.next();
      put(entry.getKey(), entry.getValue());
    }
  }

  public Collection<V> values()
  {
    return getCollections().getValues();
  }
}
