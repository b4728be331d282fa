/*
 * Opens the encryption window from the main window and checks that the enable box turns the
 * percentage slider and interface box on and off. OK copies the settings into MainWin's static
 * fields only when the percentage is above zero, and stores only the flag when encryption is off.
 * The erase button clears the device's encryption sector only when its warning is answered with
 * OK.
 */
package jalrenia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JSlider;

import org.junit.jupiter.api.Test;

class EncryptionTest extends WindowTest {
  MainWin main;

  Encryption open(boolean on, int useInterface, int percent) throws Exception {
    // These static settings persist between tests, so each test sets them before the window reads
    // them.
    MainWin.setEncryption(on);
    MainWin.setEncryptionInterface(useInterface);
    MainWin.setPercentEncryp(percent);
    main = start();
    click(main.encryptionButton);
    return showing(Encryption.class);
  }

  @Test
  void okSavesTheOptionsThatTheEnableBoxTurnsOn() throws Exception {
    device();
    Encryption window = open(false, 0, 0);
    // The percentage slider is looked up by type.
    JSlider percent = find(window, JSlider.class);
    assertFalse(window.enableEncryptionBox.isSelected());
    assertFalse(percent.isEnabled());
    assertFalse(window.encryptionInterfaceBox.isEnabled());

    click(window.enableEncryptionBox);
    assertTrue(percent.isEnabled());
    assertTrue(window.encryptionInterfaceBox.isEnabled());
    onEdt(() -> percent.setValue(40));
    assertEquals("Encryption percentage 40%", window.encryptPercentLabel.getText());
    click(window.encryptionInterfaceBox);
    click(window.okButton);

    assertNull(showing(Encryption.class));
    assertTrue(main.isEnabled());
    assertTrue(MainWin.getEncryption());
    // One click on the interface box, from unselected, stores interface 1.
    assertEquals(1, MainWin.getEncryptionInterface());
    assertEquals(40, MainWin.getPercentEncryp());
    click(main.encryptionButton);
    window = showing(Encryption.class);
    assertTrue(window.enableEncryptionBox.isSelected());
    assertTrue(window.encryptionInterfaceBox.isSelected());
    assertEquals(40, find(window, JSlider.class).getValue());
  }

  @Test
  void zeroPercentIsRefusedAndTheWindowStaysOpen() throws Exception {
    device();
    Encryption window = open(false, 0, 0);
    click(window.enableEncryptionBox);
    List<String> messages = answering(JOptionPane.OK_OPTION, window.okButton::doClick);
    // With encryption enabled and the slider at 0, OK shows this error, keeps the window open and
    // saves nothing.
    assertEquals(List.of("Error Percentage Encrypted Must be more than 0%"), messages);
    assertNotNull(showing(Encryption.class));
    assertFalse(MainWin.getEncryption());
  }

  @Test
  void encryptionOffSavesOnlyTheFlag() throws Exception {
    device();
    Encryption window = open(true, 1, 30);
    click(window.encryptionInterfaceBox);
    onEdt(() -> find(window, JSlider.class).setValue(70));
    click(window.enableEncryptionBox);
    click(window.okButton);
    assertFalse(MainWin.getEncryption());
    // With encryption turned off, the interface and percentage keep 1 and 30 though their controls
    // were changed.
    assertEquals(1, MainWin.getEncryptionInterface());
    assertEquals(30, MainWin.getPercentEncryp());
  }

  @Test
  void onlyOkInTheWarningErasesTheEncryptionSector() throws Exception {
    Path file = device();
    String sector = read(file).getProperty("encryptionSector");
    Encryption window = open(false, 0, 0);

    // Cancel in the warning leaves the stored sector as it was read; only OK clears it.
    List<String> messages = answering(JOptionPane.CANCEL_OPTION, window.EraseEncryptSector::doClick);
    assertTrue(messages.get(0).startsWith("WARNING"));
    assertEquals(sector, read(file).getProperty("encryptionSector"));

    answering(JOptionPane.OK_OPTION, window.EraseEncryptSector::doClick);
    assertEquals("", read(file).getProperty("encryptionSector"));
  }
}
