/*
 * One-argument function whose result is a primitive int, not a boxed Integer.
 */
package com.ibm.odm.util.functional;

@FunctionalInterface
public interface Function1Int<T1> {
    int apply(T1 a1);
}
