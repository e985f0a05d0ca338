/*
 * A fixed set of backgrounds, each holding an opaque ARGB value whose top byte is FF.
 */
package photo;

/**
 * The backgrounds of an ID photo, each with its colour (ARGB).
 */
public enum BackgroundColor {
    BG_RED(0xFFFF0000),
    BG_BLUE(0xFF438EDB),
    BG_WHITE(0xFFFFFFFF);

    private final int color;

    BackgroundColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
