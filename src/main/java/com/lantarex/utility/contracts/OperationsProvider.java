/*
 * Exposes a NumberOperations handler, and NumberOperations returns itself here.
 */
package com.lantarex.utility.contracts;

import com.lantarex.utility.arithmetic.NumberOperations;

public interface OperationsProvider {
  NumberOperations operations();
}
