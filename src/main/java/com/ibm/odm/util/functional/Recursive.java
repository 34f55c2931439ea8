package com.ibm.odm.util.functional;

// Mutable holder for a function, so that a lambda can refer to itself through it.
public class Recursive<I> {
  /**
   * Starts null, so assign it before the lambda first calls itself.
   */
  public I func;
}
