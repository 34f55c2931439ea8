/*
 * Three-argument function with each argument and the result separately typed.
 */
package com.ibm.odm.util.functional;

@FunctionalInterface
public interface Function3<T1, T2, T3, R> {
    R apply(T1 a1, T2 a2, T3 a3);
}
