package app.sprite.actor;

import engine.core.action.Action;
import d.a.listener.PacketListener;
import app.sprite.Camera;

/** Moves the hero to the target X, centres the camera on it and resets the hero's target status. */
final class PositionResponder implements PacketListener
{
    final GameScene scene;

    PositionResponder(GameScene scene)
    {
        this.scene = scene;
    }

    @Override
    public final void onPacket(Action event)
    {
        // Only X is taken from the target; homeY keeps its previous value.
        scene.hero.setPosX(scene.targetX);
        scene.hero.homeX = scene.targetX;
        Camera.instance.centerOn(scene.hero.homeX, scene.hero.homeY);
        // Status 0 resets the hero's target after the move.
        scene.hero.target.setStatus((byte)0);
        event.finish();
    }
}
