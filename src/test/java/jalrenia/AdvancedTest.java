/*
 * Drives the Advanced window through a new configuration window, using each test's own copy of the
 * stub device file, and reads the file back to check what OK stores. The cases cover saving every
 * kind of control and reading it back, Cancel and closing leaving the file byte for byte, the
 * write mode kept at or below the UDMA mode, locked slave settings, refused Fix Slave and Fix
 * Master, and how the device type sizes the maximum-transfer list.
 */
package jalrenia;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class AdvancedTest extends WindowTest {
  ConfigUpdate config;

  /** Opens Advanced from a new configuration window, as "Configuration..." then "Advanced...". */
  Advanced open() throws Exception {
    // makeNew true builds a new window, which sets the shared static Device1CheckBox from the
    // current device file's slavePresent; Advanced then reads that box.
    onEdt(() -> config = ConfigUpdate.instance(true, true));
    click(button(config, "Advanced..."));
    // Null when Advanced did not appear; several tests assert on that.
    return showing(Advanced.class);
  }

  static void pick(JComboBox combo, String item) throws Exception {
    // Runs on the event thread, so any listeners the combo fires run there, as they would for a
    // user.
    onEdt(() -> combo.setSelectedItem(item));
  }

  @Test
  void okWritesEveryControlToTheDeviceAndTheNextWindowShowsIt() throws Exception {
    Path file = device();
    Advanced window = open();
    // These starting values come from the stub device file; the assertions pin what it is expected
    // to hold.
    assertEquals("PIO 4", window.masterPIOCombo.getSelectedItem());
    assertEquals("UDMA 5", window.slaveWriteCombo.getSelectedItem());
    assertEquals("1024", window.maxTransferCombo.getSelectedItem());
    assertFalse(window.powerDriveCheckBox.isVisible(), "type 4 hides Fix Master");
    assertTrue(window.autoUDMAWriteBox.isVisible() && window.autoUDMAWriteBox.isEnabled());

    // "PIO off" is stored as -1 and "DMA 1" as 1, the number after the last space.
    pick(window.masterPIOCombo, "PIO off");
    pick(window.slaveDMACombo, "DMA 1");
    // The maximum transfer is stored as a list index, not a size: "4096" is saved as 10.
    pick(window.maxTransferCombo, "4096");
    click(window.gpiCheckBox);
    // With atapiUDMA asserted as 1 below, only bit 0, the master's, ends up set.
    click(window.masterUDMABox);
    click(window.autoUDMAWriteBox);
    click(button(window, "OK"));

    Properties device = read(file);
    assertEquals("-1", device.getProperty("pio"));
    assertEquals("1", device.getProperty("slaveDMA"));
    assertEquals("10", device.getProperty("maxTransfer"));
    assertEquals("true", device.getProperty("gpi"));
    assertEquals("1", device.getProperty("atapiUDMA"));
    assertEquals("true", device.getProperty("autoUDMAWrite"));
    assertEquals("5", device.getProperty("writeUDMA"));
    assertNull(showing(Advanced.class));
    assertTrue(config.isEnabled());

    // A new configuration window and a new Advanced read the saved file, so the changed selections
    // come back.
    window = open();
    assertEquals("PIO off", window.masterPIOCombo.getSelectedItem());
    assertEquals("4096", window.maxTransferCombo.getSelectedItem());
    assertTrue(window.gpiCheckBox.isSelected());
    assertTrue(window.autoUDMAWriteBox.isSelected());
  }

  @Test
  void cancelAndClosingWriteNothing() throws Exception {
    Path file = device();
    // Compared as raw bytes at the end, so the file must be left exactly as written.
    byte[] before = Files.readAllBytes(file);
    Advanced window = open();
    click(window.gpiCheckBox);
    click(button(window, "Cancel"));
    assertTrue(config.isEnabled());

    Advanced second = open();
    click(second.gpiCheckBox);
    // Closes through a window-closing event instead of a button.
    onEdt(() -> second.dispatchEvent(new WindowEvent(second, WindowEvent.WINDOW_CLOSING)));
    assertNull(showing(Advanced.class));
    assertTrue(config.isEnabled());
    assertArrayEquals(before, Files.readAllBytes(file));
  }

  @Test
  void writeModeIsNeverFasterThanUDMA() throws Exception {
    Path file = device();
    Advanced window = open();
    pick(window.masterUDMACombo, "UDMA 6");
    pick(window.masterWriteCombo, "UDMA 6");
    assertEquals("UDMA 6", window.masterWriteCombo.getSelectedItem());
    // Lowering the slave UDMA below its write mode pulls the write mode down, and a higher write
    // mode then snaps back; the master keeps UDMA 6 for both.
    pick(window.slaveUDMACombo, "UDMA 2");
    assertEquals("UDMA 2", window.slaveWriteCombo.getSelectedItem(), "pulled down with UDMA");
    pick(window.slaveWriteCombo, "UDMA 4");
    assertEquals("UDMA 2", window.slaveWriteCombo.getSelectedItem(), "snaps back");
    click(button(window, "OK"));

    Properties device = read(file);
    assertEquals("6", device.getProperty("udma"));
    assertEquals("6", device.getProperty("writeUDMA"));
    assertEquals("2", device.getProperty("slaveUDMA"));
    assertEquals("2", device.getProperty("slaveWriteUDMA"));
  }

  @Test
  void udmaOffTurnsTheWriteModeOff() throws Exception {
    Path file = device();
    Advanced window = open();
    // With UDMA off the write combo follows to off and refuses a mode, so both are stored as -1.
    pick(window.masterUDMACombo, "UDMA off");
    assertEquals("UDMA off", window.masterWriteCombo.getSelectedItem());
    pick(window.masterWriteCombo, "UDMA 3");
    assertEquals("UDMA off", window.masterWriteCombo.getSelectedItem());
    click(button(window, "OK"));

    Properties device = read(file);
    assertEquals("-1", device.getProperty("udma"));
    assertEquals("-1", device.getProperty("writeUDMA"));
  }

  @Test
  void typeOneWithUDMAOffShowsTheWholeWindow() throws Exception {
    device("deviceType=1", "udma=-1", "slaveUDMA=-1");
    Advanced window = open();
    assertNotNull(button(window, "OK"));
    assertEquals("UDMA off", window.masterUDMACombo.getSelectedItem());
    assertEquals("UDMA off", window.slaveUDMACombo.getSelectedItem());
    assertFalse(window.masterWriteCombo.isVisible());
  }

  @Test
  void aWindowThatCannotBeBuiltIsNotShown() throws Exception {
    // A PIO mode of 9 makes Advanced fail while it is built; advancedButton_actionPerformed builds
    // it before disabling the configuration window, so that window stays enabled.
    device("pio=9");
    onEdt(() -> config = ConfigUpdate.instance(true, true));
    // invokeAndWait wraps the exception thrown on the event thread in an
    // InvocationTargetException.
    assertThrows(InvocationTargetException.class, () -> click(button(config, "Advanced...")));
    assertNull(showing(Advanced.class));
    assertTrue(config.isEnabled());
  }

  @Test
  void typeTwoKeepsTheStoredMaximumTransfer() throws Exception {
    Path file = device("deviceType=2", "maxTransfer=8");
    click(button(open(), "OK"));
    assertEquals("8", read(file).getProperty("maxTransfer"));
  }

  @Test
  void withoutASlaveTheSlaveModesAreLockedAndKept() throws Exception {
    // With no slave reported, the slave combos are disabled and OK keeps the stored slavePIO of 3.
    Path file = device("slavePresent=false", "slavePIO=3");
    Advanced window = open();
    assertFalse(window.slavePIOCombo.isEnabled());
    click(button(window, "OK"));
    assertEquals("3", read(file).getProperty("slavePIO"));
  }

  @Test
  void fixSlaveIsRefusedWithoutFixMasterOrWithAnUnknownSlave() throws Exception {
    device("deviceType=0", "device1Type=31");
    Advanced window = open();
    // Fix Slave is refused first for lacking Fix Master (powerDriveCheckBox); only once that is on
    // does the unknown slave type 31 give its own message.
    List<String> messages = answering(JOptionPane.OK_OPTION, window.fixSlaveCheckBox::doClick);
    assertTrue(messages.get(0).startsWith("You cannot use the Fix Slave option without using Fix Master"));
    assertFalse(window.fixSlaveCheckBox.isSelected());

    click(window.powerDriveCheckBox);
    assertTrue(window.powerDriveCheckBox.isSelected());
    messages = answering(JOptionPane.OK_OPTION, window.fixSlaveCheckBox::doClick);
    assertTrue(messages.get(0).contains("Slave Device Type is set to unknown"));
    assertFalse(window.fixSlaveCheckBox.isSelected());
  }

  @Test
  void fixMasterIsRefusedWithAnUnknownMaster() throws Exception {
    device("deviceType=0", "device0Type=31");
    Advanced window = open();
    List<String> messages = answering(JOptionPane.OK_OPTION, window.powerDriveCheckBox::doClick);
    assertTrue(messages.get(0).contains("Master Device Type is set to unknown"));
    assertFalse(window.powerDriveCheckBox.isSelected());
  }

  /** A stored index past the end of the list selects its last entry. */
  @ParameterizedTest
  @CsvSource({"0,0,9", "1,0,10", "4,0,11", "4,1,10", "9,0,11"})
  void theMaximumTransferListFollowsTheDeviceType(int type, int additional, int entries) throws Exception {
    // Index 10 is stored in each case: type 0 lists 9 entries, so 10 is past the end and entry 8
    // is selected, while type 4 with no additional type lists 11 and keeps 10.
    device("deviceType=" + type, "additionalDeviceType=" + additional, "maxTransfer=10");
    Advanced window = open();
    assertEquals(entries, window.maxTransferCombo.getItemCount());
    assertEquals(entries - 1, window.maxTransferCombo.getSelectedIndex());
  }
}
