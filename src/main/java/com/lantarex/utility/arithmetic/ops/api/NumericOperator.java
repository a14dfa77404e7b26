/*
 * Binary arithmetic, min, max and ordering over Number values; each implementation picks the
 * primitive width the operands are converted to.
 */
package com.lantarex.utility.arithmetic.ops.api;

public interface NumericOperator {
  Number add(Number left, Number right);
  Number subtract(Number left, Number right);
  Number multiply(Number left, Number right);
  Number min(Number left, Number right);
  Number max(Number left, Number right);

  int compare(Number left, Number right);
}
