/*
 * Maps each boxed numeric class to one shared instance that forwards arithmetic and comparison to
 * a width-specific operator. The constants register six handlers into a shared map during class
 * initialization, and forType looks them up by Class. Arithmetic calls go straight to impl, and
 * isLessThan and isEqual build on compare.
 */
package com.lantarex.utility.arithmetic;

import com.lantarex.utility.arithmetic.ops.ByteOperations;
import com.lantarex.utility.arithmetic.ops.DoubleOperations;
import com.lantarex.utility.arithmetic.ops.FloatOperations;
import com.lantarex.utility.arithmetic.ops.IntOperations;
import com.lantarex.utility.arithmetic.ops.LongOperations;
import com.lantarex.utility.arithmetic.ops.ShortOperations;
import com.lantarex.utility.arithmetic.ops.api.ExtendedNumericOperator;
import com.lantarex.utility.arithmetic.ops.api.NumericOperator;
import com.lantarex.utility.contracts.OperationsProvider;

import java.util.HashMap;

public final class NumberOperations implements OperationsProvider, NumericOperator {
  /**
   * Static initializers run in declaration order, so this map must stay above the constants;
   * placed below them, register would find it null and class initialization would fail.
   */
  private static final HashMap handlersByType = new HashMap();
  
  static final NumberOperations BYTE = register(Byte.class, new ByteOperations());
  static final NumberOperations SHORT = register(Short.class, new ShortOperations());
  static final NumberOperations INTEGER = register(Integer.class, new IntOperations());
  static final NumberOperations LONG = register(Long.class, new LongOperations());
  static final NumberOperations FLOAT = register(Float.class, new FloatOperations());
  static final NumberOperations DOUBLE = register(Double.class, new DoubleOperations());
  
  private ExtendedNumericOperator impl = null;
  
  private NumberOperations(ExtendedNumericOperator impl) {
    this.impl = impl;
  }
  
  public static NumberOperations forType(Class clazz) {
    // An unregistered class gives null. That includes int.class, which is a different key from
    // Integer.class.
    NumberOperations result = (NumberOperations)handlersByType.get(clazz);
    return result;
  }
  
  private static NumberOperations register(Class clazz, ExtendedNumericOperator handler) {
    NumberOperations ops = new NumberOperations(handler);
    // put returns the previous mapping, so registering a class twice throws during class
    // initialization.
    if (handlersByType.put(clazz, ops) != null) {
      throw new RuntimeException("You shouldn't overwrite existing operations handlers!");
    }
    return ops;
  }
  
  @Override
  public final NumberOperations operations() {
    return this;
  }
  
  @Override
  public final Number add(Number left, Number right) {
    return impl.add(left, right);
  }
  
  @Override
  public final Number subtract(Number left, Number right) {
    return impl.subtract(left, right);
  }
  
  @Override
  public final Number multiply(Number left, Number right) {
    return impl.multiply(left, right);
  }
  
  @Override
  public final Number min(Number left, Number right) {
    return impl.min(left, right);
  }
  
  @Override
  public final Number max(Number left, Number right) {
    return impl.max(left, right);
  }
  
  @Override
  public final int compare(Number left, Number right) {
    return impl.compare(left, right);
  }
  
  public final boolean isLessThan(Number left, Number right) {
    return compare(left, right) < 0;
  }
  
  public final boolean isEqual(Number left, Number right) {
    // For DOUBLE and FLOAT, compare gives 0 when either side is NaN, so this reports true in that
    // case.
    return compare(left, right) == 0;
  }
}
