/*
 * Builds and runs the Advanced Options window. It reads drive I/O modes, a maximum-transfer size
 * and a set of on/off options from the static ConfigUpdate accessors, shows them as combos and
 * check boxes, and writes them back when OK is pressed. The constructor fills the maximum-transfer
 * list. jbInit then shapes the controls by the device type ConfigUpdate reports, lays them out on
 * a GridBagLayout grid and loads each saved value. The UDMA and write combos share index
 * positions, and their action handlers keep each write index no higher than its UDMA index, using
 * lastMasterWrite and lastSlaveWrite to undo a rejected choice. OK, Cancel and closing the window
 * all re-enable the ConfigUpdate window before this one is disposed; only OK saves.
 */
package jalrenia;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * Its only state besides the widgets is the maximum-transfer list and the two last-write indexes;
 * every value shown is read from ConfigUpdate while the window is built.
 */
public class Advanced extends JFrame
{
	 public String[] maxTransfer900 = {"4","8","16","32","64","128","256","512","1024"};
   /**
    * Position i holds 4 times 2 to the power i, so index 0 is "4" and index 9 is "2048";
    * getMaxTransferList copies a prefix of this array into maxTransfer, and the combo index, not
    * the text, is what gets saved.
    */
   public String[] maxTransferValues = {"4","8","16","32","64","128","256","512","1024","2048","4096"};
   /**
    * Backing list for maxTransferCombo. It is empty when the combo is created at field
    * initialisation and is filled by getMaxTransferList in the constructor.
    */
   public Vector maxTransfer = new Vector();
	
	/**
	 * In these three lists index n is mode n and the last entry turns the mode off; the load
	 * methods select that last entry when ConfigUpdate returns a negative value, while OK saves
	 * the selected text.
	 */
	public String[] PIO = {"PIO 0","PIO 1","PIO 2","PIO 3","PIO 4","PIO off"};
	public String[] DMA = {"DMA 0","DMA 1","DMA 2","DMA off"};
	/**
	 * Shared by the UDMA and write combos, so the same index means the same mode in both; jbInit
	 * inserts or removes entries on individual combos, which shifts where "UDMA off" sits in those
	 * combos.
	 */
	public String[] UDMA = {"UDMA 0","UDMA 1","UDMA 2","UDMA 3","UDMA 4","UDMA 5","UDMA off"};

  /**
   * Index of "UDMA off", the last entry of a UDMA or write combo. jbInit removes or inserts entries
   * for some device types, so it is found in the combo itself. The write handlers treat it as the
   * "off" choice, and okButton_actionPerformed stores it as -1.
   */
  static int UDMAOffIndex(JComboBox combo)
  {
    // Example: the plain list has 7 items, giving 6; after type 4 inserts "UDMA 6" there are 8,
    // giving 7; after type 1 removes "UDMA 5" from a UDMA combo there are 6, giving 5.
    return combo.getItemCount() - 1;
  }

  JLabel miscOptionsLabel = new JLabel();
  JLabel masterIOLabel = new JLabel();
  JLabel slaveIOLabel = new JLabel();
  JLabel masterPIOLabel = new JLabel();
  JLabel masterDMALabel = new JLabel();
  JLabel masterUDMALabel = new JLabel();
  JLabel masterWriteLabel = new JLabel();
  JLabel slavePIOLabel = new JLabel();
  JLabel slaveDMALabel = new JLabel();
  JLabel slaveUDMALabel = new JLabel();
  JLabel slaveWriteLabel = new JLabel();
  JLabel maxTransferLabel = new JLabel();

  /**
   * okButton_actionPerformed reads each of these boxes whether or not the device type has hidden
   * or disabled it, except that autoUDMAWriteBox is read only for type 4 and slaveUDMABox only
   * while it is enabled.
   */
  JCheckBox gpiCheckBox = new JCheckBox();
  JCheckBox nonStdCheckBox = new JCheckBox();
  JCheckBox fixSlaveCheckBox = new JCheckBox();
  JCheckBox powerDriveCheckBox = new JCheckBox();
  JCheckBox wait6sCheckBox = new JCheckBox();
  JCheckBox disableDREQCheckBox = new JCheckBox();
  JCheckBox fastStartBox = new JCheckBox();
  JCheckBox masterUDMABox = new JCheckBox();
  JCheckBox slaveUDMABox = new JCheckBox();
  JCheckBox disableFlushBox = new JCheckBox();
  JCheckBox autoUDMAWriteBox = new JCheckBox();
  JCheckBox reportReadyBox = new JCheckBox();
  JCheckBox extendedTestBox = new JCheckBox();
  JCheckBox HIDUsbBox= new JCheckBox();
  JCheckBox HID1394Box = new JCheckBox();

  JCheckBox HDDSerialUSBReplace = new JCheckBox();
  
  /**
   * The first four combos are for the master and the next four for the slave; jbInit adds or
   * removes entries on each UDMA-based combo separately, by device type.
   */
  JComboBox masterPIOCombo = new JComboBox(PIO);
  JComboBox masterDMACombo = new JComboBox(DMA);
  JComboBox masterUDMACombo = new JComboBox(UDMA);
  JComboBox masterWriteCombo = new JComboBox(UDMA);
  JComboBox slavePIOCombo = new JComboBox(PIO);
  JComboBox slaveDMACombo = new JComboBox(DMA);
  JComboBox slaveUDMACombo = new JComboBox(UDMA);
  JComboBox slaveWriteCombo = new JComboBox(UDMA);
  /**
   * The selected index is the saved maximum-transfer value; getMaxTransferList decides which sizes
   * are offered.
   */
  JComboBox maxTransferCombo = new JComboBox(maxTransfer);

  private GridBagLayout gridBagLayout1 = new GridBagLayout();
  private JButton okButton = new JButton();
  private JButton cancelButton = new JButton();

	/**
	 * Last accepted write index per channel, with -1 meaning off. The write handlers restore it
	 * when a choice above the UDMA index is rejected, and the UDMA handlers update it when they
	 * lower or turn off the write. It stays 0 unless getWriteUDMA runs.
	 */
	private int lastMasterWrite, lastSlaveWrite;

  /**
   * An exception while building the window is thrown on, so no half-built window is shown.
   * getMaxTransferList runs first so the combo has entries before jbInit selects one.
   */
  public Advanced()
  {
  	try
  	{
      getMaxTransferList();
 	    jbInit();
  	}
  	catch(Exception e)
  	{
  	  throw new RuntimeException(e);
  	}
  }

