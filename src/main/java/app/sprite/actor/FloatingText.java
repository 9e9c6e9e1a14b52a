package app.sprite.actor;

/** Data holder for a floating text shown above the hero.
 *  The text starts half the hero's bounds height above the given Y position.
 */
final class FloatingText
{
    final GameScene owner;
    boolean visible;
    String text;
    int y;

    FloatingText(GameScene scene, String content, int yPos)
    {
        owner = scene;
        text = content;
        // The hero must be set; e.g. posY 400 with boundsHeight 80 starts the text at y 360.
        y = yPos - owner.hero.boundsHeight / 2;
    }
}
