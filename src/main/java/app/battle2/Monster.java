/*
 * Actor for the boss-war layer whose movement follows a direction bitmask. moveTo turns a target
 * into that mask. update advances the animation, steps the position through updateMovement and
 * then calls seekTarget, which acts only once the mask is zero. On stopping, the unit whose id
 * matches the profile's first unit joins the battle once it is past x 450; other units past that
 * line leave the boss world's entity layer.
 */
package app.battle2;

import android.graphics.Canvas;

import app.codec.records.ActorData;
import app.overlay2.HorizontalAlign;
import app.overlay2.TextRenderer;
import app.overlay2.VerticalAlign;
import app.sprite.actor.Actor;
import app.scene.SceneController;
import game.session.GameSession;

public final class Monster extends Actor
{
  private boolean visible = true;

  public Monster(ActorData unit)
  {
    super(unit);
    this.visible = true;
  }

  private void seekTarget()
  {
    if (this.moveState != 0)
      return;
    if (this.player != null)
      this.player.play(0, 0);
    this.targetX = -100;
    this.targetY = -100;
    if (getData().getId() == GameSession.INSTANCE.getProfile().getUnits()[0].getId())
    {
    	// Both 0/1 flags must be 1. Example: status 0 at x 451 sets status 2 and calls
    	// sendJoinBattle; later stops skip this because status is no longer 0. A unit stopping at
    	// x 450 or less does nothing.
    	if (((getStatus() == 0 ? 1 : 0) & (getX() <= 450 ? 0 : 1)) != 0)
      {
        setStatus((byte)2);
        BossWarView.getInstance();
        BossWarView.sendJoinBattle();
      }
    }
    else
    	if (getData().getId() != -100)
    	{
    		if (getX() > 450)
    			BossWarView.getInstance().getBossWorld().removeEntity(this);
    	}
  }

  @Override
  public final void draw(Canvas canvas, int offsetX, int offsetY)
  {
    if (!this.visible)
      return;
    int screenX = this.posX - offsetX;
    int screenY = this.posY - offsetY;
    if (this.player != null)
      this.player.draw(canvas, screenX, screenY);
    if ((getData() != null) && (getData().getName() != null))
    {
      // Names default to ARGB -65536 (red). With flag bit 0 set, the matching first unit uses
      // -16711696 and others -1 (white). The outline is black, and the text sits 5 px above the
      // bounds height.
      int nameColor = -65536;
      if ((getData().getFlags() & 0x1) != 0)
      {
      	if (getData().getId() == GameSession.INSTANCE.getProfile().getUnits()[0].getId())
      		nameColor = -16711696;
      	else
      		nameColor = -1;
      }
      TextRenderer.drawOutlinedText(canvas, getData().getName(), screenX, screenY - this.boundsHeight - 5, HorizontalAlign.Center, VerticalAlign.Bottom, -16777216, nameColor, 18);
    }
  }

  /**
   * An axis whose gap is 10 px or less gets no bit. Example: from (100,100), target (200,105)
   * gives right only, (105,50) gives up only, and (105,105) gives mask 0, so seekTarget runs at
   * once.
   */
  @Override
  public final void moveTo(int x, int y)
  {
    int curX = getX();
    int curY = getY();
    int direction = 0;
    if (x > curX + 10)
    {
      direction = MOV_MASK_RIGHT;
      if (y > curY + 10)
        direction = MOV_MASK_RIGHT | MOV_MASK_DOWN;
      else if (y < curY - 10)
        direction = MOV_MASK_RIGHT | MOV_MASK_UP;
    }
    else if (x < curX - 10)
    {
      direction = MOV_MASK_LEFT;
      if (y > curY + 10)
        direction = MOV_MASK_LEFT | MOV_MASK_DOWN;
      else if (y < curY - 10)
        direction = MOV_MASK_LEFT | MOV_MASK_UP;
    }
    else if (y > curY + 10)
    {
      direction = MOV_MASK_DOWN;
    }
    else if (y < curY - 10)
    {
      direction = MOV_MASK_UP;
    }
    setMoveState((byte)direction);
    if (direction > 0)
      setTarget(x, y);
    else
      seekTarget();
  }

  @Override
  public final void updateMovement()
  {
    // Steps the sprite's top-left corner and converts back to the bottom-centre anchor. The same
    // spriteWidth/2 is subtracted and re-added, so posX moves by exactly the step. Left wins over
    // right and up over down, and a zero step clears that direction's bit.
    int left = this.posX - this.spriteWidth / 2;
    int top = this.posY - this.spriteHeight;
    if ((this.moveState & MOV_MASK_LEFT) != 0)
    {
      if (this.moveStepX > 0)
      {
        left -= this.moveStepX;
        SceneController.getCameraX();
        SceneController.getCameraY();
        SceneController.getCameraX();
        SceneController.getCameraY();
      }
      else
    	  this.moveState = (byte)(this.moveState - MOV_MASK_LEFT);
    }
    else if ((this.moveState & MOV_MASK_RIGHT) != 0)
    {
      if (this.moveStepX > 0)
      {
        left += this.moveStepX;
        SceneController.getCameraX();
        SceneController.getCameraY();
        SceneController.getCameraX();
        SceneController.getCameraY();
      }
      else
    	  this.moveState = (byte)(this.moveState - MOV_MASK_RIGHT);
    }
    if ((this.moveState & MOV_MASK_UP) != 0)
    {
      if (this.moveStepY > 0)
      {
        top -= this.moveStepY;
        SceneController.getCameraX();
        SceneController.getCameraY();
        SceneController.getCameraX();
        SceneController.getCameraY();
      }
      else
    	  this.moveState = (byte)(this.moveState - MOV_MASK_UP);
    }
    else if ((this.moveState & MOV_MASK_DOWN) != 0)
    {
      if (this.moveStepY > 0)
      {
        top += this.moveStepY;
        SceneController.getCameraX();
        SceneController.getCameraY();
        SceneController.getCameraX();
        SceneController.getCameraY();
      }
      else
    	  this.moveState = (byte)(this.moveState - MOV_MASK_DOWN);
    }
    this.posX = (left + this.spriteWidth / 2);
    this.posY = (top + this.spriteHeight);
    // Arrival means strictly within 15 px on both axes. Example: posX 190 and target 200 counts,
    // since 185 < 190 < 215.
    if ((this.posX > this.targetX - 15) && (this.posX < this.targetX + 15) && (this.posY > this.targetY - 15) && (this.posY < this.targetY + 15))
    {
      this.moveState = 0;
    }
  }

  @Override
  public final void update()
  {
    if (this.player != null)
      this.player.advance();
    // seekTarget runs after the step, so a unit that has just arrived handles its stop in the same
    // frame.
    if (this.moveState > 0)
    {
      computeSpeed();
      updateMovement();
      seekTarget();
    }
  }

  /**
   * Only draw checks this flag; update still moves the unit.
   */
  public final void hide()
  {
    this.visible = false;
  }
}
