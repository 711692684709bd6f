/*
 * Checks building a Tuple2 from a map entry, mapping one value while the other stays, and
 * comparing pairs.
 */
package de.welderio.function;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;

class Tuple2Test {
  @Test
  void usesPairs() {
    Tuple2<String, Integer> tuple = Tuple2.from(Map.entry("ab", 1));
    assertEquals("ab", tuple._1());
    assertEquals(1, tuple._2());
    // String::length turns "ab" into 2, and the second value stays 1.
    assertEquals(new Tuple2<>(2, 1), tuple.map1(String::length));
    assertEquals(new Tuple2<>("ab", "1!"), tuple.map2(v -> v + "!"));
    assertNotEquals(new Tuple2<>("ab", 2), tuple);
    // compareTo goes by _1 first: "ab" ties with "ab", so 1 against 2 decides; against "aa", 'b'
    // above 'a' decides before _2 is looked at.
    assertTrue(tuple.compareTo(new Tuple2<>("ab", 2)) < 0);
    assertTrue(tuple.compareTo(new Tuple2<>("aa", 2)) > 0);
  }
}
