/*
 * Plain mutable holder for two long values, start and end, with no checks.
 */
package app.melvimex;

public class TimePair {
    public long startMillis;
    public long endMillis;
}
