/*
 * A map kept in parallel arrays ordered by key hash, with size counting the live entries and
 * hashes[i] belonging to the pair at array[2*i] and array[2*i+1]. put inserts at the position
 * indexOfKey reports and shifts both arrays right; removeAt shifts them left and clears the freed
 * pair. Capacity only grows, and only through ensureCapacity.
 */
package unnamed;

import java.util.Arrays;
import java.util.Map;

/**
 * Map kept in two arrays: the key hashes sorted ascending, and the keys with their values
 * interleaved (key at 2*i, value at 2*i+1), so a lookup is a binary search on the hashes.
 */
public class SimpleArrayMap<K, V>
{
  /**
   * Key hashes in ascending order; only the first size slots are valid.
   */
  int[] hashes;
  Object[] array;
  int size;

  public SimpleArrayMap()
  {
    // Starts with the empty arrays from ContainerHelpers; the first put finds size equal to length
    // 0 and grows them.
    this.hashes = ContainerHelpers.EMPTY_INTS;
    this.array = ContainerHelpers.EMPTY_OBJECTS;
  }

  public SimpleArrayMap(int capacity)
  {
    this();
    ensureCapacity(capacity);
  }

  public void ensureCapacity(int minimumCapacity)
  {
    if (this.hashes.length < minimumCapacity)
    {
      int capacity = ContainerHelpers.idealIntArraySize(minimumCapacity);
      this.hashes = Arrays.copyOf(this.hashes, capacity);
      // Twice the hash capacity, because each entry takes a key slot and a value slot.
      this.array = Arrays.copyOf(this.array, capacity << 1);
    }
  }

  /**
   * A miss returns ~index, where index is the place the key would be inserted.
   */
  public int indexOfKey(Object key)
  {
    // A null key is hashed as 0.
    int hash = key == null ? 0 : key.hashCode();
    int index = ContainerHelpers.binarySearchInts(this.hashes, this.size, hash);
    if (index < 0)
      return index;
    // Keys with equal hashes sit side by side, so the key may be on either side of the hit.
    int end = index;
    for (; end < this.size && this.hashes[end] == hash; end++)
      if (ContainerHelpers.objectsEqual(key, this.array[end << 1]))
        return end;
    for (int i = index - 1; i >= 0 && this.hashes[i] == hash; i--)
      if (ContainerHelpers.objectsEqual(key, this.array[i << 1]))
        return i;
    // The insertion point is just past the run of equal hashes; e.g. hashes [3,5,5,9] and an
    // absent key of hash 5 give end 3, so ~3 (-4) is returned and put inserts after both 5s.
    return ~end;
  }

  public int indexOfValue(Object value)
  {
    for (int i = 0; i < this.size; i++)
      if (ContainerHelpers.objectsEqual(value, this.array[(i << 1) + 1]))
        return i;
    return -1;
  }

  public boolean containsKey(Object key)
  {
    return indexOfKey(key) >= 0;
  }

  public boolean containsValue(Object value)
  {
    return indexOfValue(value) >= 0;
  }

  @SuppressWarnings("unchecked")
  public V get(Object key)
  {
    int index = indexOfKey(key);
    // A missing key and a key mapped to null both give null.
    return index >= 0 ? (V) this.array[(index << 1) + 1] : null;
  }

  @SuppressWarnings("unchecked")
  public V setValueAt(int index, V value)
  {
    // index must be below size; it is not checked here.
    V old = (V) this.array[(index << 1) + 1];
    this.array[(index << 1) + 1] = value;
    return old;
  }

  public V put(K key, V value)
  {
    int index = indexOfKey(key);
    if (index >= 0)
      return setValueAt(index, value);
    index = ~index;
    // Grows only when every slot is in use, e.g. size 4 with length 4 calls ensureCapacity(5).
    if (this.size == this.hashes.length)
      ensureCapacity(this.size + 1);
    // Moves the entries from index onward one place right, which is two slots in array.
    System.arraycopy(this.hashes, index, this.hashes, index + 1, this.size - index);
    System.arraycopy(this.array, index << 1, this.array, (index + 1) << 1, (this.size - index) << 1);
    this.hashes[index] = key == null ? 0 : key.hashCode();
    this.array[index << 1] = key;
    this.array[(index << 1) + 1] = value;
    this.size++;
    return null;
  }

  @SuppressWarnings("unchecked")
  public V removeAt(int index)
  {
    V old = (V) this.array[(index << 1) + 1];
    // size is lowered first so size - index counts the entries after the removed one; e.g. size 5
    // and index 1 give size 4 and copy entries 2 to 4 down into 1 to 3.
    this.size--;
    System.arraycopy(this.hashes, index + 1, this.hashes, index, this.size - index);
    System.arraycopy(this.array, (index + 1) << 1, this.array, index << 1, (this.size - index) << 1);
    // The last pair still holds the moved entry; clearing it drops those references.
    this.array[this.size << 1] = null;
    this.array[(this.size << 1) + 1] = null;
    return old;
  }

  public V remove(Object key)
  {
    int index = indexOfKey(key);
    return index >= 0 ? removeAt(index) : null;
  }

  public void clear()
  {
    // Capacity is kept; hashes beyond size are left as they are because size marks them unused.
    Arrays.fill(this.array, 0, this.size << 1, null);
    this.size = 0;
  }

  public int size()
  {
    return this.size;
  }

  public boolean isEmpty()
  {
    return this.size == 0;
  }

  /**
   * Equal to any Map with the same mappings, as java.util.Map asks.
   */
  @Override
  public boolean equals(Object object)
  {
    if (this == object)
      return true;
    if (!(object instanceof Map) || ((Map<?, ?>) object).size() != this.size)
      return false;
    Map<?, ?> map = (Map<?, ?>) object;
    for (int i = 0; i < this.size; i++)
    {
      Object key = this.array[i << 1];
      Object value = this.array[(i << 1) + 1];
      // A null value also needs containsKey, since get returns null for a missing key too.
      if (!ContainerHelpers.objectsEqual(value, map.get(key)) || (value == null && !map.containsKey(key)))
        return false;
    }
    return true;
  }

  @Override
  public int hashCode()
  {
    int result = 0;
    for (int i = 0; i < this.size; i++)
    {
      Object value = this.array[(i << 1) + 1];
      // Sums key hash XOR value hash over all entries, the same rule java.util.Map uses, so equal
      // maps of either kind hash alike.
      result += this.hashes[i] ^ (value == null ? 0 : value.hashCode());
    }
    return result;
  }
}
