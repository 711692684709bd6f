package de.welderio.stream;

import de.welderio.function.FunctionalUtil;
import de.welderio.function.Tuple2;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Optional;
import java.util.Spliterator;
import java.util.function.BiConsumer;
import java.util.function.BiPredicate;
import java.util.function.Predicate;
import java.util.function.ToDoubleBiFunction;
import java.util.function.ToIntBiFunction;
import java.util.function.ToLongBiFunction;
import java.util.stream.Collector;
import java.util.stream.DoubleStream;
import java.util.stream.IntStream;
import java.util.stream.LongStream;
import java.util.stream.Stream;

/**
 * A Wrapper for {@link java.util.stream.Stream Stream<Tuple2<T1, T2>>} which implements
 * some operations of Stream for tuples. See {@code Tuple2} concerning discussions on naming.
 *
 * @param <T1> {@code T1} of the underlying {@code Tuple2<T1, T2>}
 * @param <T2> {@code T2} of the underlying {@code Tuple2<T1, T2>}
 */
public class BiStream<T1, T2> {
  private final Stream<Tuple2<T1, T2>> backend;

  /**
   * Constructs a BiStream from a Stream of {@code Tuple2<T1, T2>}
   *
   * @param backend the stream to be wrapped
   */
  public BiStream(Stream<Tuple2<T1, T2>> backend) {this.backend = backend;}

  /**
   * Creates a new BiStream accumulating over the {@link Map#entrySet() entries} of the given map
   *
   * @param map the map to stream
   * @return the stream accumulating over the given map
   * @param <T1> type of the key
   * @param <T2> type of the value
   */
  public static <T1, T2> BiStream<T1, T2> streamMap(Map<T1, T2> map) {
    // Each map entry is turned into a tuple when the stream runs, not when this method is called,
    // so changing the map before the terminal operation affects what the stream sees.
    return new BiStream<>(map.entrySet().stream().map(Tuple2::from));
  }

  /**
   * Creates a new collector which collects into a Map
   *
   * @return the collector into a Map
   * @param <T1> type of the key
   * @param <T2> type of the value
   */
  public static <T1, T2> Collector<Tuple2<T1, T2>, ?, Map<T1, T2>> toMapCollector() {
    // Each tuple is put into a HashMap, so a duplicate first value keeps whichever tuple came last
    // and replaces the earlier mapping. For example, (a,1) then (a,2) gives {a=2}. In a parallel
    // stream, putAll merges partial maps, and a key found in both maps takes its value from the
    // second.
    return Collector.of(HashMap::new, (map, tuple) -> map.put(tuple._1(), tuple._2()),
      (map1, map2) -> {map1.putAll(map2); return map1;}, Collector.Characteristics.IDENTITY_FINISH);
  }

  /**
   * @param predicate the predicate to be tested against the values of this stream
   * @return A stream only containing the values which are accepted by the predicate
   *
   * @see Stream#filter(java.util.function.Predicate)
   */
  public BiStream<T1, T2> filter(BiPredicate<? super T1, ? super T2> predicate) {
    // Every intermediate operation wraps the new backend stream in a fresh BiStream. The old
    // BiStream shares a consumed stream afterwards, so using it again throws
    // IllegalStateException, just as with a plain Stream.
    return new BiStream<>(backend.filter(tuple -> predicate.test(tuple._1(), tuple._2())));
  }

  /**
   * @param predicate the predicate to be tested against the first value of a tuple of this stream
   * @return A stream only containing the values which represent {@code t1}s accepted by the predicate
   *
   * @see Stream#filter(java.util.function.Predicate)
   */
  public BiStream<T1, T2> filter1(Predicate<? super T1> predicate) {
    return new BiStream<>(backend.filter(tuple -> predicate.test(tuple._1())));
  }

  /**
   * @param predicate the predicate to be tested against the second value of a tuple of this stream
   * @return A stream only containing the values which represent {@code t2}s accepted by the predicate
   *
   * @see Stream#filter(java.util.function.Predicate)
   */
  public BiStream<T1, T2> filter2(Predicate<? super T2> predicate) {
    return new BiStream<>(backend.filter(tuple -> predicate.test(tuple._2())));
  }

  /**
   * @param mapper the mapping of both values to a new value
   * @return A stream of the same size, mapping each tuple to a single new value
   * @param <R> target type of the mapping
   *
   * @see Stream#map(java.util.function.Function)
   */
  public <R> Stream<R> map(FunctionalUtil.ThrowingBiFunction<? super T1, ? super T2, ? extends R> mapper) {
    // The throwing mapper is passed straight into a Stream lambda, so it must be usable as a plain
    // Function; whatever it throws reaches the caller of the terminal operation.
    return backend.map(tuple -> mapper.apply(tuple._1(), tuple._2()));
  }

