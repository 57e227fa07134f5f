/*
 * Formats a packed colour int as a six-digit uppercase hex string.
 */
package app.common;

public class Colors {
    static public String toHexColor(int color) {
        // The mask drops the alpha byte, so 0x80FF0000 becomes "#FF0000".
        return String.format("#%06X", (color & 0x00FFFFFF));
    }
}
