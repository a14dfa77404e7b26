/*
 * Calls a method by name through reflection, including private and protected ones, and rethrows
 * every checked or reflective failure as an unchecked ReflectionException.
 */
package com.lantarex.utility.misc;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectionUtil {
    public static Object invokeMethod(
        Class targetClass,
        Object target,
        String methodName)
    {
        return invokeMethod(targetClass, target, methodName, new Class[] {}, new Object[] {});
    }
    
    public static Object invokeMethod(
        Class targetClass,
        Object target,
        String methodName,
        Class[] paramClasses,
        Object[] params)
    {
        try {
            // getDeclaredMethod only finds methods declared on targetClass itself, not inherited
            // ones; for a static method target may be null.
            Method declaredMethod = targetClass.getDeclaredMethod(methodName, paramClasses);
            
            //Bypasses access checks so non-public methods can be invoked.
            declaredMethod.setAccessible(true);
            
            return declaredMethod.invoke(target, params);
        } catch(InvocationTargetException ex) {
            // An exception thrown by the invoked method arrives wrapped in
            // InvocationTargetException, so it is found at getCause().getCause().
            throw new ReflectionException(ex);
        } catch(NoSuchMethodException ex) {
            throw new ReflectionException(ex);
        } catch(IllegalArgumentException ex) {
            throw new ReflectionException(ex);
        } catch(IllegalAccessException ex) {
            throw new ReflectionException(ex);
        }  catch(SecurityException ex) {
            throw new ReflectionException(ex);
        }
    }
}
