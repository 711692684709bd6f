module futile.main {
  exports de.welderio.function;
  // EitherImpl stays inaccessible outside the module although its package is exported, since it
  // is package-private.
  exports de.welderio.stream;
}
