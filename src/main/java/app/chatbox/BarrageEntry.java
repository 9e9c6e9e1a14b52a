/*
 * Holds one line of barrage text, its current vertical position, and whether it has begun
 * scrolling.
 */
package app.chatbox;

final class BarrageEntry {
    int y;
    boolean started;
    String text;
    final BarrageOverlay owner;

    BarrageEntry(BarrageOverlay owner, String text, int top) {
	super();
	this.owner = owner;
	this.text = text;
	this.y = top;
    }
}
