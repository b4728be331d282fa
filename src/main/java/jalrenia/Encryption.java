/*
 * Shows a window for turning encryption on, choosing interface 0 or 1 and a 0-100 percentage, with
 * a button that erases the encryption sector through MainWin. jbInit builds the layout, then loads
 * the current settings from MainWin's static getters and enables the interface box and slider only
 * when encryption is on. The checkbox and slider listeners keep those controls' enabled state and
 * the percentage label in step with user changes. OK writes the settings back to MainWin and
 * closes; Cancel and closing the window only re-enable the main window and close.
 */
package jalrenia;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;

/**
 * The dialog for setting the encryption options
 */
public class Encryption extends JFrame {
  JCheckBox enableEncryptionBox = new JCheckBox();
  JCheckBox  encryptionInterfaceBox = new JCheckBox();
  JButton EraseEncryptSector = new JButton();
  JButton okButton = new JButton();
  JButton cancelButton = new JButton();
  private GridBagLayout gridBagLayout1 = new GridBagLayout();
  /**
   * Range is 0 to 100, starting at 0; OK refuses 0 while encryption is enabled.
   */
  private JSlider encryptPercent = new JSlider(JSlider.HORIZONTAL, 0 ,100, 0);
  JLabel encryptPercentLabel = new JLabel();

  public Encryption() {
    // Exceptions from setup are discarded without any output.
    try  {
      jbInit();
    }
    catch  (Exception e)  {
    }
  }


