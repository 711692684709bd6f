module futile.main {
  requires java.base;
  exports de.welderio.function;
  // Only the function and stream packages are exported, so EitherImpl stays inaccessible outside
  // the module.
  exports de.welderio.stream;
}
