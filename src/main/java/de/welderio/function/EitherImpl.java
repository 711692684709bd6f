/*
 * Holds one value and an isLeft flag; each method runs its consumer only for its side, then
 * returns this for chaining.
 */
package de.welderio.function;

import java.util.function.Consumer;

record EitherImpl<E, O>(boolean isLeft, E left, O right) implements Either<E, O> {
  @Override
  public Either<E, O> left(Consumer<E> consumer) {
    // The flag, not nullness, picks the side, so a left holding null still reaches the consumer.
    if(isLeft) consumer.accept(left);
    return this;
  }

  @Override
  public Either<E, O> right(Consumer<O> consumer) {
    if(!isLeft) consumer.accept(right);
    return this;
  }
}
