package model.player;

import app.codec.records.ActorData;
import d.a.network.Streamable;
import d.a.network.StreamableIO;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The actor-list change in a profile update: kind 0 appends the actor, 1 removes the actor with
 * its id, 2 reorders the actors after the first by ids. Wire form: int flags, then 1 kind, 2
 * actor, 4 ids, each when its bit is set.
 */
public final class Footer implements Streamable {

  private int flags;
  private byte kind;
  private ActorData actor;
  private int[] ids;

  public final byte getKind() {
    return kind;
  }

  public final ActorData getActor() {
    return actor;
  }

  public final boolean hasIds() {
    return (flags & 4) != 0;
  }

  public final int[] getIds() {
    return ids;
  }

  @Override
  public final void read(DataInputStream in) throws IOException {
    flags = in.readInt();
    if ((flags & 1) != 0) {
      kind = in.readByte();
    }
    if ((flags & 2) != 0) {
      actor = StreamableIO.readRecord(in, ActorData::new);
    }
    if ((flags & 4) != 0) {
      ids = StreamableIO.readInts(in);
    }
  }

  @Override
  public final void write(DataOutputStream out) throws IOException {
    out.writeInt(flags);
    if ((flags & 1) != 0) {
      out.writeByte(kind);
    }
    if ((flags & 2) != 0) {
      StreamableIO.writeRecord(out, actor);
    }
    if ((flags & 4) != 0) {
      StreamableIO.writeInts(out, ids);
    }
  }
}
