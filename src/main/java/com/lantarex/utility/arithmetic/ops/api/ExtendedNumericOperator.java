/*
 * Declares nothing beyond NumericOperator; it types the handlers that NumberOperations wraps.
 */
package com.lantarex.utility.arithmetic.ops.api;

public interface ExtendedNumericOperator extends NumericOperator {
}