  /**
   * @param mapper the mapping of {@code t1}s
   * @return A stream with each tuple t1 mapped using the mapper
   * @param <T3> target type of this method
   *
   * @see Stream#map(java.util.function.Function)
   */
  public <T3> BiStream<T3, T2> map1(FunctionalUtil.ThrowingFunction<? super T1, ? extends T3> mapper) {
    // Only the first value is replaced; the second value of each tuple passes through unchanged.
    return new BiStream<>(backend.map(tuple -> tuple.map1(mapper)));
  }

  /**
   * @param mapper1 the mapping of {@code t1}s
   * @param mapper2 the mapping of {@code t2}s
   * @return A stream with each tuple t1 mapped using mapper1 and each tuple t2 using mapper2
   * @param <T3> target type of {@code t1} mapping
   * @param <T4> target type of {@code t2} mapping
   *
   * @see Stream#map(java.util.function.Function)
   */
  public <T3, T4> BiStream<T3, T4> map(
    FunctionalUtil.ThrowingFunction<? super T1, ? extends T3> mapper1,
    FunctionalUtil.ThrowingFunction<? super T2, ? extends T4> mapper2) {
    // Both mappers run for each tuple, the first value's mapper before the second's, and each
    // result pair is built as a new tuple.
    return new BiStream<>(backend.map(tuple ->
      new Tuple2<>(mapper1.apply(tuple._1()), mapper2.apply(tuple._2()))));
  }

  /**
   * @param mapper the mapping of {@code t2}s
   * @return A stream with each tuple t2 mapped using the mapper
   * @param <T3> target type of this method
   *
   * @see Stream#map(java.util.function.Function)
   */
  public <T3> BiStream<T1, T3> map2(FunctionalUtil.ThrowingFunction<? super T2, ? extends T3> mapper) {
    return new BiStream<>(backend.map(tuple -> tuple.map2(mapper)));
  }

  /**
   * @param mapper the mapping of both values to an int
   * @return A stream of the same size, mapping each tuple to a single int
   *
   * @see Stream#mapToInt(java.util.function.ToIntFunction)
   */
  public IntStream mapToInt(ToIntBiFunction<? super T1, ? super T2> mapper) {
    // The first value is passed as the first argument and the second value as the second, matching
    // the bi-function's parameter order.
    return backend.mapToInt(tuple -> mapper.applyAsInt(tuple._1(), tuple._2()));
  }

  /**
   * @param mapper the mapping of both values to a long
   * @return A stream of the same size, mapping each tuple to a single long
   *
   * @see Stream#mapToLong(java.util.function.ToLongFunction)
   */
  public LongStream mapToLong(ToLongBiFunction<? super T1, ? super T2> mapper) {
    return backend.mapToLong(tuple -> mapper.applyAsLong(tuple._1(), tuple._2()));
  }

  /**
   * @param mapper the mapping of both values to a double
   * @return A stream of the same size, mapping each tuple to a single double
   *
   * @see Stream#mapToDouble(java.util.function.ToDoubleFunction)
   */
  public DoubleStream mapToDouble(ToDoubleBiFunction<? super T1, ? super T2> mapper) {
    return backend.mapToDouble(tuple -> mapper.applyAsDouble(tuple._1(), tuple._2()));
  }

  /**
   * @return A stream containing only distinct tuples of the underlying stream
   *
   * @see Stream#distinct()
   */
  public BiStream<T1, T2> distinct() {
    // Duplicates are judged by the tuple's equals and hashCode, so two tuples count as equal only
    // when the tuple type says so.
    return new BiStream<>(backend.distinct());
  }

  /**
   * @return A stream with all tuples sorted by their natural order
   * @throws ClassCastException when the tuples of this stream are not comparable
   *
   * @see Stream#sorted()
   */
  public BiStream<T1, T2> sorted() {
    // Natural ordering compares whole tuples, so the tuple type must be Comparable or the terminal
    // operation throws ClassCastException.
    return new BiStream<>(backend.sorted());
  }

  /**
   * @return A stream of the sorted values of this stream
   * @param comparator comparator used to compare tuples of this stream
   *
   * @see Stream#sorted(Comparator)
   */
  public BiStream<T1, T2> sorted(Comparator<? super Tuple2<T1, T2>> comparator) {
    return new BiStream<>(backend.sorted(comparator));
  }

