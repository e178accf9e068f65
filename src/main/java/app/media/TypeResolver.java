/*
 * Finds the first type argument of a class's direct generic superclass, e.g. Bar for class Foo
 * extends Base<Bar>. The result is cached by class name in a concurrent map, so reflection runs
 * once per name.
 */
package app.media;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.ConcurrentHashMap;

public class TypeResolver {

    public static final ConcurrentHashMap<String, Class<?>> typeCache = new ConcurrentHashMap<>();

    public static Class<?> resolveSuperTypeArgument(Class<?> clazz) {
        String key = clazz.getName();
        Class<?> cached = typeCache.get(key);
        if (cached != null) {
            return cached;
        }

        Type superClass = clazz.getGenericSuperclass();
        // A superclass without type arguments, or a first argument that is not a plain class,
        // throws ClassCastException here.
        ParameterizedType parameterized = (ParameterizedType) superClass;
        Class<?> resolved = (Class<?>) parameterized.getActualTypeArguments()[0];
        typeCache.put(key, resolved);

        return resolved;
    }
}
