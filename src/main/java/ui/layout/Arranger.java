/*
 * Layout rule that a Container calls from draw to set its children's bounds.
 */
package ui.layout;

import ui.widget.Container;

public interface Arranger {

    public void arrange(Container c);
}
