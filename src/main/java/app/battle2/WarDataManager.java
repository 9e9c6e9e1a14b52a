/*
 * Keeps the current boss war record and applies war packets to it, choosing by packet subcode.
 * Subcode 0 replaces the record and refreshes and shows BossWarView; 8 applies one unit record to
 * the boss world's entity layer; 10 passes its record to BossWarView without storing it; 1 is
 * ignored. Every other subcode merges a partial record through applyWarDelta and updates the
 * view's boss info when it is registered, and 13 also refreshes its actors.
 */
package app.battle2;

import app.codec.records.ActorData;
import data.item.EntryRecord;
import d.a.network.Packet;
import com.bridatro.logging.Logger;

public final class WarDataManager
{
  private static WarDataManager instance = new WarDataManager();
  private EntryRecord warData = new EntryRecord();

  public static WarDataManager getInstance()
  {
    return instance;
  }

  /**
   * Only fields present in the delta are copied. The score is compared before it is stored: for
   * option 2 or 3, the matching inspire result shows success when the new score is higher.
   * Example: held 5, new 6, option 2 gives showInspireResult(true); new 5 gives false. Mode is
   * handled last, so the finish panel gets the record with the rest of this delta already merged.
   */
  private void applyWarDelta(EntryRecord newWar, short option)
  {
    // Flags are cleared first, so after the merge they mark only this delta's buff (256) and
    // revive time (32) changes.
    this.warData.clearFlags();
    if (newWar.hasDetail())
    {
      ActorData oldUnit = this.warData.getDetail();
      ActorData newUnit = newWar.getDetail();
      // Detail fields are merged into the held unit. When no unit is held, setDetail gets that
      // null back and the delta's unit is not kept.
      if (oldUnit != null)
      {
        if (newUnit.hasName())
          oldUnit.setName(newUnit.getName());
        if (newUnit.hasNickname())
          oldUnit.setNickname(newUnit.getNickname());
        if (newUnit.hasHp())
          oldUnit.setHp(newUnit.getHp());
        if (newUnit.hasMaxHp())
          oldUnit.setMaxHp(newUnit.getMaxHp());
      }
      this.warData.setDetail(oldUnit);
    }
    if (newWar.hasTitle())
      this.warData.setTitle(newWar.getTitle());
    if (newWar.hasKind())
      this.warData.setKind(newWar.getKind());
    if (newWar.hasLevel())
      this.warData.setLevel(newWar.getLevel());
    if (newWar.hasName())
      this.warData.setName(newWar.getName());
    if (newWar.hasWeight())
      this.warData.setWeight(newWar.getWeight());
    if (newWar.hasScore())
    {
    	if (this.warData.getScore() < newWar.getScore())
      {
        if (option == 2)
          BossWarView.getInstance().showInspireResult(true);
        else if (option == 3)
          BossWarView.getInstance().showSecondInspireResult(true);
      }
      else if (option == 2)
      {
        BossWarView.getInstance().showInspireResult(false);
      }
      else if (option == 3)
      {
        BossWarView.getInstance().showSecondInspireResult(false);
      }
      this.warData.setScore(newWar.getScore());
    }
    if (newWar.hasRank())
      this.warData.setRank(newWar.getRank());
    if (newWar.hasAttachments())
      this.warData.setAttachments(newWar.getAttachments());
    if (newWar.hasCount())
    {
      this.warData.addFlags(256);
      this.warData.setCount(newWar.getCount());
    }
    if (newWar.hasTier())
    {
      this.warData.addFlags(32);
      this.warData.setTier(newWar.getTier());
    }
    if (newWar.hasCategory())
      this.warData.setCategory(newWar.getCategory());
    if (newWar.hasExtra())
      this.warData.setExtra(newWar.getExtra());
    if (newWar.hasParts())
      this.warData.setParts(newWar.getParts());
    if (newWar.hasMode())
    {
      Logger.error("newBossWar.getState()>>" + (int) newWar.getMode());
      this.warData.setMode(newWar.getMode());
      // The war's end shows its result: first blood, last hit and the player's own damage.
      if (newWar.getMode() == BossWarView.STATE_ENDED || newWar.getMode() == BossWarView.STATE_KILLED)
        WorldBossFinishPanel.instance.setBossInfo(this.warData);
    }
  }

  public final void onWarDataPacket(Packet packet)
  {
    short option = packet.getSubcode();
    Logger.debug("updataWarData option:" + option);
    switch (option)
    {
    case 0:
    {
      EntryRecord record = new EntryRecord();
      packet.deliverTo(record);
      // The record is replaced before BossWarView is refreshed, so getWarData already returns the
      // new object during those calls.
      this.warData = record;
      BossWarView.getInstance().refreshBossState();
      BossWarView.getInstance().updateBossInfo();
      BossWarView.getInstance().show();
      break;
    }
    case 1:
      break;
    case 13:
    {
      EntryRecord record = new EntryRecord();
      packet.deliverTo(record);
      applyWarDelta(record, option);
      if (BossWarView.getInstance().isRegistered())
      {
        BossWarView.getInstance().updateBossInfo();
      }
      
      BossWarView.getInstance().refreshActors();
      break;
    }
    case 8:
    {
      ActorData unit = new ActorData();
      packet.deliverTo(unit);
      BossWarView.getInstance().getBossWorld().applyUnitUpdate(unit);
      break;
    }
    case 2:
    case 3:
    case 4:
    case 5:
    case 6:
    case 7:
    case 9:
    case 11:
    case 12:
    default:
    {
      EntryRecord record = new EntryRecord();
      packet.deliverTo(record);
      applyWarDelta(record, option);
      if (BossWarView.getInstance().isRegistered())
        BossWarView.getInstance().updateBossInfo();
      break;
    }
    case 10:
    {
      EntryRecord record = new EntryRecord();
      packet.deliverTo(record);
      BossWarView.getInstance().applyWarData(record);
      break;
    }
    }
  }

  /**
   * Returns the live record, not a copy. Subcode 0 swaps in a new object, so a reference kept from
   * before then points at the old one.
   */
  public final EntryRecord getWarData()
  {
    return this.warData;
  }
}
