/*
 * Finds a class among the generic type arguments of an object's direct superclass, by reflection.
 * It is used to find which ViewModel subclass a generic host class declares. The result is null
 * when no such subclass is declared.
 */
package app.common;

import androidx.lifecycle.ViewModel;

import app.core.DefaultViewModel;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class GenericTypes {
    static public <T> Class<T> findTypeArgument(Class<?> objClass, Class<?> targetClass) {
        Type genericSuperclass = objClass.getGenericSuperclass();
        // Only the immediate superclass is examined. A raw or non-generic parent gives null, even
        // if a grandparent is parameterized.
        if (!(genericSuperclass instanceof ParameterizedType)) {
            return null;
        }
        Type[] typeArguments = ((ParameterizedType) genericSuperclass).getActualTypeArguments();
        for (Type type : typeArguments) {
            // Each argument is cast to Class before the test, so arguments are expected to be
            // plain classes. The first assignable one in declaration order wins.
            if (targetClass.isAssignableFrom((Class<?>) type)) {
                return (Class<T>) type;
            }
        }
        return null;
    }

    static public <T> Class<T> findViewModelClass(Object obj) {
        final Class<T> clazz = (Class<T>) findTypeArgument(obj.getClass(), ViewModel.class);
        // The base ViewModel types count as "none declared", so callers fall back to their default
        // handling.
        if (clazz == null || clazz == ViewModel.class || clazz == DefaultViewModel.class) {
            return null;
        }
        return clazz;
    }
}
