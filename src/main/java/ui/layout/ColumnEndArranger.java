package ui.layout;

/**
 * Stacks children top to bottom, first child highest, so that the last one ends at the bottom of
 * the content bounds.
 */
final class ColumnEndArranger extends ColumnCenterArranger {

    ColumnEndArranger() {
        super(true);
    }
}
