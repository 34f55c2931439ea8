/*
 * One-argument callback that returns nothing and may throw any checked Exception.
 */
package com.ibm.odm.util.functional;

public interface ConsumerWithException<P> {
   void consume(P aValue) throws Exception;
}
