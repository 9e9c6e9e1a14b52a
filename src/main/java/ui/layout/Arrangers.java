/*
 * Holds one shared instance of each arranger kind, all created in the static initializer when the
 * class is first used, and handed to containers through setArranger. FLOW wraps children into
 * rows, ROW places them left to right, COLUMN places them top to bottom with the last one
 * stretched, and STACK_UP places them bottom to top.
 */
package ui.layout;

public class Arrangers {

    public static final Arranger FLOW;
    public static final Arranger ROW;
    public static final Arranger ROW_CENTER;
    public static final Arranger COLUMN_CENTER;
    public static final Arranger STACK_CENTER;
    public static final Arranger ROW_END;
    public static final Arranger COLUMN_END;
    public static final Arranger STACK_END;
    public static final Arranger FLOW_END;
    public static final Arranger COLUMN;
    public static final Arranger STACK_UP;

    static {
        FLOW = new FlowArranger();
        ROW = new RowArranger();
        ROW_CENTER = new RowCenterArranger();
        COLUMN_CENTER = new ColumnCenterArranger();
        STACK_CENTER = new StackCenterArranger();
        ROW_END = new RowEndArranger();
        COLUMN_END = new ColumnEndArranger();
        STACK_END = new StackEndArranger();
        FLOW_END = new FlowEndArranger();
        COLUMN = new ColumnArranger();
        STACK_UP = new StackUpArranger();
    }
}
