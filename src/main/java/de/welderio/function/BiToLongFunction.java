package de.welderio.function;

/**
 * A function that takes two inputs and produces a long result.
 *
 * @param <I1> The first input type
 * @param <I2> The second input type
 */
@FunctionalInterface
public interface BiToLongFunction<I1, I2> {
  /**
   * Applies this function onto the inputs.
   *
   * @param first the first input
   * @param second the second input
   * @return The function result
   */
  long apply(I1 first, I2 second);
}
