package engine.emoticon;

/**
 * The chat faces, by number: GameEngine.loadFaces fills the table one raw resource faceN at a time
 * and counts the faces it has tried; text and the emote picker draw from it.
 */
public final class Emoticons {

    public static Emoticon[] all;
    public static int count;

    private Emoticons() {
    }
}
