package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * SimpleArrayMap exposed as a java.util.Map. Collection views are backed by the map, so changes
 * made through them change the map.
 */
public class ArrayMap<K, V> extends SimpleArrayMap<K, V>
  implements Map<K, V>
{
  MapCollections<K, V> mCollections;

  public ArrayMap()
  {
  }

  public ArrayMap(int capacity)
  {
    super(capacity);
  }

  /**
   * Built on first use and then reused, so repeated view calls share one helper.
   */
  private MapCollections<K, V> getCollections()
  {
    if (this.mCollections == null)
      this.mCollections = new MapCollections<K, V>()
      {
        @Override
        protected int getSize()
        {
          // Reads the live size on each call, so views track later puts and removes.
          return ArrayMap.this.size;
        }

        @Override
        protected Object getEntry(int paramInt1, int paramInt2)
        {
          // Keys and values are stored interleaved: key at 2*i, value at 2*i+1
          return ArrayMap.this.array[((paramInt1 << 1) + paramInt2)];
        }

        @Override
        protected int indexOfKey(Object paramObject)
        {
          return ArrayMap.this.indexOfKey(paramObject);
        }

        @Override
        protected int indexOfValue(Object paramObject)
        {
          return ArrayMap.this.indexOfValue(paramObject);
        }

        @Override
        protected Map<K, V> getMap()
        {
          return ArrayMap.this;
        }

        @Override
        protected void put(K paramK, V paramV)
        {
          ArrayMap.this.put(paramK, paramV);
        }

        @Override
        protected V setValue(int paramInt, V paramV)
        {
          return ArrayMap.this.setValueAt(paramInt, paramV);
        }

        @Override
        protected void removeAt(int paramInt)
        {
          ArrayMap.this.removeAt(paramInt);
        }

        @Override
        protected void clear()
        {
          ArrayMap.this.clear();
        }
      };
    return this.mCollections;
  }

  /**
   * Removes every key that is not in the given collection.
   */
  public boolean retainAll(Collection<?> paramCollection)
  {
    return MapCollections.retainAllHelper(this, paramCollection);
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
    // Grows once up front instead of on each put. Duplicate keys only make this an overestimate.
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
