/*
 * Views over a map stored by index: subclasses expose entries 0 to getSize()-1 through getEntry
 * and change the map through put, setValue, removeAt and clear. getEntrySet, getKeySet and
 * getValues create their view on first call and return that same object after that. Every view
 * iterator walks indexes with IndexIterator, reading through getEntry and removing through
 * removeAt. Each size and clear goes straight to the abstract members, so the views keep no
 * entries of their own. A subclass must keep index positions consistent across all of these
 * members for the views to work.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * Entry, key and value views over an array-backed map. They read and write the map through the
 * abstract members, so a change through a view changes the map.
 */
abstract class MapCollections<K, V>
{
  /**
   * Cached views; each stays null until its getter is first called.
   */
  private EntrySet entrySet;
  private KeySet keySet;
  private ValuesCollection values;

  protected abstract int getSize();

  /**
   * offset 0 gives the key at index, offset 1 its value.
   */
  protected abstract Object getEntry(int index, int offset);

  /**
   * A negative result means the key is absent; callers only test for index >= 0.
   */
  protected abstract int indexOfKey(Object key);

  protected abstract int indexOfValue(Object value);

  protected abstract Map<K, V> getMap();

  protected abstract void put(K key, V value);

  /**
   * Returns the value previously held at index, which the entry view's setValue passes on.
   */
  protected abstract V setValue(int index, V value);

  protected abstract void removeAt(int index);

  protected abstract void clear();

  /**
   * Removes every key of map that is not in collection; true if the map changed.
   */
  public static <K, V> boolean retainAllHelper(Map<K, V> map, Collection<?> collection)
  {
    // Whether the map changed is judged by its size before and after.
    int oldSize = map.size();
    // Removal goes through the map's own key iterator, so the map drops each key that collection
    // lacks.
    Iterator<K> iterator = map.keySet().iterator();
    while (iterator.hasNext())
      if (!collection.contains(iterator.next()))
        iterator.remove();
    return oldSize != map.size();
  }

  public Set<Map.Entry<K, V>> getEntrySet()
  {
    if (this.entrySet == null)
      this.entrySet = new EntrySet();
    return this.entrySet;
  }

  public Set<K> getKeySet()
  {
    if (this.keySet == null)
      this.keySet = new KeySet();
    return this.keySet;
  }

  public Collection<V> getValues()
  {
    if (this.values == null)
      this.values = new ValuesCollection();
    return this.values;
  }

  /**
   * Walks the map by index; remove takes the last returned entry out of the map.
   */
  private abstract class IndexIterator<T> implements Iterator<T>
  {
    /**
     * -1 means next has not been called yet; size is read once here and then changes only through
     * this iterator's own remove.
     */
    int index = -1;
    int size = getSize();
    boolean canRemove;

    public boolean hasNext()
    {
      return this.index + 1 < this.size;
    }

    public T next()
    {
      if (!hasNext())
        throw new NoSuchElementException();
      this.index++;
      this.canRemove = true;
      return get(this.index);
    }

    public void remove()
    {
      if (!this.canRemove)
        throw new IllegalStateException();
      // Stepping index and size back makes the next call to next return the entry that shifted
      // into the removed slot; e.g. with size 3, next gives index 0, remove makes index -1 and
      // size 2, and next then returns the old index 1, now at 0.
      removeAt(this.index);
      this.index--;
      this.size--;
      // Cleared so a second remove without a call to next in between throws.
      this.canRemove = false;
    }

    abstract T get(int index);
  }

  private final class EntrySet extends AbstractSet<Map.Entry<K, V>>
  {
    @Override
    public Iterator<Map.Entry<K, V>> iterator()
    {
      return new IndexIterator<Map.Entry<K, V>>()
      {
        @Override
        @SuppressWarnings("unchecked")
        Map.Entry<K, V> get(final int index)
        {
          // The entry holds the key and value read at this moment, not a live link.
          return new AbstractMap.SimpleEntry<K, V>((K) getEntry(index, 0), (V) getEntry(index, 1))
          {
            @Override
            public V setValue(V value)
            {
              // Updates this entry's copy and then the map at the same index; the map's previous
              // value is returned.
              super.setValue(value);
              return MapCollections.this.setValue(index, value);
            }
          };
        }
      };
    }

    @Override
    public boolean add(Map.Entry<K, V> entry)
    {
      // False only when the key is already mapped to an equal value; otherwise put either replaces
      // the value or inserts a new entry.
      int index = indexOfKey(entry.getKey());
      if (index >= 0 && ContainerHelpers.objectsEqual(getEntry(index, 1), entry.getValue()))
        return false;
      put(entry.getKey(), entry.getValue());
      return true;
    }

    @Override
    public int size()
    {
      return getSize();
    }

    @Override
    public void clear()
    {
      MapCollections.this.clear();
    }
  }

  private final class KeySet extends AbstractSet<K>
  {
    @Override
    public Iterator<K> iterator()
    {
      return new IndexIterator<K>()
      {
        @Override
        @SuppressWarnings("unchecked")
        K get(int index)
        {
          return (K) getEntry(index, 0);
        }
      };
    }

    @Override
    public boolean contains(Object object)
    {
      // Answered by a key lookup instead of walking the iterator.
      return indexOfKey(object) >= 0;
    }

    @Override
    public boolean remove(Object object)
    {
      int index = indexOfKey(object);
      if (index < 0)
        return false;
      removeAt(index);
      return true;
    }

    @Override
    public boolean retainAll(Collection<?> collection)
    {
      return retainAllHelper(getMap(), collection);
    }

    @Override
    public int size()
    {
      return getSize();
    }

    @Override
    public void clear()
    {
      MapCollections.this.clear();
    }
  }

  private final class ValuesCollection extends AbstractCollection<V>
  {
    @Override
    public Iterator<V> iterator()
    {
      return new IndexIterator<V>()
      {
        @Override
        @SuppressWarnings("unchecked")
        V get(int index)
        {
          return (V) getEntry(index, 1);
        }
      };
    }

    @Override
    public boolean contains(Object object)
    {
      return indexOfValue(object) >= 0;
    }

    @Override
    public boolean remove(Object object)
    {
      // Only the first index holding an equal value is removed, even if other keys map to that
      // value too.
      int index = indexOfValue(object);
      if (index < 0)
        return false;
      removeAt(index);
      return true;
    }

    @Override
    public int size()
    {
      return getSize();
    }

    @Override
    public void clear()
    {
      MapCollections.this.clear();
    }
  }
}
