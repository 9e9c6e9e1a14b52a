package app.profile;

import d.a.network.Streamable;
import d.a.network.StreamableIO;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One battle field of a replay: the units on it and the actions played in order. Wire form: int
 * flags, then 1 units, 2 actions, each when its bit is set.
 */
public final class GroupRecord implements Streamable {

  private int flags;
  private PlayerProfile[] records;
  private MetricsRecord[] entries;

  public final PlayerProfile[] getRecords() {
    return records;
  }

  public final MetricsRecord[] getEntries() {
    return entries;
  }

  @Override
  public final void readFrom(DataInputStream in) throws IOException {
    flags = in.readInt();
    if ((flags & 1) != 0) {
      records = StreamableIO.readRecords(in, PlayerProfile[]::new, PlayerProfile::new);
    }
    if ((flags & 2) != 0) {
      entries = StreamableIO.readRecords(in, MetricsRecord[]::new, MetricsRecord::new);
    }
  }

  @Override
  public final void writeTo(DataOutputStream out) throws IOException {
    out.writeInt(flags);
    if ((flags & 1) != 0) {
      StreamableIO.writeRecords(out, records);
    }
    if ((flags & 2) != 0) {
      StreamableIO.writeRecords(out, entries);
    }
  }
}
