/*
 * Starts the program through its main method and checks that each button opens its window, and
 * which window each one disables while it is open.
 */
package jalrenia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class MainWinTest extends WindowTest {
  @Test
  void startShowsTheMainWindowWhoseButtonsOpenTheOtherWindows() throws Exception {
    device();
    MainWin main = start();
    assertTrue(main.isShowing());
    assertEquals("Uploader", main.getTitle());

    click(button(main, "Configuration..."));
    ConfigUpdate config = showing(ConfigUpdate.class);
    click(button(config, "Advanced..."));
    assertNotNull(showing(Advanced.class));
    // Advanced disables the configuration window, not the main window, so the main window's
    // buttons still respond below.
    assertFalse(config.isEnabled());

    click(button(main, "Set Chip ID..."));
    assertNotNull(showing(ChipIdBox.class));
    assertFalse(main.isEnabled());
    click(button(showing(ChipIdBox.class), "Cancel"));
    assertTrue(main.isEnabled());

    click(button(main, "Encryption..."));
    assertNotNull(showing(Encryption.class));
    assertFalse(main.isEnabled());
  }
}
