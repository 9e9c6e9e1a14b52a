package ui.layout;

/**
 * Lays children left to right in one row that ends at the right edge of the content bounds.
 */
final class RowEndArranger extends RowCenterArranger {

    RowEndArranger() {
        super(true);
    }
}
