/*
 * Checks that an Either built on one side runs only that side's consumer when left(...) and
 * right(...) are chained on it. Each call appends a tagged entry, so the expected list shows
 * exactly which consumers ran.
 */
package de.welderio.function;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class EitherTest {
  @Test
  void runsOnlyConsumerOfSideHeld() {
    List<String> seen = new ArrayList<>();
    Either.<String, Integer>left("e").left(v -> seen.add("left " + v)).right(v -> seen.add("right " + v));
    Either.<String, Integer>right(1).left(v -> seen.add("left " + v)).right(v -> seen.add("right " + v));
    assertEquals(List.of("left e", "right 1"), seen);
  }

  @Test
  void nullValueKeepsItsSide() {
    List<String> seen = new ArrayList<>();
    // A null value must still count as held on its side, so each line is expected to add exactly
    // one entry, its own side's tag.
    Either.left((String) null).left(v -> seen.add("left")).right(v -> seen.add("right"));
    Either.right((Integer) null).left(v -> seen.add("left")).right(v -> seen.add("right"));
    assertEquals(List.of("left", "right"), seen);
  }
}
