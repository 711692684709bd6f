/*
 * Tests BiStream, a stream of Tuple2 pairs, mostly on the three pairs a→1, b→2, c→3 from pairs().
 * Each test builds a fresh stream, applies pairwise, first-value or second-value operations, and
 * reads the result through toMap, toList or a terminal call. Checked exceptions from lambdas must
 * reach the caller as the same object.
 */
package de.welderio.stream;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.welderio.function.Tuple2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

class BiStreamTest {
  /**
   * A new stream is built on each call, since a stream can be consumed only once.
   */
  private static BiStream<String, Integer> pairs() {
    return new BiStream<>(Stream.of(new Tuple2<>("a", 1), new Tuple2<>("b", 2), new Tuple2<>("c", 3)));
  }

  @Test
  void streamsMapAndCollectsItBack() {
    assertEquals(Map.of("a", 1, "b", 2), BiStream.streamMap(Map.of("a", 1, "b", 2)).toMap());
  }

  @Test
  void repeatedFirstValueKeepsLastPair() {
    // "a" appears twice; toMap and the collector are both expected to keep the later value 3
    // rather than fail on the repeated key.
    List<Tuple2<String, Integer>> tuples = List.of(new Tuple2<>("a", 1), new Tuple2<>("b", 2), new Tuple2<>("a", 3));
    assertEquals(Map.of("a", 3, "b", 2), new BiStream<>(tuples.stream()).toMap());
    assertEquals(Map.of("a", 3, "b", 2), tuples.stream().collect(BiStream.toMapCollector()));
  }

  @Test
  void filters() {
    assertEquals(Map.of("b", 2), pairs().filter((k, v) -> k.equals("b") && v == 2).toMap());
    assertEquals(Map.of("a", 1), pairs().filter1("a"::equals).toMap());
    assertEquals(Map.of("c", 3), pairs().filter2(v -> v == 3).toMap());
  }

  @Test
  void maps() {
    assertEquals(List.of("a1", "b2", "c3"), pairs().map((k, v) -> k + v).toList());
    assertEquals(Map.of("A", 1, "B", 2, "C", 3), pairs().map1(String::toUpperCase).toMap());
    assertEquals(Map.of("a", 10, "b", 20, "c", 30), pairs().map2(v -> v * 10).toMap());
    assertEquals(Map.of("A", -1, "B", -2, "C", -3), pairs().map(String::toUpperCase, v -> -v).toMap());
  }

  @Test
  void checkedExceptionReachesCallerUnchanged() {
    IOException e = new IOException("a");
    // The lambdas throw a checked IOException directly, which compiles only because these methods
    // accept throwing lambdas. The exception is expected at the terminal call, as that same
    // instance, not wrapped.
    assertThrowsSame(e, () -> pairs().map((k, v) -> {throw e;}).toList());
    assertThrowsSame(e, () -> pairs().map1(k -> {throw e;}).toMap());
    assertThrowsSame(e, () -> pairs().map2(v -> {throw e;}).toMap());
    assertThrowsSame(e, () -> pairs().map(k -> k, v -> {throw e;}).toMap());
    assertThrowsSame(e, () -> pairs().peek((k, v) -> {throw e;}).toMap());
    assertThrowsSame(e, () -> pairs().peek1(k -> {throw e;}).toMap());
    assertThrowsSame(e, () -> pairs().peek2(v -> {throw e;}).toMap());
  }

  /**
   * assertThrows accepts any Exception; assertSame then demands the very instance passed in.
   */
  private static void assertThrowsSame(Exception expected, Executable executable) {
    assertSame(expected, assertThrows(Exception.class, executable));
  }

  @Test
  void mapsToPrimitives() {
    // 'a' + 1 is 98; the long case is v * 1 * v, giving 1, 4, 9; the double case is v + 1 / 2.0.
    assertArrayEquals(new int[] {'a' + 1, 'b' + 2, 'c' + 3}, pairs().mapToInt((k, v) -> k.charAt(0) + v).toArray());
    assertArrayEquals(new long[] {1, 4, 9}, pairs().mapToLong((k, v) -> (long) v * k.length() * v).toArray());
    assertArrayEquals(new double[] {1.5, 2.5, 3.5}, pairs().mapToDouble((k, v) -> v + k.length() / 2.0).toArray());
  }

