/*
 * An immutable pair of a size's name and description, read by SizeListAdapter to fill a row and
 * report a tap.
 */
package model;

/**
 * One row of a size list: the size's name and its description (pixels and print size).
 */
public class SizeItem {
    private final String name;
    private final String description;

    public SizeItem(String name, String description) {
        this.name = name;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}
