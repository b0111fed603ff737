/*
 * Keeps one lazily created instance per class in a static map, building each instance through
 * reflection with its no-argument constructor.
 */
package baseframe.base;

import java.util.HashMap;
import java.util.Map;

/**
 * 单例基类: 每个子类一个实例, 首次获取时反射创建
 */
public class Singleton {

    private static final Map<Class<?>, Object> instances = new HashMap<Class<?>, Object>();

    /**
     * Synchronized, so two threads asking for the same class get one instance; a failed creation
     * is rethrown unchecked with the class name.
     */
    public static synchronized Object getInstance(Class<?> cls) {
        Object instance = instances.get(cls);
        if (instance == null) {
            try {
                instance = cls.newInstance();
            } catch (Exception e) {
                throw new RuntimeException("cannot create " + cls.getName(), e);
            }
            instances.put(cls, instance);
        }
        return instance;
    }
}