  @Test
  void removesRepeatsAndSorts() {
    BiStream<String, Integer> stream = new BiStream<>(Stream.of(
      new Tuple2<>("b", 1), new Tuple2<>("a", 2), new Tuple2<>("b", 1), new Tuple2<>("a", 1)));
    // distinct drops the repeated ("b", 1), then natural order sorts by first value and on a tie
    // by second, so ("a", 1) precedes ("a", 2).
    assertEquals(List.of(new Tuple2<>("a", 1), new Tuple2<>("a", 2), new Tuple2<>("b", 1)),
      stream.distinct().sorted().getBackend().toList());
    assertEquals(List.of(new Tuple2<>("c", 3), new Tuple2<>("b", 2), new Tuple2<>("a", 1)),
      pairs().sorted(Comparator.comparing(Tuple2::_2, Comparator.reverseOrder())).getBackend().toList());
  }

  @Test
  void sortedNeedsComparableValues() {
    BiStream<Object, Object> stream = new BiStream<>(Stream.of(
      new Tuple2<>(new Object(), 1), new Tuple2<>(new Object(), 2)));
    // Tuple2.compareTo casts the first value to Comparable, which a plain Object is not, hence the
    // ClassCastException.
    assertThrows(ClassCastException.class, () -> stream.sorted().toMap());
  }

  @Test
  void peeks() {
    List<Object> seen = new ArrayList<>();
    pairs().limit(2).peek((k, v) -> seen.add(k + v)).peek1(seen::add).peek2(seen::add).toMap();
    // All three peeks run on a→1 before any runs on b→2, and limit(2) keeps "c" from being seen.
    assertEquals(List.of("a1", "a", 1, "b2", "b", 2), seen);
  }

  @Test
  void cuts() {
    // limit(2) keeps a and b, then skip(1) drops a.
    assertEquals(Map.of("b", 2), pairs().limit(2).skip(1).toMap());
  }

  @Test
  void negativeCutFails() {
    assertThrows(IllegalArgumentException.class, () -> pairs().limit(-1));
    assertThrows(IllegalArgumentException.class, () -> pairs().skip(-1));
  }

  @Test
  void actsOnEachPair() {
    List<String> seen = new ArrayList<>();
    pairs().forEach((k, v) -> seen.add(k + v));
    // forEachOrdered is expected to keep encounter order even on a parallel stream.
    pairs().parallel().forEachOrdered((k, v) -> seen.add(v + k));
    assertEquals(List.of("a1", "b2", "c3", "1a", "2b", "3c"), seen);
  }

  @Test
  void matches() {
    assertTrue(pairs().anyMatch((k, v) -> k.equals("b") && v == 2));
    assertTrue(pairs().anyMatch1("c"::equals));
    assertFalse(pairs().anyMatch2(v -> v > 3));
    assertTrue(pairs().allMatch((k, v) -> v == k.charAt(0) - 'a' + 1));
    assertFalse(pairs().allMatch1("a"::equals));
    assertTrue(pairs().allMatch2(v -> v > 0));
    assertTrue(pairs().noneMatch((k, v) -> k.equals("a") && v == 2));
    assertFalse(pairs().noneMatch1("b"::equals));
    assertTrue(pairs().noneMatch2(v -> v > 3));
  }

  @Test
  void readsResults() {
    assertEquals(3, pairs().count());
    assertEquals(Optional.of(new Tuple2<>("a", 1)), pairs().findFirst());
    assertTrue(pairs().findAny().isPresent());
    assertEquals(new Tuple2<>("a", 1), pairs().iterator().next());
    assertEquals(3, pairs().spliterator().getExactSizeIfKnown());
    assertEquals(List.of(new Tuple2<>("a", 1), new Tuple2<>("b", 2), new Tuple2<>("c", 3)), pairs().getBackend().toList());
  }

  @Test
  void runsInParallelAndCloses() {
    BiStream<String, Integer> parallel = pairs().parallel().unordered();
    assertTrue(parallel.isParallel());
    assertEquals(Map.of("a", 1, "b", 2, "c", 3), parallel.toMap());
    assertFalse(pairs().parallel().sequential().isParallel());
    AtomicBoolean closed = new AtomicBoolean();
    // The close handler must run on close alone, with no terminal operation.
    pairs().onClose(() -> closed.set(true)).close();
    assertTrue(closed.get());
  }
}
