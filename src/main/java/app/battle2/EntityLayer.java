/*
 * Holds the actors of a battle scene in a copy-on-write list and drives them each frame. reset
 * sorts them by y, updates each one and then lets Overlay reset; draw paints them in list order at
 * zero offset. applyUnitUpdate adds, moves or removes entries from unit records, and the
 * copy-on-write list lets it remove entries while looping over a snapshot.
 */
package app.battle2;

import android.graphics.Canvas;

import app.codec.records.ActorData;
import app.overlay2.Overlay;
import app.sprite.actor.Actor;
import ui.widget.Component;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public final class EntityLayer extends Overlay
{
  private CopyOnWriteArrayList entities = null;

  public EntityLayer()
  {
    this.entities = new CopyOnWriteArrayList();
  }

  @Override
  public final void reset()
  {
    try
    {
      // Every element is cast to Monster, so the list must hold only Monster. Any exception, a
      // failed cast included, ends the sort but not the updates that follow.
      if ((this.entities != null) && (this.entities.size() > 1))
      {
        // bubble sort by y so that lower actors are drawn on top
        for (int i = 0; i < this.entities.size(); i++)
        {
          for (int j = 0; j < this.entities.size() - i - 1; j++)
          {
            Monster m1 = (Monster)this.entities.get(j);
            Monster m2 = (Monster)this.entities.get(j + 1);
            if ((m1 != null) && (m2 != null))
            {
              if (m1.getY() > m2.getY())
              {
                this.entities.set(j, m2);
                this.entities.set(j + 1, m1);
              }
            }
            else
            {
              j--;
            }
          }
        }
      }
    }
    catch (Exception ignored)
    {
    }
    Iterator iterator = this.entities.iterator();
    while (iterator.hasNext())
    {
      Actor actor = (Actor)iterator.next();
      actor.update();
    }
    super.reset();
  }

  @Override
  public final void draw(Canvas canvas, Component host)
  {
    Iterator iterator = this.entities.iterator();
    while (iterator.hasNext())
    {
      Actor actor = (Actor)iterator.next();
      actor.draw(canvas, 0, 0);
    }
  }

  /**
   * Applies the command to every entity whose data id matches: -1 removes it and 1000 moves it to
   * (550,350). If none matches and the command is not -1, a new Monster is created, placed by
   * BossWarView, sent to (680,350) for command 1000, and added.
   */
  public final void applyUnitUpdate(ActorData unit)
  {
    short command = unit.getRequestType();
    int found = 0;
    Iterator iterator = this.entities.iterator();
    while (iterator.hasNext())
    {
      Monster monster = (Monster)iterator.next();
      if (monster.getData().getId() == unit.getId())
      {
        if (command == -1)
          this.entities.remove(monster);
        else if (command == 1000)
          monster.moveTo(550, 350);
        found = 1;
      }
    }
    if ((found == 0) && (command != -1))
    {
      Monster monster = new Monster(unit);
      BossWarView.getInstance().placeRandomly(monster);
      if (command == 1000)
        monster.moveTo(680, 350);
      addEntity(monster);
    }
  }

  public final void addEntity(Monster monster)
  {
    this.entities.add(monster);
  }

  public final void clearEntities()
  {
    this.entities.clear();
  }

  public final void removeEntity(Monster monster)
  {
    this.entities.remove(monster);
  }
}
