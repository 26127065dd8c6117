/*
 * Static helpers for array-based containers: shared empty arrays, capacity rounding, binary search
 * over sorted arrays and null-safe equality.
 */
package unnamed;

class ContainerHelpers
{
  static final int[] EMPTY_INTS = new int[0];
  static final long[] EMPTY_LONGS = new long[0];
  static final Object[] EMPTY_OBJECTS = new Object[0];

  public static int idealByteArraySize(int need)
  {
    // Finds the smallest i from 4 upward with need ≤ 2^i − 12 and returns that bound; a need
    // beyond every bound is returned as it is. Example: 20 stays 20 (32 − 12), and 21 becomes 52
    // (64 − 12).
    int i = 4;
    while (true)
    {
      if (i >= 32)
        return need;
      if (need <= (1 << i) - 12)
      {
        need = (1 << i) - 12;
        break;
      }
      i++;
    }
    return need;
  }

  public static int idealIntArraySize(int need)
  {
    // Sizes the array in bytes and converts back: 6 ints are 24 bytes, which round to 52, giving
    // 13.
    return idealByteArraySize(need * 4) / 4;
  }

  public static int idealLongArraySize(int need)
  {
    return idealByteArraySize(need * 8) / 8;
  }

  /**
   * Expects the first size elements sorted in ascending order. Returns the index of a match, or
   * else the bitwise complement of the insertion point, which is always negative; searching 5 in
   * {1, 3, 7} returns ~2 = −3.
   */
  static int binarySearchInts(int[] array, int size, int value)
  {
    int lo = 0;
    int hi = size - 1;

    while (lo <= hi) {
      // The unsigned shift keeps the midpoint correct even when lo + hi overflows.
      final int mid = (lo + hi) >>> 1;
      final int midVal = array[mid];

      if (midVal < value) {
        lo = mid + 1;
      } else if (midVal > value) {
        hi = mid - 1;
      } else {
        return mid;  // value found
      }
    }
    return ~lo;  // value not present
  }

  static int binarySearchLongs(long[] array, int size, long value)
  {
    int lo = 0;
    int hi = size - 1;

    while (lo <= hi) {
      final int mid = (lo + hi) >>> 1;
      final long midVal = array[mid];

      if (midVal < value) {
        lo = mid + 1;
      } else if (midVal > value) {
        hi = mid - 1;
      } else {
        return mid;  // value found
      }
    }
    return ~lo;  // value not present
  }

  /**
   * Two nulls count as equal; a null and a non-null do not.
   */
  public static boolean objectsEqual(Object a, Object b)
  {
    if (a == b)
      return true;
    return (a != null) && (a.equals(b));
  }
}