  /**Component initialization*/
  private void jbInit() throws Exception  {
    ImageIcon icon = new ImageIcon(getClass().getResource("uploader.GIF"));
    setIconImage(icon.getImage());

    this.getContentPane().setLayout(gridBagLayout1);
    this.setSize(new Dimension(500, 350));
    this.setTitle("Encryption Options");

    encryptPercent.setBounds( 20, 35, 290, 40 );
    encryptPercent.setMajorTickSpacing( 25 );
    encryptPercent.setMinorTickSpacing( 5 );
    encryptPercent.setPaintTicks( true );
    encryptPercent.setPaintLabels( true );
    encryptPercent.addChangeListener(new javax.swing.event.ChangeListener(){
      public void stateChanged(ChangeEvent e)  {
        Encryption.this.encryptPercent_stateChanged(e);
      }
    });
    encryptPercent.setToolTipText("Sets the percentage of the disk to Encrypt");
    encryptPercentLabel.setFont(new Font("Dialog", Font.BOLD, 12));
    encryptPercentLabel.setText("Encryption percentage");
    enableEncryptionBox.setText("Enable Encryption");
    enableEncryptionBox.addItemListener(new java.awt.event.ItemListener(){
      public void itemStateChanged(ItemEvent e)  {
        Encryption.this.enableEncryptionBox_itemStateChanged(e);
      }
    });
    encryptionInterfaceBox.setText("Use Interface 1");
    EraseEncryptSector.setMinimumSize( new Dimension(200, 21) );
    EraseEncryptSector.setPreferredSize( new Dimension(200, 21) );
    EraseEncryptSector.setText("Erase Encryption Data Sector");
    EraseEncryptSector.setToolTipText("Erases Information Stored Used For Encryption");
    EraseEncryptSector.addActionListener(new java.awt.event.ActionListener(){
      public void actionPerformed(ActionEvent e)  {
        Encryption.this.EraseEncryptSector_actionPerformed(e);
      }
    });
    okButton.setMinimumSize(new Dimension(100, 21));
    okButton.setPreferredSize(new Dimension(100, 21));
    okButton.setText("OK");
    okButton.addActionListener(new java.awt.event.ActionListener(){
      public void actionPerformed(ActionEvent e)  {
        Encryption.this.okButton_actionPerformed(e);
      }
    });
    cancelButton.setMinimumSize(new Dimension(100, 21));
    cancelButton.setPreferredSize(new Dimension(100, 21));
    cancelButton.setText("Cancel");
    cancelButton.addActionListener(new java.awt.event.ActionListener(){
      public void actionPerformed(ActionEvent e)  {
        Encryption.this.cancelButton_actionPerformed(e);
      }
    });
    this.getContentPane().add(encryptPercentLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
    		,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
    this.getContentPane().add(encryptPercent, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
		,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
    this.getContentPane().add(enableEncryptionBox, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
		,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
    this.getContentPane().add(encryptionInterfaceBox, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0
		,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
    this.getContentPane().add(EraseEncryptSector, new GridBagConstraints(0, 4, 2, 1, 0.0, 0.0
		,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
    this.getContentPane().add(okButton, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0
		,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
    this.getContentPane().add(cancelButton, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0
		,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));

    // Setting the checkbox fires the item listener only when the value changes, so the enabled
    // states are set explicitly below for both cases.
    boolean isEncrypted = MainWin.getEncryption();
    enableEncryptionBox.setSelected(isEncrypted);
    // Any interface value other than 1 leaves the box unselected.
    if (MainWin.getEncryptionInterface() == 1){
      encryptionInterfaceBox.setSelected(true);
    }
    encryptPercent.setValue(MainWin.getPercentEncryp());
    // setValue fires no change event when the value stays 0, so the label is set directly here.
    encryptPercentLabel.setText("Encryption percentage "+encryptPercent.getValue()+"%");
    encryptionInterfaceBox.setEnabled(isEncrypted);
    encryptPercent.setEnabled(isEncrypted);
  }

  void EraseEncryptSector_actionPerformed(ActionEvent e) {
    int result = JOptionPane.showConfirmDialog(this, "WARNING \n" +
                                            "ERASING THE ENCRYPTION SECTOR WILL CAUSE ANY DATA " +
    		                           "ON THE DRIVE TO BECOME UNREADABLE \n" +
                                            "YOU WILL HAVE TO REFORMAT THE DRIVE \n" +
                                            "ARE YOU SURE YOU WANT TO DO THIS?","WARNING",
                                           JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE, null);
    // Only OK erases; Cancel or closing the confirmation returns another code and does nothing.
    if (result == JOptionPane.OK_OPTION) MainWin.EraseEncryptionSector();


  }

  protected  void processWindowEvent(WindowEvent e){
    super.processWindowEvent(e);
    // Closing through the frame saves nothing, like Cancel.
    if(e.getID() == WindowEvent.WINDOW_CLOSING) {
      MainWin.instance(false).setEnabled(true);
      MainWin.instance(false).requestFocus();
      dispose();
    }
  }

  void okButton_actionPerformed(ActionEvent e) {
	  // With encryption off, only the flag is cleared; the stored interface and percentage stay as
	  // they were.
	  if (enableEncryptionBox.isSelected()){
		  if (encryptPercent.getValue() == 0){
			  JFrame frame = new JFrame();
			  ImageIcon icon = new ImageIcon(getClass().getResource("uploader.GIF"));
			  frame.setIconImage(icon.getImage());
			  JOptionPane.showMessageDialog(frame,
					  "Error Percentage Encrypted Must be more than 0%",
					  "Uploader",
					  JOptionPane.WARNING_MESSAGE);
			  frame.dispose();
			  // Returning here keeps this window open so the percentage can be raised.
			  return;
		  }
		  // Checkbox selected means interface 1, otherwise 0.
		  if (encryptionInterfaceBox.isSelected()){
			  MainWin.setEncryptionInterface(1);
		  } else{
			  MainWin.setEncryptionInterface(0);
		  }
		  MainWin.setPercentEncryp(encryptPercent.getValue());
		  MainWin.setEncryption(true);
	  }
	  else{
		  MainWin.setEncryption(false);
	  }
	  MainWin.instance(false).setEnabled(true);
	  MainWin.instance(false).requestFocus();
	  dispose();
  }

  void cancelButton_actionPerformed(ActionEvent e) {
    MainWin.instance(false).setEnabled(true);
    MainWin.instance(false).requestFocus();
    dispose();
  }

  /**
   * Disabled controls keep their values, and OK ignores them while encryption is off.
   */
  void enableEncryptionBox_itemStateChanged(ItemEvent e) {
	  if (enableEncryptionBox.isSelected()){
		  encryptionInterfaceBox.setEnabled(true);
		  encryptPercent.setEnabled(true);
	  } else {
		  encryptionInterfaceBox.setEnabled(false);
		  encryptPercent.setEnabled(false);
	  }
  }

  void encryptPercent_stateChanged(ChangeEvent e) {
	  encryptPercentLabel.setText("Encryption percentage "+encryptPercent.getValue()+"%");
  }
}
