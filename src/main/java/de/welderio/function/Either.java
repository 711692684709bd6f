package de.welderio.function;

import java.util.function.Consumer;

/**
 * A sealed type representing two possible objects, one of which is returned/thrown by a Functional
 *
 * @param <E> type of the left part
 * @param <O> type of the right part
 */
public sealed interface Either<E, O> permits EitherImpl {
  /**
   * The left factory leaves the right slot null, and only the left consumer will ever run on it.
   */
  static <E, O> Either<E, O> left(E value) { return new EitherImpl<>(true, value, null); }

  /**
   * The right factory leaves the left slot null, so a null right value still counts as a right.
   */
  static <E, O> Either<E, O> right(O value) { return new EitherImpl<>(false, null, value); }

  Either<E, O> left(Consumer<E> consumer);

  Either<E, O> right(Consumer<O> consumer);
}