  /**
   * Works in stages. First the slave controls are enabled by slave presence. Next, device-type
   * branches set list contents, visibility and window size. Then listeners are wired up. Last,
   * each control is placed on the grid and loaded from ConfigUpdate right after it is added.
   * Listeners are attached before values are loaded, so loading a combo or check box runs its
   * handler, and the loading order matters.
   */
  private void jbInit() throws Exception
  {
    // The icon is looked up beside this class; if getResource returns null the ImageIcon
    // constructor fails, and the constructor rethrows that as a RuntimeException.
    ImageIcon icon = new ImageIcon(getClass().getResource("uploader.GIF"));
    this.setIconImage(icon.getImage());

    this.getContentPane().setLayout(gridBagLayout1);
    // This is the default height. Later branches resize it to 740 for type 4, 700 for types 9 and
    // 10, and 640 for other types above 1; the remaining types keep 680.
    this.setSize(new Dimension(350, 680));
    this.setTitle("Advanced Options");
    miscOptionsLabel.setFont(new Font("Dialog", Font.BOLD, 12));
    miscOptionsLabel.setText("Misc. Options");

    // Runs before the device-type branches so their later setEnabled(false) calls override the
    // slave enabling done here; run after them, it would re-enable the slave controls those
    // branches disable.
    setSlavePresent();
		// Types are compared as plain numbers: 4, the group 6/7/8/12, the group 9/10, other types
		// above 1, and 1 or below each get their own branch.
		int thisDeviceType = ConfigUpdate.getDeviceType();


    	// Type 4 gets an extra "UDMA 6" choice in all four UDMA lists and a taller window. It is the
    	// one type that shows the auto-UDMA-write option, whose state is loaded and saved below
    	// only for type 4.
    	if (thisDeviceType == 4)
    	{

        // Inserted at 6, just before "UDMA off", so UDMA 0 to 6 keep index equal to mode and off
        // moves to index 7.
        masterUDMACombo.insertItemAt("UDMA 6",6);
      	masterWriteCombo.insertItemAt("UDMA 6",6);
        slaveUDMACombo.insertItemAt("UDMA 6",6);
      	slaveWriteCombo.insertItemAt("UDMA 6",6);


        powerDriveCheckBox.setVisible(false);
        fixSlaveCheckBox.setVisible(false);
        HIDUsbBox.setVisible(false);
        HID1394Box.setVisible(false);

        this.setSize(new Dimension(350, 740));
      }

      else if ((thisDeviceType == 6) || (thisDeviceType == 7) || (thisDeviceType == 8) || (thisDeviceType == 12))
    	{
        // Nearly every I/O control and most option boxes are disabled rather than hidden, so they
        // still show the loaded values.
        masterWriteCombo.setEnabled(false);
        masterWriteLabel.setEnabled(false);
        slaveWriteCombo.setEnabled(false);
        slaveWriteLabel.setEnabled(false);
        autoUDMAWriteBox.setEnabled(false);
        reportReadyBox.setEnabled(false);
        wait6sCheckBox.setEnabled(false);
        disableDREQCheckBox.setEnabled(false);
        fastStartBox.setEnabled(false);
        masterUDMABox.setEnabled(false);
        slaveUDMABox.setEnabled(false);
        // The value-2 bit of getStripingQuad() decides whether the cache-flush box is disabled;
        // with that bit clear the box keeps its default enabled state.
        if((ConfigUpdate.getStripingQuad() & 2) == 2)
					disableFlushBox.setEnabled(false);
        autoUDMAWriteBox.setEnabled(false);
        reportReadyBox.setEnabled(false);
        extendedTestBox.setEnabled(false);
        gpiCheckBox.setEnabled(false);
        powerDriveCheckBox.setEnabled(false);
        fixSlaveCheckBox.setEnabled(false);
        masterPIOCombo.setEnabled(false);
        masterDMACombo.setEnabled(false);
        masterUDMACombo.setEnabled(false);
        masterWriteCombo.setEnabled(false);
        slavePIOCombo.setEnabled(false);
        slaveDMACombo.setEnabled(false);
        slaveUDMACombo.setEnabled(false);
        slaveWriteCombo.setEnabled(false);
        // Unlike types 9 and 10, this group also disables the maximum-transfer combo and its
        // label.
        maxTransferCombo.setEnabled(false);
        masterIOLabel.setEnabled(false);
        slaveIOLabel.setEnabled(false);
        masterPIOLabel.setEnabled(false);
        masterDMALabel.setEnabled(false);
        masterUDMALabel.setEnabled(false);
        masterWriteLabel.setEnabled(false);
        slavePIOLabel.setEnabled(false);
        slaveDMALabel.setEnabled(false);
        slaveUDMALabel.setEnabled(false);
        slaveWriteLabel.setEnabled(false);
        maxTransferLabel.setEnabled(false);
        disableDREQCheckBox.setEnabled(false);
        HIDUsbBox.setVisible(false);
        HID1394Box.setVisible(false);
        // Within this group only type 12 can change the HDD-serial option.
        if (thisDeviceType == 12)
          HDDSerialUSBReplace.setEnabled(true);
        else
          HDDSerialUSBReplace.setEnabled(false);
     }

		else if ((thisDeviceType == 9) || (thisDeviceType == 10))
    	{
        // Types 9 and 10 differ from the group above. The non-std detect box is disabled too, the
        // maximum-transfer combo stays usable, the USB HID box is shown but disabled, and the 1394
        // HID box is the only usable notification option.
        nonStdCheckBox.setEnabled(false);
        masterWriteCombo.setEnabled(false);
        masterWriteLabel.setEnabled(false);
        slaveWriteCombo.setEnabled(false);
        slaveWriteLabel.setEnabled(false);
        autoUDMAWriteBox.setEnabled(false);
        reportReadyBox.setEnabled(false);
        wait6sCheckBox.setEnabled(false);
        disableDREQCheckBox.setEnabled(false);
        fastStartBox.setEnabled(false);
        masterUDMABox.setEnabled(false);
        slaveUDMABox.setEnabled(false);
        autoUDMAWriteBox.setEnabled(false);
        reportReadyBox.setEnabled(false);
        extendedTestBox.setEnabled(false);
        gpiCheckBox.setEnabled(false);
        powerDriveCheckBox.setEnabled(false);
        fixSlaveCheckBox.setEnabled(false);
        masterPIOCombo.setEnabled(false);
        masterDMACombo.setEnabled(false);
        masterUDMACombo.setEnabled(false);
        masterWriteCombo.setEnabled(false);
        slavePIOCombo.setEnabled(false);
        slaveDMACombo.setEnabled(false);
        slaveUDMACombo.setEnabled(false);
        slaveWriteCombo.setEnabled(false);
        masterIOLabel.setEnabled(false);
        slaveIOLabel.setEnabled(false);
        masterPIOLabel.setEnabled(false);
        masterDMALabel.setEnabled(false);
        masterUDMALabel.setEnabled(false);
        masterWriteLabel.setEnabled(false);
        slavePIOLabel.setEnabled(false);
        slaveDMALabel.setEnabled(false);
        slaveUDMALabel.setEnabled(false);
        slaveWriteLabel.setEnabled(false);
        disableDREQCheckBox.setEnabled(false);
        if((ConfigUpdate.getStripingQuad() & 2) == 2)
					disableFlushBox.setEnabled(false);
        HIDUsbBox.setEnabled(false);
        HID1394Box.setEnabled(true);

        HDDSerialUSBReplace.setEnabled(false);

        this.setSize(new Dimension(350, 700));
      }

    else
    {
      // Other types above 1 keep the write combos usable and hide the auto-write, power-drive,
      // fix-slave, report-ready and both HID boxes.
      if (thisDeviceType> 1)
      {
        setSize(new Dimension(350, 640));
        autoUDMAWriteBox.setVisible(false);
        powerDriveCheckBox.setVisible(false);
        fixSlaveCheckBox.setVisible(false);
        reportReadyBox.setVisible(false);
        HIDUsbBox.setVisible(false);
        HID1394Box.setVisible(false);
        HDDSerialUSBReplace.setEnabled(false);
      }
      else
      {
        // Types 1 and below have no write-mode setting: the write combos are hidden, getWriteUDMA
        // skips them, and OK does not save write modes.
        masterWriteCombo.setVisible(false);
        masterWriteLabel.setVisible(false);
        slaveWriteCombo.setVisible(false);
        slaveWriteLabel.setVisible(false);
        autoUDMAWriteBox.setVisible(false);
        reportReadyBox.setVisible(false);
        HIDUsbBox.setVisible(false);
        HID1394Box.setVisible(false);
    		HDDSerialUSBReplace.setEnabled(false);

        if (thisDeviceType==1)
        {
        	masterUDMABox.setEnabled(false);
        	slaveUDMABox.setEnabled(false);
        	// Removes "UDMA 5" from both UDMA lists, leaving UDMA 0 to 4 with "UDMA off" now at
        	// index 5; the write combos keep their full list but are hidden for this type.
        	masterUDMACombo.removeItemAt(5);
        	slaveUDMACombo.removeItemAt(5);
        }
      }
    }

    // Minimum, maximum and preferred sizes are all 73x27, so GridBagLayout gives the OK button
    // exactly that size.
    okButton.setMaximumSize(new Dimension(73, 27));
    okButton.setMinimumSize(new Dimension(73, 27));
    okButton.setPreferredSize(new Dimension(73, 27));
    okButton.setText("OK");

    okButton.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent e)
          {
            okButton_actionPerformed(e);
          }
        });

    cancelButton.setText("Cancel");

    cancelButton.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent e)
          {
            cancelButton_actionPerformed(e);
          }
        });

    masterIOLabel.setFont(new Font("Dialog", Font.BOLD, 12));
    masterIOLabel.setText("Master I/O Mode");
    slaveIOLabel.setFont(new Font("Dialog", Font.BOLD, 12));
    slaveIOLabel.setText("Slave I/O Mode");
    masterPIOLabel.setText("PIO");
    masterDMALabel.setText("DMA");
    masterUDMALabel.setText("UDMA");
    masterWriteLabel.setText("Write");
    slavePIOLabel.setText("PIO");
    slaveDMALabel.setText("DMA");
    slaveUDMALabel.setText("UDMA");
    slaveWriteLabel.setText("Write");
    maxTransferLabel.setFont(new Font("Dialog", Font.BOLD, 12));
    maxTransferLabel.setText("Maximum Transfer");
    gpiCheckBox.setText("Enable GPI Drive Detect");
    nonStdCheckBox.setText("Detect drives with non-std signature");
    fixSlaveCheckBox.setText("Fix Slave");
    // The item listeners on the fix boxes check preconditions. They fire for user clicks and also
    // for setSelected calls during loading and reverting.
    fixSlaveCheckBox.addItemListener(new ItemListener()
        {
          public void itemStateChanged(ItemEvent e)
          {
            fixSlaveCheckBox_itemStateChanged(e);
          }
        });
    powerDriveCheckBox.setText("Power drive on login (and fix master)");
    powerDriveCheckBox.addItemListener(new ItemListener()
        {
          public void itemStateChanged(ItemEvent e)
          {
            powerDriveCheckBox_itemStateChanged(e);
          }
        });

    // The four combo listeners keep each write index at or below its UDMA index. They are attached
    // before getMasterUDMA and the other getters run, so loading a value already goes through
    // them.
    masterUDMACombo.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent e)
          {
            masterUDMACombo_actionPerformed();
          }
        });

    slaveUDMACombo.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent e)
          {
            slaveUDMACombo_actionPerformed();
          }
        });

    masterWriteCombo.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent e)
          {
            masterWriteCombo_actionPerformed();
          }
        });

    slaveWriteCombo.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent e)
          {
            slaveWriteCombo_actionPerformed();
          }
        });

    wait6sCheckBox.setText("Wait 6s before polling drive");
    disableDREQCheckBox.setText("Disable DREQ");
    fastStartBox.setText("Fast Start in Config Rom");
    masterUDMABox.setText("Enable ATAPI UDMA on Master");
    slaveUDMABox.setText("Enable ATAPI UDMA on Slave");
    disableFlushBox.setText("Disable cache flushing");
    autoUDMAWriteBox.setText("Auto detect UDMA Write speed");
    reportReadyBox.setText("Report that drive will be ready");
    extendedTestBox.setText("Use extended drive test time");
    HIDUsbBox.setText("USB HID Button Notification");
    HID1394Box.setText("1394 HID Button Notification");
    HDDSerialUSBReplace.setText("Replace Usb Serial With HDD serial number");
    // Matching 100x21 minimum and preferred sizes give all eight mode combos one width, so
    // GridBagLayout lines up columns 1 and 3.
    masterPIOCombo.setMinimumSize(new Dimension(100, 21));
    masterPIOCombo.setPreferredSize(new Dimension(100, 21));
    masterDMACombo.setMinimumSize(new Dimension(100, 21));
    masterDMACombo.setPreferredSize(new Dimension(100, 21));
    masterUDMACombo.setMinimumSize(new Dimension(100, 21));
    masterUDMACombo.setPreferredSize(new Dimension(100, 21));
    masterWriteCombo.setMinimumSize(new Dimension(100, 21));
    masterWriteCombo.setPreferredSize(new Dimension(100, 21));
    slavePIOCombo.setMinimumSize(new Dimension(100, 21));
    slavePIOCombo.setPreferredSize(new Dimension(100, 21));
    slaveDMACombo.setMinimumSize(new Dimension(100, 21));
    slaveDMACombo.setPreferredSize(new Dimension(100, 21));
    slaveUDMACombo.setMinimumSize(new Dimension(100, 21));
    slaveUDMACombo.setPreferredSize(new Dimension(100, 21));
    slaveWriteCombo.setMinimumSize(new Dimension(100, 21));
    slaveWriteCombo.setPreferredSize(new Dimension(100, 21));
    maxTransferCombo.setMinimumSize(new Dimension(75, 21));
    maxTransferCombo.setPreferredSize(new Dimension(75, 21));
    // Grid plan: row 0 holds the two column headings. Rows 1 to 4 hold PIO, DMA, UDMA and write,
    // with labels in columns 0 and 2 and combos in columns 1 and 3. Row 6 holds the misc heading
    // and rows 7 to 21 the check boxes. Rows 22 and 23 put the maximum-transfer label and combo in
    // column 1 beside OK and Cancel in column 3.
    this.getContentPane().add(masterIOLabel,
               new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                                      GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0,
                                          0, 0), 0, 0));
    this.getContentPane().add(masterDMALabel,
               new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                                      GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 0,
                                          0, 10), 0, 0));

    this.getContentPane().add(masterUDMALabel,
               new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                                      GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 0,
                                          0, 10), 0, 0));

    this.getContentPane().add(masterWriteLabel,
               new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
                                      GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 0,
                                          0, 10), 0, 0));




    this.getContentPane().add(masterPIOCombo,
               new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                                      GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0,
                                          0, 0), 0, 0));
    this.getContentPane().add(masterDMACombo,
               new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                                      GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0,
                                          0, 0), 0, 0));
    // Each getter selects the saved value right after its combo is added; the call order differs
    // from the grid order, and it decides which handler sees which value.
    getMasterDMA();
    this.getContentPane().add(masterUDMACombo,
               new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
                                      GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 0 ), 0, 0));
    // Loaded before the write combos, so this selection runs masterUDMACombo_actionPerformed while
    // masterWriteCombo still shows index 0; with that index the handler only acts when the loaded
    // UDMA is off.
    getMasterUDMA();

	  this.getContentPane().add(masterWriteCombo,
                              new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
                              GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0,
                                          0, 0), 0, 0));
    getWriteUDMA();

    this.getContentPane().add(slavePIOCombo,
               new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0,
                                      GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0,
                                          0, 0), 0, 0));
    getSlavePIO();
    this.getContentPane().add(slaveDMACombo,
               new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0,
                                      GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0,
                                          0, 0), 0, 0));
    getSlaveDMA();
    this.getContentPane().add(slaveUDMACombo,
               new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0,
                                      GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0,
                                          0, 0), 0, 0));
    // Runs after getWriteUDMA, so a loaded slave write above the loaded slave UDMA is lowered
    // here. Example: write 4 and UDMA 2 leave the write combo at 2 and lastSlaveWrite at 2.
    getSlaveUDMA();

	  this.getContentPane().add(slaveWriteCombo,
               new GridBagConstraints(3, 4, 1, 1, 0.0, 0.0,
                                      GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0,
                                          0, 0), 0, 0));
    getContentPane().add(slaveIOLabel,
               new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
                                      GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0,
                                          0, 0), 0, 0));
    this.getContentPane().add(slavePIOLabel,
               new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
                                      GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 0,
                                          0, 10), 0, 0));
    this.getContentPane().add(slaveDMALabel,
               new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0,
                                      GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 0,
                                          0, 10), 0, 0));
    this.getContentPane().add(slaveUDMALabel,
               new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0,
                                      GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 0,
                                          0, 10), 0, 0));

    this.getContentPane().add(slaveWriteLabel,
               new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0,
                                      GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 0,
                                          0, 10), 0, 0));
    this.getContentPane().add(masterPIOLabel,
               new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                                      GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 0,
                                          0, 10), 0, 0));
    getMasterPIO();
    this.getContentPane().add(nonStdCheckBox,
               new GridBagConstraints(1, 8, 3, 1, 0.0, 0.0,
                                      GridBagConstraints.WEST, GridBagConstraints.NONE,
                                      new Insets(5, 10, 0, 0), 0, 0));
    // Each option box is selected only when its getter reports the option on, so otherwise it
    // starts unchecked; setSelected also fires the box's item listener where one is attached.
    if (ConfigUpdate.getNonStdDetectSelected())
    {
      nonStdCheckBox.setSelected(true);
      nonStdCheckBox.invalidate();
      nonStdCheckBox.repaint();
    }
    this.getContentPane().add(wait6sCheckBox,
               new GridBagConstraints(1, 9, 3, 1, 0.0, 0.0,
                                      GridBagConstraints.WEST, GridBagConstraints.NONE,
                                      new Insets(5, 10, 0, 0), 0, 0));
    if (ConfigUpdate.getWait6sSelected())
    {
      wait6sCheckBox.setSelected(true);
      wait6sCheckBox.invalidate();
      wait6sCheckBox.repaint();
    }
    this.getContentPane().add(disableDREQCheckBox,
               new GridBagConstraints(1, 10, 2, 1, 0.0, 0.0,
                                      GridBagConstraints.WEST, GridBagConstraints.NONE,
                                      new Insets(5, 10, 0, 0), 0, 0));
    if (ConfigUpdate.getDisableDREQSelected())
    {
      disableDREQCheckBox.setSelected(true);
      disableDREQCheckBox.invalidate();
      disableDREQCheckBox.repaint();
    }
    // Disabled for every device type after loading, so the box only shows the saved DREQ state and
    // OK writes that state back.
    disableDREQCheckBox.setEnabled(false);

    this.getContentPane().add(powerDriveCheckBox,
               new GridBagConstraints(1, 11, 3, 1, 0.0, 0.0,
                                      GridBagConstraints.WEST, GridBagConstraints.NONE,
                                      new Insets(5, 10, 0, 0), 0, 0));
    // Power drive is loaded before fix slave, so fix slave's listener already sees the restored
    // power-drive state during loading. Selecting it here also runs
    // powerDriveCheckBox_itemStateChanged, which can warn and clear it.
    if (ConfigUpdate.getPowerDriveOnLoginSelected())
    {
      powerDriveCheckBox.setSelected(true);
      powerDriveCheckBox.invalidate();
      powerDriveCheckBox.repaint();
    }
    this.getContentPane().add(fixSlaveCheckBox,
               new GridBagConstraints(1, 12, 1, 1, 0.0, 0.0,
                                      GridBagConstraints.WEST, GridBagConstraints.NONE,
                                      new Insets(5, 10, 0, 0), 0, 0));
    // Without a slave the fix-slave box is left unchecked and disabled, so OK saves it as
    // unselected.
    if (ConfigUpdate.Device1CheckBox.isSelected())
    {
      if (ConfigUpdate.getFixSlaveSelected())
      {
        fixSlaveCheckBox.setSelected(true);
        fixSlaveCheckBox.invalidate();
        fixSlaveCheckBox.repaint();
      }
    }
    else
    {
      fixSlaveCheckBox.setEnabled(false);
    }
    this.getContentPane().add(gpiCheckBox,
               new GridBagConstraints(1, 7, 3, 1, 0.0, 0.0,
                                      GridBagConstraints.WEST, GridBagConstraints.NONE,
                                      new Insets(0, 10, 0, 0), 0, 0));
    if (ConfigUpdate.getGPIDriveDetectSelected())
    {
      gpiCheckBox.setSelected(true);
      gpiCheckBox.invalidate();
      gpiCheckBox.repaint();
    }
    this.getContentPane().add(fastStartBox,
               new GridBagConstraints(1, 13, 3, 1, 0.0, 0.0,
                                      GridBagConstraints.WEST, GridBagConstraints.NONE,
                                      new Insets(5, 10, 0, 0), 0, 0));
    if (ConfigUpdate.fastStart())
    {
      fastStartBox.setSelected(true);
      fastStartBox.invalidate();
      fastStartBox.repaint();
    }
    this.getContentPane().add(masterUDMABox,
               new GridBagConstraints(1, 14, 3, 1, 0.0, 0.0,
                                      GridBagConstraints.WEST, GridBagConstraints.NONE,
                                      new Insets(5, 10, 0, 0), 0, 0));
    // atapiUDMA() is read as bits: value 1 for the master box and value 2 for the slave, the same
    // layout okButton_actionPerformed builds.
    if ((ConfigUpdate.atapiUDMA() & 1) == 1)
    {
     masterUDMABox.setSelected(true);
     masterUDMABox.invalidate();
     masterUDMABox.repaint();
    }
    this.getContentPane().add(slaveUDMABox,
               new GridBagConstraints(1, 15, 3, 1, 0.0, 0.0,
                                      GridBagConstraints.WEST, GridBagConstraints.NONE,
                                      new Insets(5, 10, 0, 0), 0, 0));
    if ((ConfigUpdate.atapiUDMA() & 2) == 2)
    {
     slaveUDMABox.setSelected(true);
     slaveUDMABox.invalidate();
     slaveUDMABox.repaint();
    }
    this.getContentPane().add(disableFlushBox,
               new GridBagConstraints(1, 16, 3, 1, 0.0, 0.0,
                                      GridBagConstraints.WEST, GridBagConstraints.NONE,
                                      new Insets(5, 10, 0, 0), 0, 0));
    if (ConfigUpdate.getDisableCacheFlushing())
    {
     	disableFlushBox.setSelected(true);
      disableFlushBox.invalidate();
      disableFlushBox.repaint();

    }
 	  this.getContentPane().add(autoUDMAWriteBox,
               new GridBagConstraints(1, 17, 3, 1, 0.0, 0.0,
                                      GridBagConstraints.WEST, GridBagConstraints.NONE,
                                      new Insets(5, 10, 0, 0), 0, 0));
 		if ((ConfigUpdate.getDeviceType() == 4)  && ConfigUpdate.getAutoUDMAWrite())
 		{
     	autoUDMAWriteBox.setSelected(true);
      autoUDMAWriteBox.invalidate();
      autoUDMAWriteBox.repaint();

 		}
   this.getContentPane().add(extendedTestBox,
               new GridBagConstraints(1, 18, 3, 1, 0.0, 0.0,
                                      GridBagConstraints.WEST, GridBagConstraints.NONE,
                                      new Insets(5, 10, 0, 0), 0, 0));
	 if (ConfigUpdate.getExtendedDriveTestSelected())
	 {
	 		extendedTestBox.setSelected(true);
    	extendedTestBox.invalidate();
    	extendedTestBox.repaint();
	 }

   this.getContentPane().add(HIDUsbBox,
               new GridBagConstraints(1, 19, 3, 1, 0.0, 0.0,
                                      GridBagConstraints.WEST, GridBagConstraints.NONE,
                                      new Insets(5, 10, 0, 0), 0, 0));
	 // Stored as an int; only 1 checks the box, and OK writes back 1 or 0.
	 if (ConfigUpdate.getUsbHID()==1)
	 {
	 		HIDUsbBox.setSelected(true);
    	HIDUsbBox.invalidate();
    	HIDUsbBox.repaint();
	 }

   this.getContentPane().add(HID1394Box,
               new GridBagConstraints(1, 20, 3, 1, 0.0, 0.0,
                                      GridBagConstraints.WEST, GridBagConstraints.NONE,
                                      new Insets(5, 10, 0, 0), 0, 0));
	 if (ConfigUpdate.get1394HID()==1)
	 {
	 		HID1394Box.setSelected(true);
    	HID1394Box.invalidate();
    	HID1394Box.repaint();
	 }



  this.getContentPane().add(HDDSerialUSBReplace,
               new GridBagConstraints(1, 21, 3, 1, 0.0, 0.0,
                                      GridBagConstraints.WEST, GridBagConstraints.NONE,
                                      new Insets(5, 10, 0, 0), 0, 0));
	 if (ConfigUpdate.getHDDSerialUSBReplaceSelected())
	 {
	 		HDDSerialUSBReplace.setSelected(true);
    	HDDSerialUSBReplace.invalidate();
    	HDDSerialUSBReplace.repaint();
	 }


    this.getContentPane().add(miscOptionsLabel,
               new GridBagConstraints(1, 6, 1, 1, 0.0, 0.0,
                                      GridBagConstraints.WEST, GridBagConstraints.NONE,
                                      new Insets(5, 10, 5, 0), 0, 0));
    this.getContentPane().add(cancelButton,
               new GridBagConstraints(3, 23, 1, 1, 0.0, 0.0,
                                      GridBagConstraints.EAST, GridBagConstraints.NONE,
                                      new Insets(10, 10, 0, 0), 0, 0));
    this.getContentPane().add(okButton,
               new GridBagConstraints(3, 22, 1, 1, 0.0, 0.0,
                                      GridBagConstraints.EAST, GridBagConstraints.NONE,
                                      new Insets(10, 10, 0, 0), 0, 0));

      // Type 2 never adds the maximum-transfer label or combo, so neither appears on the window.
      if (ConfigUpdate.getDeviceType() != 2)
    		this.getContentPane().add(maxTransferLabel,
               new GridBagConstraints(1, 22, 1, 1, 0,
                                      0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
                                      new Insets(10, 10, 0, 0), 0, 0));

     if (ConfigUpdate.getDeviceType() != 2)
      {
      	this.getContentPane().add(maxTransferCombo,
               new GridBagConstraints(1, 23, 1, 1, 0.0, 0.0,
                                      GridBagConstraints.WEST, GridBagConstraints.NONE,
                                      new Insets(10, 10, 0, 0), 0, 0));
        // The saved index is clamped to the last entry of this device type's list. Example: a
        // stored 10 on a list of 10 entries becomes 9, which shows "2048".
        int valueToSet = ConfigUpdate.getMaxTransfer();
        if(valueToSet > maxTransferCombo.getItemCount()-1)
        	valueToSet = maxTransferCombo.getItemCount()-1;
      	maxTransferCombo.setSelectedIndex(valueToSet);
        maxTransferCombo.invalidate();
        maxTransferCombo.repaint();
	    }

  }

 /**
  * Fills maxTransfer by device type. Every type gets "4" to "1024" (9 entries), and types above 0
  * add "2048". Types 9 and 10, or type 4 when getAdditionalDeviceType() is 0, also add "4096". The
  * index-10 adds only run for types above 0, so index 9 is already filled. Example: type 4 with
  * additional type 0 gives 11 entries, with last index 10.
  */
 void getMaxTransferList()
 {
		int i;

   for (i=0;i<9;i++)
   	maxTransfer.add(i,maxTransferValues[i]);

   if (ConfigUpdate.getDeviceType() > 0)
   		maxTransfer.add(9,maxTransferValues[9]);

   	if ((ConfigUpdate.getDeviceType() == 9) || (ConfigUpdate.getDeviceType() == 10))
   		maxTransfer.add(10,maxTransferValues[10]);

   if((ConfigUpdate.getDeviceType() == 4) && (ConfigUpdate.getAdditionalDeviceType() == 0))
   	    maxTransfer.add(10,maxTransferValues[10]);


 }

  /**
   * Enables or disables the slave mode labels, combos and slave ATAPI UDMA box from
   * Device1CheckBox; the slave write combo and its label are not touched here.
   */
  public void setSlavePresent()
  {
    if (!ConfigUpdate.Device1CheckBox.isSelected())
    {
      slaveIOLabel.setEnabled(false);
      slavePIOLabel.setEnabled(false);
      slaveDMALabel.setEnabled(false);
      slaveUDMALabel.setEnabled(false);
      slavePIOCombo.setEnabled(false);
      slaveDMACombo.setEnabled(false);
      slaveUDMACombo.setEnabled(false);
      slaveUDMABox.setEnabled(false);
    }
    else
    {
      slaveIOLabel.setEnabled(true);
      slavePIOLabel.setEnabled(true);
      slaveDMALabel.setEnabled(true);
      slaveUDMALabel.setEnabled(true);
      slavePIOCombo.setEnabled(true);
      slaveDMACombo.setEnabled(true);
      slaveUDMACombo.setEnabled(true);
      slaveUDMABox.setEnabled(true);
    }
  }

  /**
   * Any negative saved mode selects index 5, "PIO off"; other values are used as the index
   * directly, and an index past the list end makes setSelectedIndex throw.
   */
  public void getMasterPIO() throws ArrayIndexOutOfBoundsException
  {
    int getPIO = ConfigUpdate.getPIOModeEnabled();

    if (getPIO > -1)
    {
      masterPIOCombo.setSelectedIndex(getPIO);
    }
    else
    {
      masterPIOCombo.setSelectedIndex(5);
    }
      masterPIOCombo.invalidate();
      masterPIOCombo.repaint();
  }

  /**
   * Any negative saved mode selects index 3, "DMA off"; other values are used as the index
   * directly.
   */
  public void getMasterDMA() throws ArrayIndexOutOfBoundsException
  {
    int getDMA = ConfigUpdate.getDMAModeEnabled();

    if (getDMA > -1)
    {
      masterDMACombo.setSelectedIndex(getDMA);
    }
    else
    {
      masterDMACombo.setSelectedIndex(3);
    }
      masterDMACombo.invalidate();
      masterDMACombo.repaint();
  }
  /**
   * -1 selects "UDMA off". Other values are used directly as the index.
   */
  public void getMasterUDMA() throws ArrayIndexOutOfBoundsException
  {
    int getUDMA = ConfigUpdate.getUDMAModeEnabled();

    masterUDMACombo.setSelectedIndex(getUDMA > -1 ? getUDMA : UDMAOffIndex(masterUDMACombo));

    masterUDMACombo.invalidate();
    masterUDMACombo.repaint();
  }
  /**
   * Loads only when a slave is present; otherwise the slave combos keep their first entry,
   * setSlavePresent has disabled them, and OK does not save them.
   */
  public void getSlavePIO() throws ArrayIndexOutOfBoundsException
  {
    if (ConfigUpdate.Device1CheckBox.isSelected())
    {
      int getPIO = ConfigUpdate.getSlavePIOModeEnabled();

      if (getPIO > -1)
      {
        slavePIOCombo.setSelectedIndex(getPIO);
      }
      else
      {
        slavePIOCombo.setSelectedIndex(5);
      }
      slavePIOCombo.invalidate();
      slavePIOCombo.repaint();
    }
  }
  public void getSlaveDMA() throws ArrayIndexOutOfBoundsException
  {
    if (ConfigUpdate.Device1CheckBox.isSelected())
    {
      int getDMA = ConfigUpdate.getSlaveDMAModeEnabled();

      if (getDMA > -1)
      {
        slaveDMACombo.setSelectedIndex(getDMA);
      }
      else
      {
        slaveDMACombo.setSelectedIndex(3);
      }
      slaveDMACombo.invalidate();
      slaveDMACombo.repaint();
    }
  }
  public void getSlaveUDMA() throws ArrayIndexOutOfBoundsException
  {
    if (ConfigUpdate.Device1CheckBox.isSelected())
    {
      int getUDMA = ConfigUpdate.getSlaveUDMAModeEnabled();

      slaveUDMACombo.setSelectedIndex(getUDMA > -1 ? getUDMA : UDMAOffIndex(slaveUDMACombo));
      slaveUDMACombo.invalidate();
      slaveUDMACombo.repaint();
    }
  }

  /**
   * Only for types above 1, the types that keep the write combos shown. Each last-write field is
   * assigned before its combo is selected because selecting runs the write handler, which falls
   * back to that field when the write index is above the UDMA index.
   */
  public void getWriteUDMA() throws ArrayIndexOutOfBoundsException
  {
    if (ConfigUpdate.getDeviceType() >1)
    {
      // false asks for the slave write mode and true for the master, the same flag order
      // okButton_actionPerformed passes to setWriteUDMAMode.
      lastSlaveWrite = ConfigUpdate.getWriteUDMAModeEnabled(false);

      slaveWriteCombo.setSelectedIndex(lastSlaveWrite > -1 ? lastSlaveWrite : UDMAOffIndex(slaveWriteCombo));
      slaveWriteCombo.invalidate();
      slaveWriteCombo.repaint();

      lastMasterWrite = ConfigUpdate.getWriteUDMAModeEnabled(true);

      masterWriteCombo.setSelectedIndex(lastMasterWrite > -1 ? lastMasterWrite : UDMAOffIndex(masterWriteCombo));
      masterWriteCombo.invalidate();
      masterWriteCombo.repaint();
    }
  }

  /**
   * Keeps the master write choice in line after the UDMA choice changes. Turning UDMA off forces
   * write off, and lowering UDMA below the write index pulls write down to it. Example: with write
   * 5, picking UDMA 3 sets write to 3 and lastMasterWrite to 3. A write already at off is left
   * alone.
   */
  void masterUDMACombo_actionPerformed()
  {
		int indexUDMA = masterUDMACombo.getSelectedIndex();
    int indexWrite = masterWriteCombo.getSelectedIndex();

    if(indexUDMA == UDMAOffIndex(masterUDMACombo))
    {
 			masterWriteCombo.setSelectedIndex(UDMAOffIndex(masterWriteCombo));
			lastMasterWrite = -1;
      masterWriteCombo.invalidate();
      masterWriteCombo.repaint();
    }
    else if((indexWrite != UDMAOffIndex(masterWriteCombo)) && (indexWrite > indexUDMA))
    {
	  	masterWriteCombo.setSelectedIndex(indexUDMA);
			lastMasterWrite = indexUDMA;
      masterWriteCombo.invalidate();
      masterWriteCombo.repaint();
    }
  }

  /**
   * Applies the same rules as masterUDMACombo_actionPerformed to the slave pair and
   * lastSlaveWrite.
   */
  void slaveUDMACombo_actionPerformed()
  {
		int indexUDMA = slaveUDMACombo.getSelectedIndex();
    int indexWrite = slaveWriteCombo.getSelectedIndex();

    if(indexUDMA == UDMAOffIndex(slaveUDMACombo))
    {
 			slaveWriteCombo.setSelectedIndex(UDMAOffIndex(slaveWriteCombo));
			lastSlaveWrite = -1;
    	slaveWriteCombo.invalidate();
      slaveWriteCombo.repaint();
    }
    else if((indexWrite != UDMAOffIndex(slaveWriteCombo)) && (indexWrite > indexUDMA))
    {
	  	slaveWriteCombo.setSelectedIndex(indexUDMA);
			lastSlaveWrite = indexUDMA;
      slaveWriteCombo.invalidate();
      slaveWriteCombo.repaint();
    }
  }

  /**
   * Checks a new master write choice. Off is always accepted, and while UDMA is off any other
   * choice is forced back to off. A choice above the UDMA index is undone to lastMasterWrite, or
   * to off when that is -1; any other choice is accepted and remembered. Example: with UDMA 3 and
   * lastMasterWrite 2, picking 5 returns the combo to 2.
   */
  void masterWriteCombo_actionPerformed()
  {
		int indexUDMA = masterUDMACombo.getSelectedIndex();
    int indexWrite = masterWriteCombo.getSelectedIndex();

    if(indexWrite == UDMAOffIndex(masterWriteCombo))
        lastMasterWrite = -1;
    else if(indexUDMA == UDMAOffIndex(masterUDMACombo))
    {
      masterWriteCombo.setSelectedIndex(UDMAOffIndex(masterWriteCombo));
      lastMasterWrite = -1;
    }
		else if(indexWrite > indexUDMA)
      masterWriteCombo.setSelectedIndex(lastMasterWrite == -1 ? UDMAOffIndex(masterWriteCombo) : lastMasterWrite);
		else
			lastMasterWrite = indexWrite;

    masterWriteCombo.invalidate();
    masterWriteCombo.repaint();
  }

  /**
   * Applies the same rules as masterWriteCombo_actionPerformed to the slave pair and
   * lastSlaveWrite.
   */
  void slaveWriteCombo_actionPerformed()
  {
		int indexUDMA = slaveUDMACombo.getSelectedIndex();
    int indexWrite = slaveWriteCombo.getSelectedIndex();

    if(indexWrite == UDMAOffIndex(slaveWriteCombo))
        lastSlaveWrite = -1;
    else if(indexUDMA == UDMAOffIndex(slaveUDMACombo))
    {
      slaveWriteCombo.setSelectedIndex(UDMAOffIndex(slaveWriteCombo));
      lastSlaveWrite = -1;
    }
		else if(indexWrite > indexUDMA)
      slaveWriteCombo.setSelectedIndex(lastSlaveWrite == -1 ? UDMAOffIndex(slaveWriteCombo) : lastSlaveWrite);
		else
			lastSlaveWrite = indexWrite;

    slaveWriteCombo.invalidate();
    slaveWriteCombo.repaint();
  }

  /**
   * Rejects a fix-slave selection unless power drive is selected and getDevice1Type() is not 31,
   * showing a warning and unchecking the box. Unchecking fires this listener again, but the box is
   * then unselected so nothing more happens.
   */
  void fixSlaveCheckBox_itemStateChanged(ItemEvent e)
  {
    if (fixSlaveCheckBox.isSelected())
    {
      if (!powerDriveCheckBox.isSelected())
      {
        // A temporary frame parents the modal dialog so it carries the uploader icon; it is
        // disposed once the user dismisses the message.
        JFrame frame = new JFrame();
        ImageIcon icon = new ImageIcon(getClass().getResource("uploader.GIF"));
        frame.setIconImage(icon.getImage());

        JOptionPane.showMessageDialog(frame,
            "You cannot use the Fix Slave option without using Fix Master.\nIf you wish to use Fix Slave, select the Fix Master Option.",
            "Uploader", JOptionPane.WARNING_MESSAGE);
        frame.dispose();
        fixSlaveCheckBox.setSelected(false);
        fixSlaveCheckBox.invalidate();
        fixSlaveCheckBox.repaint();
      }
      else if (ConfigUpdate.getDevice1Type() == 31)
      {
        JFrame frame = new JFrame();
        ImageIcon icon = new ImageIcon(getClass().getResource("uploader.GIF"));
        frame.setIconImage(icon.getImage());

        JOptionPane.showMessageDialog(frame,
            "You cannot use the Fix Slave option when the Slave Device Type is set to unknown.\nIf you wish to use Fix Slave, set a known Slave Device Type, upload the new settings \nto the device, and then select Fix Slave",
            "Uploader", JOptionPane.WARNING_MESSAGE);
        frame.dispose();
        fixSlaveCheckBox.setSelected(false);
        fixSlaveCheckBox.invalidate();
        fixSlaveCheckBox.repaint();
      }
    }
  }

  /**
   * Selecting power drive while getDevice0Type() is 31 shows a warning and unchecks the box;
   * unselecting it needs no check.
   */
  void powerDriveCheckBox_itemStateChanged(ItemEvent e)
  {
    if (powerDriveCheckBox.isSelected())
    {
      if (ConfigUpdate.getDevice0Type() == 31)
      {
        JFrame frame = new JFrame();
        ImageIcon icon = new ImageIcon(getClass().getResource("uploader.GIF"));
        frame.setIconImage(icon.getImage());

        JOptionPane.showMessageDialog(frame,
            "You cannot use the Fix Master option when the Master Device Type is set to unknown.\nIf you wish to use Fix Master, set a known Master Device Type, upload the new settings \nto the device, and then select Fix Master",
            "Uploader", JOptionPane.WARNING_MESSAGE);
        frame.dispose();
        powerDriveCheckBox.setSelected(false);
        powerDriveCheckBox.invalidate();
        powerDriveCheckBox.repaint();
      }
    }
  }

  /**
   * Re-enables the main window and disposes this one when it is closed
   */
  protected void processWindowEvent(WindowEvent e)
  {
    // super.processWindowEvent runs the JFrame close handling and any window listeners before the
    // main window is re-enabled here.
    super.processWindowEvent(e);
    if (e.getID() == WindowEvent.WINDOW_CLOSING)
    {
      ConfigUpdate.instance(false,false).setEnabled(true);
      ConfigUpdate.instance(false,false).requestFocus();
      dispose();
    }
  }
  /**
   * Closes without saving anything; the main window is re-enabled the same way as on window close.
   */
  void cancelButton_actionPerformed(ActionEvent e)
  {
      ConfigUpdate.instance(false,false).setEnabled(true);
      ConfigUpdate.instance(false,false).requestFocus();
      dispose();
  }
  /**
   * Writes every control back to ConfigUpdate, then re-enables the main window and disposes this
   * one. PIO, DMA and UDMA modes are passed as the selected text, such as "UDMA 3" or "PIO off".
   * Write modes are passed as an index, with off mapped to -1.
   */
  void okButton_actionPerformed(ActionEvent e)
  {
    String selected;

    selected = masterPIOCombo.getSelectedItem().toString();
    ConfigUpdate.setPIO(selected);

    selected = masterDMACombo.getSelectedItem().toString();
    ConfigUpdate.setDMA(selected);

    selected = masterUDMACombo.getSelectedItem().toString();
    ConfigUpdate.setUDMA(selected);

    // Write modes are saved only for types above 1, the same condition getWriteUDMA uses when
    // loading them.
    if (ConfigUpdate.getDeviceType() > 1)
    {
      int index = masterWriteCombo.getSelectedIndex();

      // Example: on type 4 the write combo has 8 entries, so "UDMA off" at index 7 saves -1 while
      // "UDMA 6" saves 6.
      if(index == UDMAOffIndex(masterWriteCombo))
        index = -1;

      ConfigUpdate.setWriteUDMAMode(true,index);
    }

    // Slave values are saved only when a slave is present; otherwise this method leaves the slave
    // entries in ConfigUpdate as they were.
    if (ConfigUpdate.Device1CheckBox.isSelected())
    {
      selected = slavePIOCombo.getSelectedItem().toString();
      ConfigUpdate.setSlavePIO(selected);
      selected = slaveDMACombo.getSelectedItem().toString();
      ConfigUpdate.setSlaveDMA(selected);
      selected = slaveUDMACombo.getSelectedItem().toString();
      ConfigUpdate.setSlaveUDMA(selected);

      if(ConfigUpdate.getDeviceType() > 1)
      {
        int index = slaveWriteCombo.getSelectedIndex();

        if(index == UDMAOffIndex(slaveWriteCombo))
          index = -1;

        ConfigUpdate.setWriteUDMAMode(false,index);
      }
    }

    // Type 2 has no maximum-transfer combo, so its stored value is kept.
    int maxTrans = maxTransferCombo.getSelectedIndex();
    if (ConfigUpdate.getDeviceType() != 2)
      ConfigUpdate.setMaxTransfer(maxTrans);

    // Each option box maps to a select and unSelect pair, so its state is written on every OK, not
    // only when it changed.
    if (gpiCheckBox.isSelected())
    {
      ConfigUpdate.selectGPI();
    }
    else
    {
      ConfigUpdate.unSelectGPI();
    }

    if (nonStdCheckBox.isSelected())
    {
      ConfigUpdate.selectNonStd();
    }
    else
    {
      ConfigUpdate.unSelectNonStd();
    }

    if (fixSlaveCheckBox.isSelected())
    {
      ConfigUpdate.selectFixSlave();
    }
    else
    {
      ConfigUpdate.unSelectFixSlave();
    }

    if (powerDriveCheckBox.isSelected())
    {
      ConfigUpdate.selectPowerDrive();
      // The power-drive box also sets the fix-master flag, in line with its label text.
      ConfigUpdate.selectFixMaster();
    }
    else
    {
      ConfigUpdate.unSelectPowerDrive();
      ConfigUpdate.unSelectFixMaster();
    }

    if (wait6sCheckBox.isSelected())
    {
      ConfigUpdate.selectWait6s();
    }
    else
    {
      ConfigUpdate.unSelectWait6s();
    }

    if (disableDREQCheckBox.isSelected())
    {
      ConfigUpdate.selectDisableDREQ();
    }
    else
    {
      ConfigUpdate.unSelectDisableDREQ();
    }

    if (disableFlushBox.isSelected())
    {
      ConfigUpdate.selectDisableFlushing();
    }
    else
    {
      ConfigUpdate.unSelectDisableFlushing();
    }

   	if (ConfigUpdate.getDeviceType() == 4 )
    {
    	if (autoUDMAWriteBox.isSelected())
    		ConfigUpdate.selectAutoUDMAWrite();
      else
      	ConfigUpdate.unSelectAutoUDMAWrite();
    }

    if (reportReadyBox.isSelected())
    {
      ConfigUpdate.selectReportReady();
    }
    else
    {
      ConfigUpdate.unSelectReportReady();
    }
   	if (extendedTestBox.isSelected())
	   	ConfigUpdate.selectExtendedDriveTest();
    else
    	ConfigUpdate.unSelectExtendedDriveTest();

	  ConfigUpdate.setFastStart(fastStartBox.isSelected());

    // Builds the bit value read back by atapiUDMA(): 1 for master plus 2 for slave. The slave bit
    // counts only while its box is enabled, meaning a slave is present and the type did not
    // disable it. Example: both checked with a slave present gives 3; without a slave the result
    // is at most 1.
    int setting = 0;
    if (masterUDMABox.isSelected())
     setting = 1;
    if (slaveUDMABox.isSelected() & slaveUDMABox.isEnabled())
     setting = setting + 2;

    ConfigUpdate.setAtapiUDMA(setting);

    // HID settings are stored as 1 for checked and 0 for unchecked.
    ConfigUpdate.setUsbHID(HIDUsbBox.isSelected() ? 1 : 0 );
    ConfigUpdate.set1394HID(HID1394Box.isSelected() ? 1 : 0 );

    if (HDDSerialUSBReplace.isSelected())
    	ConfigUpdate.selectHDDSerialUSBReplace();
	  else
	  	ConfigUpdate.unSelectHDDSerialUSBReplace();


    // Runs the same return to the main window as Cancel, but only after every value above has been
    // stored.
    ConfigUpdate.instance(false,false).setEnabled(true);
    ConfigUpdate.instance(false,false).requestFocus();
    dispose();
    }
  }
