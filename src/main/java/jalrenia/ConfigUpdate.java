package jalrenia;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;

/**
 * The device configuration window. Its static members read and write the connected device's
 * stored configuration, so that what Advanced saves is on the device the next time it is read.
 */
public class ConfigUpdate extends JFrame {
  /**
   * Selected when the window is made if the device reports a slave drive. Advanced reads it to
   * decide whether the slave settings are shown and saved.
   */
  static JCheckBox Device1CheckBox = new JCheckBox();
  JButton advancedButton = new JButton();
  private GridBagLayout gridBagLayout1 = new GridBagLayout();
  private static ConfigUpdate theInstance;

  public ConfigUpdate() {
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Returns the one configuration window, making it when there is none or when makeNew is true.
   * It is shown when show is true.
   */
  public static ConfigUpdate instance(boolean makeNew, boolean show) {
    if (makeNew || theInstance == null)
      theInstance = new ConfigUpdate();
    if (show)
      theInstance.setVisible(true);
    return theInstance;
  }

  /**Component initialization*/
  private void jbInit() throws Exception {
    ImageIcon icon = new ImageIcon(getClass().getResource("uploader.GIF"));
    setIconImage(icon.getImage());
    this.getContentPane().setLayout(gridBagLayout1);
    this.setSize(new Dimension(350, 200));
    this.setTitle("Configuration");
    Device1CheckBox.setText("Device 1 (slave) present");
    Device1CheckBox.setSelected(BridgeDevice.flag("slavePresent"));
    advancedButton.setText("Advanced...");
    advancedButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        advancedButton_actionPerformed(e);
      }
    });
    this.getContentPane().add(Device1CheckBox, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
    this.getContentPane().add(advancedButton, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(20, 0, 0, 0), 0, 0));
  }

  /**
   * Advanced enables this window again when it closes. It is made first, so this window stays
   * enabled when it cannot be built.
   */
  void advancedButton_actionPerformed(ActionEvent e) {
    Advanced advanced = new Advanced();
    setEnabled(false);
    advanced.setVisible(true);
  }

  /**
   * The mode number in a combo label: "PIO 3" gives 3, and an "off" label such as "DMA off"
   * gives -1.
   */
  private static int mode(String label) {
    return label.endsWith("off") ? -1 : Integer.parseInt(label.substring(label.lastIndexOf(' ') + 1));
  }

  // Facts of the device. A drive type of 31 means unknown.
  static int getDeviceType() { return BridgeDevice.number("deviceType"); }
  static int getAdditionalDeviceType() { return BridgeDevice.number("additionalDeviceType"); }
  static int getStripingQuad() { return BridgeDevice.number("stripingQuad"); }
  static int getDevice0Type() { return BridgeDevice.number("device0Type"); }
  static int getDevice1Type() { return BridgeDevice.number("device1Type"); }

  // Transfer modes, -1 for off.
  static void setPIO(String label) { BridgeDevice.set("pio", mode(label)); }
  static void setDMA(String label) { BridgeDevice.set("dma", mode(label)); }
  static void setUDMA(String label) { BridgeDevice.set("udma", mode(label)); }
  static void setSlavePIO(String label) { BridgeDevice.set("slavePIO", mode(label)); }
  static void setSlaveDMA(String label) { BridgeDevice.set("slaveDMA", mode(label)); }
  static void setSlaveUDMA(String label) { BridgeDevice.set("slaveUDMA", mode(label)); }
  static int getPIOModeEnabled() { return BridgeDevice.number("pio"); }
  static int getDMAModeEnabled() { return BridgeDevice.number("dma"); }
  static int getUDMAModeEnabled() { return BridgeDevice.number("udma"); }
  static int getSlavePIOModeEnabled() { return BridgeDevice.number("slavePIO"); }
  static int getSlaveDMAModeEnabled() { return BridgeDevice.number("slaveDMA"); }
  static int getSlaveUDMAModeEnabled() { return BridgeDevice.number("slaveUDMA"); }

  /** The UDMA write mode of the master (true) or the slave (false), -1 for off. */
  static void setWriteUDMAMode(boolean master, int mode) {
    BridgeDevice.set(master ? "writeUDMA" : "slaveWriteUDMA", mode);
  }
  static int getWriteUDMAModeEnabled(boolean master) {
    return BridgeDevice.number(master ? "writeUDMA" : "slaveWriteUDMA");
  }

  /** An index into Advanced.maxTransferValues. */
  static void setMaxTransfer(int index) { BridgeDevice.set("maxTransfer", index); }
  static int getMaxTransfer() { return BridgeDevice.number("maxTransfer"); }
  /** Bit 0 is the master's ATAPI UDMA, bit 1 the slave's. */
  static void setAtapiUDMA(int setting) { BridgeDevice.set("atapiUDMA", setting); }
  static int atapiUDMA() { return BridgeDevice.number("atapiUDMA"); }
  static void setUsbHID(int setting) { BridgeDevice.set("usbHID", setting); }
  static int getUsbHID() { return BridgeDevice.number("usbHID"); }
  static void set1394HID(int setting) { BridgeDevice.set("hid1394", setting); }
  static int get1394HID() { return BridgeDevice.number("hid1394"); }
  static void setFastStart(boolean on) { BridgeDevice.set("fastStart", on); }
  static boolean fastStart() { return BridgeDevice.flag("fastStart"); }

  // Drive options, each one flag.
  static void selectGPI() { BridgeDevice.set("gpi", true); }
  static void unSelectGPI() { BridgeDevice.set("gpi", false); }
  static boolean getGPIDriveDetectSelected() { return BridgeDevice.flag("gpi"); }
  static void selectNonStd() { BridgeDevice.set("nonStd", true); }
  static void unSelectNonStd() { BridgeDevice.set("nonStd", false); }
  static boolean getNonStdDetectSelected() { return BridgeDevice.flag("nonStd"); }
  static void selectFixSlave() { BridgeDevice.set("fixSlave", true); }
  static void unSelectFixSlave() { BridgeDevice.set("fixSlave", false); }
  static boolean getFixSlaveSelected() { return BridgeDevice.flag("fixSlave"); }
  static void selectPowerDrive() { BridgeDevice.set("powerDrive", true); }
  static void unSelectPowerDrive() { BridgeDevice.set("powerDrive", false); }
  static boolean getPowerDriveOnLoginSelected() { return BridgeDevice.flag("powerDrive"); }
  static void selectFixMaster() { BridgeDevice.set("fixMaster", true); }
  static void unSelectFixMaster() { BridgeDevice.set("fixMaster", false); }
  static void selectWait6s() { BridgeDevice.set("wait6s", true); }
  static void unSelectWait6s() { BridgeDevice.set("wait6s", false); }
  static boolean getWait6sSelected() { return BridgeDevice.flag("wait6s"); }
  static void selectDisableDREQ() { BridgeDevice.set("disableDREQ", true); }
  static void unSelectDisableDREQ() { BridgeDevice.set("disableDREQ", false); }
  static boolean getDisableDREQSelected() { return BridgeDevice.flag("disableDREQ"); }
  static void selectDisableFlushing() { BridgeDevice.set("disableFlushing", true); }
  static void unSelectDisableFlushing() { BridgeDevice.set("disableFlushing", false); }
  static boolean getDisableCacheFlushing() { return BridgeDevice.flag("disableFlushing"); }
  static void selectAutoUDMAWrite() { BridgeDevice.set("autoUDMAWrite", true); }
  static void unSelectAutoUDMAWrite() { BridgeDevice.set("autoUDMAWrite", false); }
  static boolean getAutoUDMAWrite() { return BridgeDevice.flag("autoUDMAWrite"); }
  static void selectReportReady() { BridgeDevice.set("reportReady", true); }
  static void unSelectReportReady() { BridgeDevice.set("reportReady", false); }
  static void selectExtendedDriveTest() { BridgeDevice.set("extendedDriveTest", true); }
  static void unSelectExtendedDriveTest() { BridgeDevice.set("extendedDriveTest", false); }
  static boolean getExtendedDriveTestSelected() { return BridgeDevice.flag("extendedDriveTest"); }
  static void selectHDDSerialUSBReplace() { BridgeDevice.set("hddSerialUSBReplace", true); }
  static void unSelectHDDSerialUSBReplace() { BridgeDevice.set("hddSerialUSBReplace", false); }
  static boolean getHDDSerialUSBReplaceSelected() { return BridgeDevice.flag("hddSerialUSBReplace"); }
}
