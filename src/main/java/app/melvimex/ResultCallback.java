/*
 * Generic one-method callback taking a value of type T.
 */
package app.melvimex;

public interface ResultCallback<T> {
    void accept(T value);
}
