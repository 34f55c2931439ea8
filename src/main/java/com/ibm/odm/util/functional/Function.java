/*
 * Generic one-argument function; its single abstract method lets lambdas implement it.
 */
package com.ibm.odm.util.functional;

public interface Function<P, R> {
  R apply(P aValue);
}
