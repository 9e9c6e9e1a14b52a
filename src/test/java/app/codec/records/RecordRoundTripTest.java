/*
 * Writes records to bytes through a DataOutputStream and reads them back into fresh instances
 * through a DataInputStream. The test then checks chosen fields and byte-for-byte equality. The
 * write helper returns the raw bytes. The read helper fills the instance it is given and returns
 * that same instance, so the caller gets back its own type.
 */
package app.codec.records;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.equip.EquipInjectSoul;
import d.a.network.Streamable;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import org.junit.Test;

public class RecordRoundTripTest {

  private static byte[] write(Streamable record) throws Exception {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    record.write(new DataOutputStream(bytes));
    return bytes.toByteArray();
  }

  private static <T extends Streamable> T read(byte[] bytes, T record) throws Exception {
    record.read(new DataInputStream(new ByteArrayInputStream(bytes)));
    return record;
  }

  @Test
  public void recordsReadWhatTheyWrite() throws Exception {
    // A read/write record with scalars, text, arrays and nested records, one of them null.
    ActorData hero = new ActorData();
    hero.setId(7);
    hero.setName("hero");
    hero.setLevel(12);
    hero.setHp(300);
    EntryRecord profile = new EntryRecord();
    profile.setId(99);
    profile.setSilver(1500);
    profile.setStamina((short) 80);
    // A null entry in the actor array must come back as null, not as an empty actor.
    profile.setActors(new ActorData[] {hero, null});
    profile.setFormations(new byte[][] {{0, -1}, {1}});
    profile.setFormationType((byte) 1);
    profile.setCodeGrid(new short[][] {{3, 4}});
    profile.setSubRecords(new int[] {5, 6});
    profile.setProfiles(new Profile[] {new Profile()});
    byte[] wire = write(profile);
    EntryRecord back = read(wire, new EntryRecord());
    assertEquals(99, back.getId());
    assertEquals(1500, back.getSilver());
    assertEquals(80, back.getStamina());
    assertEquals("hero", back.getActors()[0].getName());
    assertEquals(12, back.getActors()[0].getLevel());
    assertEquals(300, back.getActors()[0].getHp());
    assertNull(back.getActors()[1]);
    assertArrayEquals(new byte[] {0, -1}, back.getFormations()[0]);
    assertEquals(6, back.getCharmCount());
    assertEquals(1, back.getProfiles().length);
    // Writing the read-back record again must give the same bytes, which catches a field lost or
    // reordered even where no getter is asserted.
    assertArrayEquals(wire, write(back));

    // A readFrom/writeTo record, driven through the other pair of names.
    EquipInjectSoul soul = new EquipInjectSoul();
    soul.setPropLockIdArr(new byte[] {2, 3});
    // A value past int range checks that all eight bytes of the long survive.
    soul.setEquipId(1234567890123L);
    soul.setConsumeEquipIndex((byte) 4);
    soul.addFlags(7);
    EquipInjectSoul soulBack = read(write(soul), new EquipInjectSoul());
    // The two objects are compared by toString, since no single fields of this type are asserted.
    assertEquals(soul.toString(), soulBack.toString());
  }
}
