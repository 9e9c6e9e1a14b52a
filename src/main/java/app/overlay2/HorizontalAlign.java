package app.overlay2;

/**
 * HorizontalAlign lists the possible ways to align something horizontally.
 *
 */
public enum HorizontalAlign {
    Left,
    Center,
    Right
}