  /**
   * @param action action to be performed on the values of this stream
   * @return a stream of the same values, performing the action on each
   *
   * @see Stream#peek(java.util.function.Consumer)
   */
  public BiStream<T1, T2> peek(FunctionalUtil.ThrowingBiConsumer<? super T1, ? super T2> action) {
    // Peek actions run only when a terminal operation pulls elements. They may be skipped for
    // elements a short-circuiting operation or count never needs.
    return new BiStream<>(backend.peek(tuple -> action.accept(tuple._1(), tuple._2())));
  }

  /**
   * @param action action to be performed on the first value of a tuple of this stream
   * @return a stream of the same values, performing the action on each first value
   *
   * @see Stream#peek(java.util.function.Consumer)
   */
  public BiStream<T1, T2> peek1(FunctionalUtil.ThrowingConsumer<? super T1> action) {
    return new BiStream<>(backend.peek(tuple -> action.accept(tuple._1())));
  }

  /**
   * @param action action to be performed on the second value of a tuple of this stream
   * @return a stream of the same values, performing the action on each second value
   *
   * @see Stream#peek(java.util.function.Consumer)
   */
  public BiStream<T1, T2> peek2(FunctionalUtil.ThrowingConsumer<? super T2> action) {
    return new BiStream<>(backend.peek(tuple -> action.accept(tuple._2())));
  }

  /**
   * @param maxSize the limit of this stream
   * @return This stream only containing up to maxSize first occurring values
   * @throws IllegalArgumentException when maxSize is negative
   *
   * @see Stream#limit(long)
   */
  public BiStream<T1, T2> limit(long maxSize) {
    // A negative maxSize fails at once with IllegalArgumentException, before any element is read.
    return new BiStream<>(backend.limit(maxSize));
  }

  /**
   * @param n the amount of values to be skipped
   * @return This stream with n values skipped
   * @throws IllegalArgumentException when n is negative
   *
   * @see Stream#skip(long)
   */
  public BiStream<T1, T2> skip(long n) {
    // A negative n fails at once with IllegalArgumentException; skipping more elements than exist
    // yields an empty stream.
    return new BiStream<>(backend.skip(n));
  }

  /**
   * @param action the action to be performed on the values of this stream
   */
  public void forEach(BiConsumer<? super T1, ? super T2> action) {
    // In a parallel stream the action runs in no set order and may be called from several threads
    // at once.
    backend.forEach(t -> action.accept(t._1(), t._2()));
  }

  /** @param action the action to be performed on the values of this stream */
  public void forEachOrdered(BiConsumer<? super T1, ? super T2> action) {
    // This keeps the encounter order even in a parallel stream, unlike forEach.
    backend.forEachOrdered(t -> action.accept(t._1(), t._2()));
  }

  /** @return The contents of this stream as a map */
  public Map<T1, T2> toMap() {
    // This consumes the stream. Duplicate first values overwrite earlier ones rather than
    // throwing, unlike Collectors.toMap.
    return backend.collect(toMapCollector());
  }

  /**
   * @return the amount of values represented by this stream
   *
   * @see Stream#count()
   */
  public long count() {
    // This consumes the stream, and it may skip running peek actions when the size can be known
    // without reading elements.
    return backend.count();
  }

  /**
   * @param predicate the predicate to be tested against the values in this stream
   * @return true if any tuple matches the predicate, false if all don't match
   *
   * @see Stream#anyMatch(java.util.function.Predicate)
   */
  public boolean anyMatch(BiPredicate<? super T1, ? super T2> predicate) {
    // The search stops at the first match, and an empty stream gives false.
    return backend.anyMatch(tuple -> predicate.test(tuple._1(), tuple._2()));
  }

  /**
   * @param predicate the predicate to be tested against the first values of tuples in this stream
   * @return true if any first value of a tuple matches the predicate, false if all don't match
   *
   * @see Stream#anyMatch(java.util.function.Predicate)
   */
  public boolean anyMatch1(Predicate<? super T1> predicate) {
    return backend.anyMatch(tuple -> predicate.test(tuple._1()));
  }

  /**
   * @param predicate the predicate to be tested against the second values of tuples in this stream
   * @return true if any second value of a tuple matches the predicate, false if all don't match
   *
   * @see Stream#anyMatch(java.util.function.Predicate)
   */
  public boolean anyMatch2(Predicate<? super T2> predicate) {
    return backend.anyMatch(tuple -> predicate.test(tuple._2()));
  }

