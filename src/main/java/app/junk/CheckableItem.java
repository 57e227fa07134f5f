/*
 * Pairs a name with a checked flag that is set at construction and can be changed later through
 * setChecked.
 */
package app.junk;

public class CheckableItem {

    public boolean checked;
    public String name;

    public CheckableItem(String name, boolean checked) {
        this.name = name;
        this.checked = checked;
    }

    public String getName() {
        return this.name;
    }

    public boolean isChecked() {
        return this.checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
