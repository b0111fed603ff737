/*
 * Interface with a single method that objects implement to release themselves.
 */
package baseframe.base;

public interface IBaseObject {

    /** 释放(从父容器移除等) */
    void dispose();
}