  /**
   * @param predicate the predicate to be tested against the values in this stream
   * @return true if all tuples match the predicate, false if any doesn't match
   *
   * @see Stream#allMatch(java.util.function.Predicate)
   */
  public boolean allMatch(BiPredicate<? super T1, ? super T2> predicate) {
    // The search stops at the first mismatch, and an empty stream gives true.
    return backend.allMatch(tuple -> predicate.test(tuple._1(), tuple._2()));
  }

  /**
   * @param predicate the predicate to be tested against the first values of tuples in this stream
   * @return true if all first values match the predicate, false if any doesn't match
   *
   * @see Stream#allMatch(java.util.function.Predicate)
   */
  public boolean allMatch1(Predicate<? super T1> predicate) {
    return backend.allMatch(tuple -> predicate.test(tuple._1()));
  }

  /**
   * @param predicate the predicate to be tested against the second values of tuples in this stream
   * @return true if all second values match the predicate, false if any doesn't match
   *
   * @see Stream#allMatch(java.util.function.Predicate)
   */
  public boolean allMatch2(Predicate<? super T2> predicate) {
    return backend.allMatch(tuple -> predicate.test(tuple._2()));
  }

  /**
   * @param predicate the predicate to be tested against the values in this stream
   * @return true if no tuple matches the predicate, false if any matches
   *
   * @see Stream#noneMatch(java.util.function.Predicate)
   */
  public boolean noneMatch(BiPredicate<? super T1, ? super T2> predicate) {
    // The search stops at the first match, and an empty stream gives true.
    return backend.noneMatch(tuple -> predicate.test(tuple._1(), tuple._2()));
  }

  /**
   * @param predicate the predicate to be tested against the first values of tuples in this stream
   * @return true if no first value matches the predicate, false if any matches
   *
   * @see Stream#noneMatch(java.util.function.Predicate)
   */
  public boolean noneMatch1(Predicate<? super T1> predicate) {
    return backend.noneMatch(tuple -> predicate.test(tuple._1()));
  }

  /**
   * @param predicate the predicate to be tested against the second values of tuples in this stream
   * @return true if no second value matches the predicate, false if any matches
   *
   * @see Stream#noneMatch(java.util.function.Predicate)
   */
  public boolean noneMatch2(Predicate<? super T2> predicate) {
    return backend.noneMatch(tuple -> predicate.test(tuple._2()));
  }

  /** @return the first element of this stream. If empty, {@link Optional#empty() an empty Optional} is returned */
  public Optional<Tuple2<T1, T2>> findFirst() {
    // If the first tuple found is itself null, findFirst throws NullPointerException instead of
    // returning an empty Optional.
    return backend.findFirst();
  }

  /** @return any element of this stream. If empty, {@link Optional#empty() an empty Optional} is returned */
  public Optional<Tuple2<T1, T2>> findAny() {
    // In a parallel stream this may return any element, not necessarily the first.
    return backend.findAny();
  }

  /** @see Stream#iterator() */
  public Iterator<Tuple2<T1, T2>> iterator() {
    // This is a terminal operation, so this BiStream cannot be used afterwards.
    return backend.iterator();
  }

  /** @see Stream#spliterator() */
  public Spliterator<Tuple2<T1, T2>> spliterator() {
    return backend.spliterator();
  }

  /** @see Stream#isParallel() */
  public boolean isParallel() {
    return backend.isParallel();
  }

  /** @see Stream#sequential() */
  public BiStream<T1, T2> sequential() {
    // The mode applies to the whole pipeline; the last call to sequential or parallel before the
    // terminal operation wins.
    return new BiStream<>(backend.sequential());
  }

  /** @see Stream#parallel() */
  public BiStream<T1, T2> parallel() {
    return new BiStream<>(backend.parallel());
  }

  /** @see Stream#unordered() */
  public BiStream<T1, T2> unordered() {
    return new BiStream<>(backend.unordered());
  }

  /** @see Stream#onClose(Runnable) */
  public BiStream<T1, T2> onClose(Runnable closeHandler) {
    // Handlers run only when close is called on this stream or on a BiStream derived from it,
    // since they all share one pipeline.
    return new BiStream<>(backend.onClose(closeHandler));
  }

  /** @see Stream#close() */
  public void close() {
    backend.close();
  }

  /** @return the internal Stream of <code>Tuple2<T1, T2></code> */
  public Stream<Tuple2<T1, T2>> getBackend() {
    // This hands out the live wrapped stream, so operating on it directly consumes this BiStream
    // as well.
    return backend;
  }
}
