/*
 * Generic callback that receives one value of type T.
 */
package app.melvimex;

public interface Listener<T> {
    void deliver(T t);
}
