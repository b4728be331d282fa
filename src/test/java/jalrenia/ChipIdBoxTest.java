/*
 * Opens the Chip ID window from the main window and checks how the stored chip ID is split for
 * editing, that OK writes edited values back into MainWin's static fields, that bad input is
 * refused with one message per field, and that the fields lock when the device has neither
 * interface.
 */
package jalrenia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javax.swing.JOptionPane;

import org.junit.jupiter.api.Test;

class ChipIdBoxTest extends WindowTest {
  MainWin main;

  ChipIdBox open(int chipId, String serial) throws Exception {
    // MainWin keeps these in static fields that outlive each test, so every test sets them before
    // opening.
    MainWin.SetCloningChipId(chipId);
    MainWin.SetClonerUSBSerial(serial);
    main = start();
    click(main.chipIdButton);
    return showing(ChipIdBox.class);
  }

  @Test
  void okSavesTheChipIdAndSerialToMainWin() throws Exception {
    device();
    ChipIdBox box = open(0x12345678, "ABCD12345678");
    // 0x12345678 is shown as its top byte in two hex digits and its low three bytes in six.
    assertEquals("12", box.hiEdit.getText());
    assertEquals("345678", box.loEdit.getText());
    assertEquals("ABCD12345678", box.usbSerialEdit.getText());

    onEdt(() -> {
      box.hiEdit.setText("ab");
      box.loEdit.setText("cdef");
      box.usbSerialEdit.setText("SERIAL00000042");
    });
    click(box.okButton);

    assertNull(showing(ChipIdBox.class));
    assertTrue(main.isEnabled());
    // "ab" goes into the top byte and "cdef" into the low three bytes, shown again padded as
    // 00cdef.
    assertEquals(0xab00cdef, MainWin.GetCloningChipId());
    assertEquals("SERIAL00000042", MainWin.GetClonerUSBSerial());
    click(main.chipIdButton);
    assertEquals("00cdef", showing(ChipIdBox.class).loEdit.getText());
  }

  @Test
  void badHexAndBadSerialAreRefusedWithTheirErrorsAndTheWindowStaysOpen() throws Exception {
    device();
    ChipIdBox box = open(0x12345678, "ABCD12345678");
    onEdt(() -> {
      box.hiEdit.setText("1ff");
      box.loEdit.setText("-1");
      box.usbSerialEdit.setText("ABCD1234567X");
    });
    List<String> messages = answering(JOptionPane.OK_OPTION, box.okButton::doClick);

    // Each bad field gives its own message in field order, and the fields go back to the stored
    // values while the chip ID stays unchanged.
    assertEquals(3, messages.size());
    assertTrue(messages.get(0).startsWith("The Chip ID high value must be"));
    assertTrue(messages.get(1).startsWith("The Chip ID Low value must be"));
    assertTrue(messages.get(2).startsWith("The USB Serial number must have"));
    assertNotNull(showing(ChipIdBox.class));
    assertEquals("12", box.hiEdit.getText());
    assertEquals("345678", box.loEdit.getText());
    assertEquals("ABCD12345678", box.usbSerialEdit.getText());
    assertEquals(0x12345678, MainWin.GetCloningChipId());

    onEdt(() -> box.usbSerialEdit.setText("ABC12345678"));
    messages = answering(JOptionPane.OK_OPTION, box.okButton::doClick);
    // With hi and lo restored to valid values, only the 11-character serial is refused.
    assertEquals(1, messages.size(), "a serial shorter than 12 characters");
  }

  @Test
  void aDeviceWithoutAnInterfaceLocksItsFields() throws Exception {
    device("has1394=false", "hasUSB=false");
    ChipIdBox box = open(0, "");
    assertFalse(box.hiEdit.isEditable());
    assertFalse(box.loEdit.isEditable());
    assertFalse(box.usbSerialEdit.isEditable());

    List<String> messages = answering(JOptionPane.OK_OPTION, box.okButton::doClick);
    assertEquals(List.of(), messages, "the empty serial is not checked without USB");
    assertNull(showing(ChipIdBox.class));
  }
}
