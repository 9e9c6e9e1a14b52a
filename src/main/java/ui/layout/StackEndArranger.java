package ui.layout;

/**
 * Places every child over the others in the bottom right corner of the content bounds.
 */
final class StackEndArranger extends StackCenterArranger {

    StackEndArranger() {
        super(true);
    }
}
