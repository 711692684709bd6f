package de.welderio.function;

import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * Functional interfaces whose lambdas may throw checked exceptions. Each one is also its plain
 * {@code java.util.function} counterpart, so it can be handed straight to a Stream; what the lambda
 * throws then reaches the caller of the terminal operation as that same exception object.
 */
public final class FunctionalUtil {
  /**
   * Only a holder for the nested interfaces and rethrow, so it is never instantiated.
   */
  private FunctionalUtil() {}

  /**
   * A {@link Function} whose lambda may throw a checked exception.
   *
   * @param <I> the input type
   * @param <O> the output type
   */
  @FunctionalInterface
  public interface ThrowingFunction<I, O> extends Function<I, O> {
    /**
     * Applies this function onto the input.
     *
     * @param input the input
     * @return The function result
     * @throws Exception whatever the function throws
     */
    O applyThrowing(I input) throws Exception;

    /**
     * Streams call apply, which forwards to applyThrowing, so a lambda only has to implement the
     * throwing method.
     */
    @Override
    default O apply(I input) {
      try {
        return applyThrowing(input);
      } catch(Exception e) {
        // Checked and unchecked exceptions leave here as the same object, and Errors pass by the
        // catch untouched. The throw keyword only satisfies the compiler, since rethrow never
        // returns.
        throw rethrow(e);
      }
    }
  }

  /**
   * A {@link BiFunction} whose lambda may throw a checked exception.
   *
   * @param <I1> The first input type
   * @param <I2> The second input type
   * @param <O> the output type
   */
  @FunctionalInterface
  public interface ThrowingBiFunction<I1, I2, O> extends BiFunction<I1, I2, O> {
    /**
     * Applies this function onto the inputs.
     *
     * @param first the first input
     * @param second the second input
     * @return The function result
     * @throws Exception whatever the function throws
     */
    O applyThrowing(I1 first, I2 second) throws Exception;

    @Override
    default O apply(I1 first, I2 second) {
      try {
        return applyThrowing(first, second);
      } catch(Exception e) {
        throw rethrow(e);
      }
    }
  }

  /**
   * A {@link Consumer} whose lambda may throw a checked exception.
   *
   * @param <I> the input type
   */
  @FunctionalInterface
  public interface ThrowingConsumer<I> extends Consumer<I> {
    /**
     * Performs this action on the input.
     *
     * @param input the input
     * @throws Exception whatever the action throws
     */
    void acceptThrowing(I input) throws Exception;

    @Override
    default void accept(I input) {
      try {
        acceptThrowing(input);
      } catch(Exception e) {
        throw rethrow(e);
      }
    }
  }

  /**
   * A {@link BiConsumer} whose lambda may throw a checked exception.
   *
   * @param <I1> The first input type
   * @param <I2> The second input type
   */
  @FunctionalInterface
  public interface ThrowingBiConsumer<I1, I2> extends BiConsumer<I1, I2> {
    /**
     * Performs this action on the inputs.
     *
     * @param first the first input
     * @param second the second input
     * @throws Exception whatever the action throws
     */
    void acceptThrowing(I1 first, I2 second) throws Exception;

    @Override
    default void accept(I1 first, I2 second) {
      try {
        acceptThrowing(first, second);
      } catch(Exception e) {
        throw rethrow(e);
      }
    }
  }

  // E is inferred as RuntimeException at the call sites, so the compiler lets the checked
  // exception through unchecked; it is thrown as it is, never wrapped. The return type only lets
  // callers write "throw rethrow(e)".
  @SuppressWarnings("unchecked")
  private static <E extends Exception> RuntimeException rethrow(Exception e) throws E {
    // The cast to E is erased and checks nothing at runtime, so no ClassCastException can replace
    // e.
    throw (E) e;
  }
}
