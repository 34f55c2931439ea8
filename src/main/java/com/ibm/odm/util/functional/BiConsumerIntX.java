/*
 * Callback that takes an int and a value of any type and returns nothing.
 */
package com.ibm.odm.util.functional;

@FunctionalInterface
public interface BiConsumerIntX<T> {
    void accept(int arg1, T arg2);
}
