package jalrenia;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * The main window of the Uploader. It opens the configuration, Chip ID and encryption windows,
 * and holds the cloner's settings for the next devices programmed while the program runs.
 */
public class MainWin extends JFrame {
  JButton configButton = new JButton();
  JButton chipIdButton = new JButton();
  JButton encryptionButton = new JButton();
  private GridBagLayout gridBagLayout1 = new GridBagLayout();
  private static MainWin theInstance;

  private static int cloningChipId;
  private static String clonerUSBSerial = "";
  private static boolean autoInc1394 = true;
  private static boolean autoIncUSB = true;
  private static boolean encryption;
  private static int encryptionInterface;
  private static int percentEncryp;

  public MainWin() {
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  public static void main(String[] args) {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        instance(true).setVisible(true);
      }
    });
  }

  /**
   * Returns the one main window, making it when there is none or when makeNew is true.
   */
  public static MainWin instance(boolean makeNew) {
    if (makeNew || theInstance == null)
      theInstance = new MainWin();
    return theInstance;
  }

  /**Component initialization*/
  private void jbInit() throws Exception {
    ImageIcon icon = new ImageIcon(getClass().getResource("uploader.GIF"));
    setIconImage(icon.getImage());
    this.getContentPane().setLayout(gridBagLayout1);
    this.setSize(new Dimension(300, 220));
    this.setTitle("Uploader");
    configButton.setText("Configuration...");
    configButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        configButton_actionPerformed(e);
      }
    });
    chipIdButton.setText("Set Chip ID...");
    chipIdButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        chipIdButton_actionPerformed(e);
      }
    });
    encryptionButton.setText("Encryption...");
    encryptionButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        encryptionButton_actionPerformed(e);
      }
    });
    this.getContentPane().add(configButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
    this.getContentPane().add(chipIdButton, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
    this.getContentPane().add(encryptionButton, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
  }

  /**
   * Closing the main window ends the program.
   */
  protected void processWindowEvent(WindowEvent e) {
    super.processWindowEvent(e);
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      System.exit(0);
    }
  }

  void configButton_actionPerformed(ActionEvent e) {
    ConfigUpdate.instance(false, true);
  }

  /**
   * ChipIdBox and Encryption enable this window again when they close.
   */
  void chipIdButton_actionPerformed(ActionEvent e) {
    setEnabled(false);
    new ChipIdBox().setVisible(true);
  }

  void encryptionButton_actionPerformed(ActionEvent e) {
    setEnabled(false);
    new Encryption().setVisible(true);
  }

  // The Chip ID and USB serial number that the next device programmed is given.
  static int GetCloningChipId() { return cloningChipId; }
  static void SetCloningChipId(int id) { cloningChipId = id; }
  static String GetClonerUSBSerial() { return clonerUSBSerial; }
  static void SetClonerUSBSerial(String serial) { clonerUSBSerial = serial; }
  static boolean GetAutoInc1394() { return autoInc1394; }
  static void SetAutoInc1394(boolean on) { autoInc1394 = on; }
  static boolean GetAutoIncUSB() { return autoIncUSB; }
  static void SetAutoIncUSB(boolean on) { autoIncUSB = on; }

  /** True when the connected device has a 1394 interface. */
  static boolean GetEnabledAutoInc1394() { return BridgeDevice.flag("has1394"); }
  /** True when the connected device has a USB interface. */
  static boolean GetEnabledAutoIncUSB() { return BridgeDevice.flag("hasUSB"); }

  // The encryption settings for the next devices programmed.
  static boolean getEncryption() { return encryption; }
  static void setEncryption(boolean on) { encryption = on; }
  static int getEncryptionInterface() { return encryptionInterface; }
  static void setEncryptionInterface(int number) { encryptionInterface = number; }
  static int getPercentEncryp() { return percentEncryp; }
  static void setPercentEncryp(int percent) { percentEncryp = percent; }

  /** Has the connected device erase its encryption data sector. */
  static void EraseEncryptionSector() { BridgeDevice.eraseEncryptionSector(); }
}
