package app.chatbox;

final class BarrageEntry {
    int y;
    boolean started;
    String text;
    final BarrageOverlay owner;

    /**
     * y starts at the given top. started stays false until BarrageRenderer releases the entry.
     */
    BarrageEntry(BarrageOverlay barrageOverlay, String string, int i) {
	super();
	this.owner = barrageOverlay;
	this.text = string;
	this.y = i;
    }
}
