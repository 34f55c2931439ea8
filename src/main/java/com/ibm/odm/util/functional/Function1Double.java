/*
 * One-argument function whose result is a primitive double, not a boxed Double.
 */
package com.ibm.odm.util.functional;

@FunctionalInterface
public interface Function1Double<T1> {
    double apply(T1 arg1);
}
