package de.welderio.function;

import java.util.Map;

/**
 * An immutable pair of two values.
 * <p>
 * On naming: a pair means nothing beyond the order of its values, so they are named by position,
 * {@code _1} and {@code _2}, rather than key and value or left and right (a tuple from a map entry
 * is no less a tuple than any other), and their types {@code T1} and {@code T2} follow. In the same
 * way, the methods of {@code BiStream} whose names end in 1 or 2, such as {@code filter1} or
 * {@code map2}, act on that value of each tuple alone.
 *
 * @param _1 the first value
 * @param _2 the second value
 * @param <T1> type of the first value
 * @param <T2> type of the second value
 */
public record Tuple2<T1, T2>(T1 _1, T2 _2) implements Comparable<Tuple2<T1, T2>> {
  /**
   * @param entry the entry to convert
   * @return a tuple of the entry's key as first and its value as second value
   * @param <T1> type of the key
   * @param <T2> type of the value
   */
  public static <T1, T2> Tuple2<T1, T2> from(Map.Entry<T1, T2> entry) {
    // Key and value are read once, so a later setValue on a mutable entry does not change the
    // tuple.
    return new Tuple2<>(entry.getKey(), entry.getValue());
  }

  /**
   * @param mapper the mapping of the first value
   * @return a tuple of the mapped first value and the same second value
   * @param <T3> target type of the mapping
   */
  public <T3> Tuple2<T3, T2> map1(FunctionalUtil.ThrowingFunction<? super T1, ? extends T3> mapper) {
    // Goes through apply, so a checked exception from mapper escapes as itself.
    return new Tuple2<>(mapper.apply(_1), _2);
  }

  /**
   * @param mapper the mapping of the second value
   * @return a tuple of the same first value and the mapped second value
   * @param <T3> target type of the mapping
   */
  public <T3> Tuple2<T1, T3> map2(FunctionalUtil.ThrowingFunction<? super T2, ? extends T3> mapper) {
    return new Tuple2<>(_1, mapper.apply(_2));
  }

  /**
   * Compares by the first values' natural order, and on a tie by the second values'.
   *
   * @throws ClassCastException when a compared value is not Comparable
   */
  @Override
  @SuppressWarnings("unchecked")
  public int compareTo(Tuple2<T1, T2> other) {
    // A first value that is not Comparable throws ClassCastException, and a null one throws
    // NullPointerException.
    int result = ((Comparable<Object>) _1).compareTo(other._1);
    // Second values are compared only on a tie. For ("ab", 1) against ("ab", 2) this gives 1
    // against 2, a negative result.
    return result != 0 ? result : ((Comparable<Object>) _2).compareTo(other._2);
  }
}
