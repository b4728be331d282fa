/*
 * Presents a window where the starting 1394 Chip ID (a 2-digit hex high byte plus a 6-digit hex
 * low part) and the starting USB serial number are edited, loaded from and saved back to MainWin's
 * static settings. GetValues runs at the end of component setup, copying MainWin's values into the
 * last-accepted fields lastHi, lastLo and lastUsbSerial and into the text fields. Each Check
 * method validates its field's text, updates the last-accepted value only on success and then
 * rewrites the field from it, so bad input is reverted. OK validates the selected sections and,
 * only if all pass, packs the ID into one int, saves every setting, re-enables the main window and
 * disposes; Cancel and closing the window only re-enable the main window and dispose.
 */
package jalrenia;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The dialog for setting Chip IDs for 1394 and USB Serial Numbers
 */
public class ChipIdBox extends JFrame {
  JPanel contentPane;
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  JLabel line0 = new JLabel( "If the devices to be programmed are capable of 1394 connectivity then,");
  JLabel line1 = new JLabel( "the next device to be programmed will be given the Chip ID High and Low values");
  JLabel line2 = new JLabel( "set below. The value will then be incremented by one for each subsequent device.");
  JLabel hiLabel = new JLabel("Start Chip ID High (2 digit Hex)");
  JLabel loLabel = new JLabel("Start Chip ID Low  (6 digit Hex)");
  JLabel usbSerialLabel = new JLabel("Start USB Serial Number");
  JLabel line3 = new JLabel( "If the devices to be programmed are capable of USB connectivity then,");
  JLabel line4 = new JLabel( "the next device to be programmed will be given the Serial Number set below.");
  JLabel line5 = new JLabel( "The numerical part of the Serial number will then be incremented by one.");
  /**
   * Built from the static length limits declared below; they are compile-time constants, so their
   * values are already set when this field is initialised.
   */
  JLabel line6 = new JLabel( "The number must have between " + Integer.toString( minUsbSerialNumberLength) +
                             " and " + Integer.toString( maxUsbSerialNumberLength) + " characters and the last 8 characters ");
  JLabel line7 = new JLabel( "must be 0-9.");

  JTextField hiEdit = new JTextField();
  JTextField loEdit = new JTextField();
  JTextField usbSerialEdit = new JTextField();
  /**
   * Both auto-increment boxes are hidden in jbInit, so their selection comes from MainWin in
   * GetValues rather than from the user clicking them.
   */
  JCheckBox autoInc1394CheckBox = new JCheckBox();
  JCheckBox autoIncUSBCheckBox = new JCheckBox();
  JButton okButton = new JButton("OK");
  JButton cancelButton = new JButton("Cancel");
  /**
   * Last accepted values: the Check methods revert the text fields to these on bad input, and OK
   * saves these rather than the raw field text.
   */
  int lastHi;
  int lastLo;
  String lastUsbSerial;

  final static int minUsbSerialNumberLength = 12;
  final static int maxUsbSerialNumberLength = 32;

  /**
   * Reused in the OK error message; with the limits above the text reads between 12 and 32
   * characters.
   */
  final static String usbSerialNumberRules  = "between " + Integer.toString( minUsbSerialNumberLength) +
                                              " and " + Integer.toString( maxUsbSerialNumberLength) +
					      " characters and the last 8 characters must be 0-9";
  /**
   * Meets the rules: 12 characters, and the last 8 are all digits.
   */
  final static String usbSerialNumberExample = "ABCD12345678";


  public ChipIdBox() {
    // Needed so processWindowEvent below receives window events such as closing.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    try {
      // Any exception during setup is only printed, and the window is still constructed in
      // whatever state setup reached.
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  /**Component initialization*/
  private void jbInit() throws Exception {
    ImageIcon icon = new ImageIcon(getClass().getResource("uploader.GIF"));
    setIconImage(icon.getImage());
    contentPane = (JPanel) this.getContentPane();
    contentPane.setMinimumSize(new Dimension( 100, 50));
    contentPane.setPreferredSize(new Dimension( 200, 50));
    contentPane.setLayout(gridBagLayout1);
    setSize(new Dimension(550, 380));
    setTitle("Set Start Chip ID");
    okButton.setText("OK");
    cancelButton.setText("Cancel");
    okButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        okButton_actionPerformed(e);
      }
    });
    cancelButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        cancelButton_actionPerformed(e);
      }
    });
    // Pressing Enter in a field validates it at once, reverting bad input to the last accepted
    // value.
    loEdit.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        loEdit_actionPerformed();
      }
    });
    hiEdit.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        hiEdit_actionPerformed();
      }
    });
    usbSerialEdit.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        usbSerialEdit_actionPerformed();
      }
    });
    autoInc1394CheckBox.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        AutoInc1394_actionPerformed();
      }
    });
    autoIncUSBCheckBox.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        AutoIncUSB_actionPerformed();
      }
    });
    okButton.setMaximumSize(new Dimension(100, 27));
    okButton.setMinimumSize(new Dimension(100, 27));
    okButton.setPreferredSize(new Dimension(100, 27));
    cancelButton.setMaximumSize(new Dimension(100, 27));
    cancelButton.setMinimumSize(new Dimension(100, 27));
    cancelButton.setPreferredSize(new Dimension(100, 27));
    hiEdit.setMinimumSize(new Dimension(40, 21));
    hiEdit.setPreferredSize(new Dimension(40, 21));
    loEdit.setMinimumSize(new Dimension(60, 21));
    loEdit.setPreferredSize(new Dimension(60, 21));
    usbSerialEdit.setMinimumSize(new Dimension(140, 21));
    usbSerialEdit.setPreferredSize(new Dimension(140, 21));
    usbSerialEdit.setAlignmentX(1.0F);
    autoInc1394CheckBox.setText("Auto Increment 1394 Chip ID");
    autoInc1394CheckBox.setVisible(false);
    autoIncUSBCheckBox.setText("Auto Increment USB Serial Number");
    autoIncUSBCheckBox.setVisible(false);
    // Grid rows 0-2 hold the 1394 text, 4-6 the chip ID inputs, 8-12 the USB text, 13 the serial
    // input and 15 the buttons; empty rows take no height in GridBagLayout.
    contentPane.add(line0, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    contentPane.add(line1, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    contentPane.add(line2, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 20, 0), 0, 0));
    contentPane.add(hiLabel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    contentPane.add(loLabel, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    contentPane.add(hiEdit, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    contentPane.add(loEdit, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    contentPane.add(autoInc1394CheckBox, new GridBagConstraints(0, 6, 2, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 20, 0), 0, 0));
    contentPane.add(line3, new GridBagConstraints(0, 8, 2, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(30, 0, 0, 0), 0, 0));
    contentPane.add(line4, new GridBagConstraints(0, 9, 2, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    contentPane.add(line5, new GridBagConstraints(0, 10, 2, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    contentPane.add(line6, new GridBagConstraints(0, 11, 2, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    contentPane.add(line7, new GridBagConstraints(0, 12, 2, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 20, 0), 0, 0));
    contentPane.add(usbSerialLabel, new GridBagConstraints(0, 13, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    contentPane.add(usbSerialEdit, new GridBagConstraints(1, 13, 1, 1, 0.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));    
    contentPane.add(autoIncUSBCheckBox, new GridBagConstraints(0, 12, 2, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 20, 0), 0, 0));
    contentPane.add(okButton, new GridBagConstraints(1, 15, 1, 1, 0.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(40, 0, 0, 0), 0, 0));
    contentPane.add(cancelButton, new GridBagConstraints(0, 15, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(40, 0, 0, 0), 0, 0));


    // Must come last: it fills the text fields and may disable components that are created and
    // added above.
    GetValues();
  }

  protected void processWindowEvent(WindowEvent e) {
    super.processWindowEvent(e);
    // Closing through the window frame behaves like Cancel, so nothing is saved.
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      MainWin.instance(false).setEnabled(true);
      MainWin.instance(false).requestFocus();
      dispose();
    }
  }

  void okButton_actionPerformed(ActionEvent e) {
    int newId;
    boolean okToExit = true;

    // Chip ID text is validated only when 1394 auto increment is selected; otherwise lastHi and
    // lastLo are saved as they stand.
    if ( autoInc1394CheckBox.isSelected()) {
      // Check methods return true on failure. Both checks run even when the first fails, so one
      // click can show more than one error dialog.
      if ( CheckHiValue()) {
        okToExit = false;
  	// A temporary frame parents each message dialog and is disposed right after it closes.
  	JFrame frame = new JFrame();
        JOptionPane.showMessageDialog(frame,
				      "The Chip ID high value must be a 2 digit hex number",
				      "Cloner Error",
				      JOptionPane.ERROR_MESSAGE);
        frame.dispose();
      }
      if ( CheckLoValue()) {
       okToExit = false;
        JFrame frame = new JFrame();
        JOptionPane.showMessageDialog(frame,
				      "The Chip ID Low value must be a 6 digit hex number",
				      "Cloner Error",
				      JOptionPane.ERROR_MESSAGE);
        frame.dispose();
      }
    }
    // The serial is checked only when the box is selected and MainWin also reports USB auto
    // increment as enabled.
    if ( autoIncUSBCheckBox.isSelected()  &&  MainWin.GetEnabledAutoIncUSB() ) {
      if ( CheckusbSerialValue()) {
        okToExit = false;
        JFrame frame = new JFrame();
	JOptionPane.showMessageDialog( frame,
				       "The USB Serial number must have " +
				       usbSerialNumberRules + " eg. " +
				       usbSerialNumberExample,
				       "Cloner Error",
				       JOptionPane.ERROR_MESSAGE);
        frame.dispose();
      }
    }
    // Any failed check leaves the window open, with the fields showing the reverted values.
    if ( okToExit ) {
      // High byte goes to bits 24-31 and the low part to bits 0-23, e.g. hi 0x12 and lo 0x345678
      // give 0x12345678; a high byte of 0x80 or more makes the int negative, which GetValues still
      // unpacks correctly because it masks after the shift.
      newId = ( lastHi & 0xFF) << 24;
      newId += lastLo & 0xFFFFFF;
      MainWin.SetCloningChipId( newId);
      // The last accepted serial is saved, so unchecked text in the field is never stored.
      MainWin.SetClonerUSBSerial( lastUsbSerial);
      MainWin.SetAutoInc1394( autoInc1394CheckBox.isSelected());
      MainWin.SetAutoIncUSB( autoIncUSBCheckBox.isSelected());
      MainWin.instance(false).setEnabled(true);
      MainWin.instance(false).requestFocus();
      dispose();
    }
  }

  void cancelButton_actionPerformed(ActionEvent e) {
    MainWin.instance(false).setEnabled(true);
    MainWin.instance(false).requestFocus();
    dispose();
  }

  /**
   * Parses the field as hex and returns true if it is not hex or lies outside 0 to 0xFFFFFF. The
   * field is always rewritten from lastLo as lowercase hex padded to 6 digits, e.g. "ABC" becomes
   * "000abc", while "1000000" is rejected and the previous value is shown again.
   */
  boolean CheckLoValue() {
    String newString= loEdit.getText();
    String loString;
    int newValue= 0;
    boolean notNumber = false;
    try { newValue= Integer.parseInt(newString, 16);}
    catch ( NumberFormatException err) { notNumber= true;}
    // A leading minus sign parses without error, so this range test is what rejects negative input
    // such as "-1".
    if ( ( notNumber == false) && ( newValue <= 0xFFFFFF) && ( newValue >= 0)) {
      lastLo = newValue;
    }
    else {
      notNumber= true;
    }
    loString = Integer.toHexString(lastLo);
    // Left-pads with zeros to width 6, because toHexString drops leading zeros.
    for ( ; loString.length() < 6 ; loString = "0" + loString );
    loEdit.setText( loString);
    return(notNumber);
  }

  /**
   * Same steps as CheckLoValue for the high byte: the range is 0 to 0xFF and the padding is 2
   * digits, e.g. "a" becomes "0a" and "100" is rejected.
   */
  boolean CheckHiValue() {
    String newString= hiEdit.getText();
    String hiString;
    int newValue= 0;
    boolean notNumber = false;
    try { newValue= Integer.parseInt(newString, 16);}
    catch ( NumberFormatException err) { notNumber= true;}
    if ( ( notNumber == false) && ( newValue <= 0xFF) && ( newValue >= 0)) {
      lastHi = newValue;
    }
    else {
      notNumber= true;
    }
    hiString = Integer.toHexString(lastHi);
    for ( ; hiString.length() < 2 ; hiString = "0" + hiString );
    hiEdit.setText( hiString);
    return(notNumber);
  }

  /**
   * Returns true when the length is outside 12 to 32, or the last 8 characters are not all digits
   * 0-9. On failure the field shows the previous accepted serial.
   */
  boolean CheckusbSerialValue() {
    String newString= usbSerialEdit.getText();
    String numericalPart;
    boolean notNumber = false;
    // The length count includes the digit suffix; a length failure returns before the digit test.
    if ((newString.length() < minUsbSerialNumberLength) || (newString.length() > maxUsbSerialNumberLength)) {
      usbSerialEdit.setText( lastUsbSerial);
      return(true);
    }

    // Length is at least 12 here, so the substring starts at index 4 or later; e.g. "ABCD12345678"
    // passes, while "ABCD1234567X" fails the digit test.
    numericalPart= newString.substring( newString.length() - 8);
    if( !numericalPart.matches("[0-9]+"))  notNumber= true;
    if( notNumber == false)  lastUsbSerial = newString;
    usbSerialEdit.setText( lastUsbSerial);
    return(notNumber);
  }

  void loEdit_actionPerformed() {
    CheckLoValue();
  }

  void hiEdit_actionPerformed() {
    CheckHiValue();
  }

  void usbSerialEdit_actionPerformed() {
    CheckusbSerialValue();
  }

  /**
   * Enabled state, editability and colours of both chip ID fields follow the checkbox; when it is
   * cleared, the fields get the system control background.
   */
  void AutoInc1394_actionPerformed() {
    boolean flag = autoInc1394CheckBox.isSelected();
    loEdit.setEnabled( flag);
    loEdit.setEditable( flag);
    hiEdit.setEnabled( flag);
    hiEdit.setEditable( flag);
    if( flag) {
      loEdit.setBackground( SystemColor.white);
      loEdit.setForeground( SystemColor.black);
      hiEdit.setBackground( SystemColor.white);
      hiEdit.setForeground( SystemColor.black);
    }
    else {
      loEdit.setBackground( SystemColor.control);
      loEdit.invalidate();
      loEdit.repaint();
      hiEdit.setBackground( SystemColor.control);
      hiEdit.invalidate();
      hiEdit.repaint();
    }
  }

  /**
   * Same handling as the 1394 box, applied to the serial field.
   */
  void AutoIncUSB_actionPerformed() {
    boolean flag = autoIncUSBCheckBox.isSelected();
    usbSerialEdit.setEnabled( flag);
    usbSerialEdit.setEditable( flag);
    if( flag) {
      usbSerialEdit.setBackground( SystemColor.white);
      usbSerialEdit.setForeground( SystemColor.black);
    }
    else {
      usbSerialEdit.setBackground( SystemColor.control);
      usbSerialEdit.invalidate();
      usbSerialEdit.repaint();
    }
  }


  /**
   * Splits MainWin's packed chip ID into lastHi (bits 24-31) and lastLo (bits 0-23), e.g.
   * 0x12345678 shows "12" and "345678".
   */
  void GetValues() {
    String hiString;
    String loString;
    int currentId = MainWin.GetCloningChipId();
    lastHi = ( currentId >> 24) & 0xFF;
    lastLo = currentId & 0xFFFFFF;

    hiString= Integer.toHexString(lastHi);
    for ( ; hiString.length() < 2 ; hiString = "0" + hiString );
    hiEdit.setText( hiString);

    loString= Integer.toHexString(lastLo);
    for ( ; loString.length() < 6 ; loString = "0" + loString );
    loEdit.setText( loString);

    // The stored serial is taken as accepted without checking its format.
    String serial = MainWin.GetClonerUSBSerial();
    lastUsbSerial = serial;
    usbSerialEdit.setText( serial);


    autoInc1394CheckBox.setSelected( MainWin.GetAutoInc1394());
    autoIncUSBCheckBox.setSelected( MainWin.GetAutoIncUSB());

    // Disabling the box does not clear its selection, so OK still validates the chip ID if the
    // saved setting is on; OK's USB check also tests MainWin's enabled flag.
    if( MainWin.GetEnabledAutoInc1394() == false) {
      autoInc1394CheckBox.setEnabled( false);
      loEdit.setEnabled( false);
      loEdit.setEditable( false);
      hiEdit.setEnabled( false);
      hiEdit.setEditable( false);
      loEdit.setBackground( SystemColor.control);
      loEdit.invalidate();
      loEdit.repaint();
      hiEdit.setBackground( SystemColor.control);
      hiEdit.invalidate();
      hiEdit.repaint();
    }
    if( MainWin.GetEnabledAutoIncUSB() == false) {
      autoIncUSBCheckBox.setEnabled( false);
      usbSerialEdit.setEnabled( false);
      usbSerialEdit.setEditable( false);
      usbSerialEdit.setBackground( SystemColor.control);
      usbSerialEdit.invalidate();
      usbSerialEdit.repaint();
    }
  }
}
