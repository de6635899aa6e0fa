/*
 * Builds and runs a preferences window where the user edits FastLink's link folder, the list of
 * folders to scan, and the exclude and target-type patterns. The scan-folder list is edited on
 * tempScanFolders, a working copy cloned from Options. Every add, edit or delete replaces or
 * changes that array and then pushes it into scanFoldersModel, so the JList always mirrors it.
 * Nothing reaches Options until OK, which writes every field back, saves the file, updates the
 * registry path and refreshes Core.gui. OK, Cancel and the close button all clear Core.preferences
 * and dispose the frame. Construction runs in a fixed order: locale, then initialize, which clones
 * the options, builds the component tree and only then sets the Edit/Del button state, because
 * that step needs the list and buttons to exist.
 */
package de.dalretia.fastlink.gui;

import de.dalretia.fastlink.resources.Resources;
import de.dalretia.fastlink.system.Core;
import de.dalretia.fastlink.system.Exceptions;
import de.dalretia.fastlink.util.Format;
import de.dalretia.fastlink.util.Options;
import de.dalretia.fastlink.util.RegistryEditor;
import de.dalretia.fastlink.util.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;

/**
 * The <code>Preferences</code> class represents the preferences window of the FastLink program.
 */
public class Preferences extends JFrame {
	/** <code>long</code> value for Serializable object. */
	private static final long serialVersionUID = 1L;
	/**
	 * Each panel field starts null and is built once by its lazy getter, so calling a getter again
	 * returns the same instance.
	 */
	private JPanel jContentPane = null;
	private JPanel titlePanel = null;
	private JLabel titleHeadline = null;
	private JLabel titleDescription = null;
	private JPanel contentPanel = null;
	
	/**
	 * The link folder is shown read-only and changes only through the "..." browse button.
	 */
	private JTextField linkFolder = null;
	private JTextField exclude = null;
	private JTextField targetType = null;
	private JList scanFolders = null;
	private JButton addButton = null;
	private JButton editButton = null;
	private JButton deleteButton = null;
	private JFileChooser fileChooser = null;
	private JScrollPane scroll = null;
	
	private JButton okButton = null;
	private JButton cancelButton = null;
	
	/**
	 * Holds the same strings as tempScanFolders; update replaces its contents after every change
	 * to that array.
	 */
	private ExtendedListModel<String> scanFoldersModel = new ExtendedListModel<String>();
	/**
	 * The working copy of the scan folders. It is kept sorted after every add or edit, and only OK
	 * writes it back to Options.
	 */
	private String[] tempScanFolders = null;
	
	/**
	 * Holds the last folder approved in the chooser. The Add button opens the chooser in this
	 * folder's parent; it stays null until a folder is first chosen.
	 */
	private File lastFile = null;
	
	/**
	 * Default constructor.
	 */
	public Preferences() {
		super();
		
		// Set locales
		Locale.setDefault(Locale.US);
		// The US locale is set before initialize, so every component built there is created with
		// the US default.
		JComponent.setDefaultLocale(Locale.US);
		
		// Initialize gui
		try {
			// Any exception while building the window is passed to the error handler, and the
			// process then exits with status 1.
			this.initialize();
		} catch (Exception e) {
			Exceptions.handleCriticalError(e);
			System.exit(1);
		}
	}
	
	/**
	 * Initializes the <code>Preferences</code> frame.
	 */
	private void initialize() {
		// The array is cloned so list edits change only this copy; Options keeps its old array
		// until OK calls setScanFolders.
		this.tempScanFolders = Options.getScanFolders().clone();
		
		// Set Look and Feel to Windows LAF
		try {
			// A look-and-feel failure goes to the critical error handler, which ends the program,
			// as in the other windows.
			UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		} catch (ClassNotFoundException e) {
			Exceptions.handleCriticalError(e);
		} catch (InstantiationException e) {
			Exceptions.handleCriticalError(e);
		} catch (IllegalAccessException e) {
			Exceptions.handleCriticalError(e);
		} catch (UnsupportedLookAndFeelException e) {
			Exceptions.handleCriticalError(e);
		}
		
		// Frame settings
		this.setSize(316, 420);
		// The frame has a fixed size because the inner panels are laid out with absolute bounds.
		this.setResizable(false);
		
		Toolkit toolkit = this.getToolkit();
		Dimension size = toolkit.getScreenSize();
		// Centers the frame on the screen. For example, on a 1920x1080 screen the 316x420 frame is
		// placed at x = 960 - 158 = 802 and y = 540 - 210 = 330.
		this.setLocation(size.width / 2 - this.getWidth() / 2, size.height
				/ 2 - this.getHeight() / 2);
		
		// Builds the whole component tree, including scanFolders, editButton and deleteButton,
		// which checkEditDeleteButtons below relies on.
		this.setContentPane(this.getJContentPane());
		this.setTitle("FastLink Preferences");
		this.setIconImage(Toolkit.getDefaultToolkit().getImage(Resources.icon));
		this.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				super.windowClosing(e);
				// Closing the window drops the shared reference and disposes the frame, so unsaved
				// edits in tempScanFolders and the text fields are discarded.
				Core.preferences = null;
				Preferences.this.dispose();
			}
		});
		
		// No list row is selected yet, so Edit and Del start disabled.
		this.checkEditDeleteButtons();
	}
	
	/**
	 * Creates a JPanel object and sets its LayoutManager and child components.
	 * 
	 * @return a JPanel object of the frame's content pane. 
	 */
	private JPanel getJContentPane() {
		// The content pane is created on the first call only.
		if(this.jContentPane == null) {
			this.jContentPane = new JPanel();
			this.jContentPane.setLayout(new BorderLayout());
			this.jContentPane.add(this.getTitlePanel(), BorderLayout.NORTH);
			this.jContentPane.add(this.getContentPanel(), BorderLayout.CENTER);
		}
		
		return this.jContentPane;
	}
	
	/**
	 * Creates a JPanel object and sets its LayoutManager and child components.
	 * This panel displays information about the window.
	 * 
	 * @return a JPanel object
	 */
	private JPanel getTitlePanel() {
		if(this.titlePanel == null) {
			this.titlePanel = new JPanel();
			this.titlePanel.setLayout(new BorderLayout());
			this.titlePanel.setBackground(Color.white);
			
			this.titleHeadline = new JLabel();
			this.titleDescription = new JLabel();
			
			this.titlePanel.setBorder(new EmptyBorder(7, 10, 7, 10));
			this.titlePanel.add(this.titleHeadline, BorderLayout.NORTH);
			this.titlePanel.add(this.titleDescription, BorderLayout.CENTER);
			// This blank label takes the WEST slot, which indents the headline and description
			// from the left edge.
			this.titlePanel.add(new JLabel("   "), BorderLayout.WEST);
			
			this.setTitlePanelText("FastLink Preferences", "Please choose your preferences.");
		}
		
		return this.titlePanel;
	}
	
	/**
	 * Sets the text of the display's header and description.
	 * 
	 * @param headline the text for the header [may contain html tags].
	 * @param description the text for the description.
	 */
	private void setTitlePanelText(String headline, String description) {
		// Wraps the headline in bold HTML, so "FastLink Preferences" becomes "<html><b>FastLink
		// Preferences</b></html>".
		this.titleHeadline.setText(new StringBuilder("<html><b>").append(headline).append("</b></html>").toString());
		this.titleDescription.setText(description);
	}
	
	/**
	 * Creates a JPanel object and sets its LayoutManager and child components.
	 * The content panel contains the bulk of components of the frame. 
	 * 
	 * @return a JPanel object
	 */
	private JPanel getContentPanel() {
		if(this.contentPanel == null) {
			// A leading FlowLayout with zero gaps stacks the 300-pixel-wide panels one per row
			// inside the 316-pixel frame.
			this.contentPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
			this.contentPanel.setBorder(new EmptyBorder(new Insets(5, 5, 5, 5)));
			
			// Panel: Managed Links
			JPanel linkPrefs = new JPanel(null);
			// With a null layout, children are placed by setBounds; the preferred size gives the
			// outer FlowLayout a size to reserve.
			linkPrefs.setPreferredSize(new Dimension(300, 55));
			linkPrefs.setBorder(new TitledBorder("Managed Links"));
			this.contentPanel.add(linkPrefs);
			
			// Link folder
			JLabel linkFolderLabel = new JLabel("Folder:");
			linkFolderLabel.setBounds(15, 20, 48, 20);
			linkPrefs.add(linkFolderLabel);
			
			this.linkFolder = new JTextField(Options.getLinkFolder());
			this.linkFolder.setEditable(false);
			this.linkFolder.setCaretPosition(0);
			this.linkFolder.setToolTipText("This is the folder where .lnk files are stored.");
			this.linkFolder.setBounds(77, 20, 180, 20);
			linkPrefs.add(this.linkFolder);
			
			// This one chooser is shared by Browse, Add, Edit and list double-click. Each caller
			// sets its starting directory before showing it, except double-click, which reuses the
			// last one.
			this.fileChooser = new JFileChooser(this.lastFile);
			this.fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			// The filter lists only directories, matching the directories-only selection mode.
			this.fileChooser.setFileFilter(new FileFilter() {
				@Override
				public boolean accept(File pathname) {
					return pathname.isDirectory();
				}
				
				@Override
				public String getDescription() {
					return "Folders";
				}
			});
			
			JButton linkFolderBrowseButton = new JButton("..."); 
			linkFolderBrowseButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					File current;
					// The browse dialog opens in the parent of the current link folder, for
					// example C:\ for C:\Links. It falls back to user.dir when there is no parent,
					// such as for a root or empty path, or when that parent does not exist.
					String parent = new File(Preferences.this.linkFolder.getText()).getParent();
					
					if(parent != null) {
						current = new File(parent);
					} else {
						current = new File(System.getProperty("user.dir"));
					}
					
					if(current.exists()) {
						Preferences.this.fileChooser.setCurrentDirectory(current);
					} else {
						Preferences.this.fileChooser.setCurrentDirectory(new File(System.getProperty("user.dir")));
					}
					
					int callBack = Preferences.this.fileChooser.showOpenDialog(Preferences.this.jContentPane);
					if(callBack == JFileChooser.APPROVE_OPTION) {
						File file = Preferences.this.fileChooser.getSelectedFile();
						Preferences.this.lastFile = file;
						
						try {
							// The canonical path is stored, so differently written forms of the
							// same folder appear identically.
							Preferences.this.linkFolder.setText(file.getCanonicalPath());
						} catch(IOException e1) {
							// Do nothing
						}
					}
				}
			});
			linkFolderBrowseButton.setBounds(262, 20, 20, 20);
			linkPrefs.add(linkFolderBrowseButton);
			
			// Panel: Scanning
			JPanel scanPrefs = new JPanel(null);
			scanPrefs.setPreferredSize(new Dimension(300, 240));
			scanPrefs.setBorder(new TitledBorder("Scanning"));
			this.contentPanel.add(scanPrefs);
			
			// Scan folders
			JLabel scanFoldersLabel = new JLabel("Folders:");
			scanFoldersLabel.setBounds(15, 20, 48, 20);
			scanPrefs.add(scanFoldersLabel);
			
			this.scanFolders = new JList(this.scanFoldersModel);
			// Single selection keeps getSelectedIndex and getSelectedValue pointing at one row,
			// which every edit and delete path relies on.
			this.scanFolders.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			// The model is filled from Options directly; at this point it holds the same contents
			// as the freshly cloned tempScanFolders.
			this.scanFoldersModel.addAll(Options.getScanFolders());
			this.scanFolders.addListSelectionListener(new ListSelectionListener() {
				@Override
				public void valueChanged(ListSelectionEvent e) {
					Preferences.this.checkEditDeleteButtons();
				}
			});
			// The Delete key runs the same confirm-and-remove steps as the Del button.
			this.scanFolders.addKeyListener(new KeyAdapter() {
				@Override
				public void keyReleased(KeyEvent e) {
					if(e.getKeyCode() == KeyEvent.VK_DELETE) {
						int index = Preferences.this.scanFolders.getSelectedIndex();
						
						if(index >= 0) {
							String toDelete = (String)Preferences.this.scanFolders.getSelectedValue();
							
							int callBack = JOptionPane.showConfirmDialog(Preferences.this.jContentPane,
									new StringBuilder("Are you sure you want to delete the folder '").append(toDelete).append("'?").toString(),
									"Confirm Folder Delete", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
							
							if(callBack == JOptionPane.YES_OPTION) {
								Preferences.this.scanFolders.ensureIndexIsVisible(index);
								// The entry is removed by value rather than by index, and the
								// array is replaced before the model is refreshed from it.
								Preferences.this.tempScanFolders = Util.removeElementFromStringArray(Preferences.this.tempScanFolders, toDelete);
								Preferences.this.scanFoldersModel.update(Preferences.this.tempScanFolders);
								Preferences.this.checkEditDeleteButtons();
							}
						}
					}
					
					super.keyReleased(e);
				}
			});
			this.scanFolders.addMouseListener(new MouseAdapter() {
				@Override
				public void mousePressed(MouseEvent e) {
					super.mousePressed(e);
					
					// getCellBounds over rows 0..size-1 gives one rectangle covering all rows. A
					// press in the blank area below them, or on an empty list, clears the
					// selection.
					boolean isOverAvailableCells = Preferences.this.scanFolders.getModel().getSize() == 0 ? false :
						Preferences.this.scanFolders.getCellBounds(0, Preferences.this.scanFolders.getModel().getSize() - 1).contains(e.getPoint());
					
					if(!isOverAvailableCells) {
						Preferences.this.scanFolders.clearSelection();
					}
				}
				
				@Override
				public void mouseReleased(MouseEvent e) {
					super.mouseReleased(e);
					
					// locationToIndex returns the nearest row even for points below the last row,
					// so a separate bounds check follows before that index is trusted.
					int mouseIndex = Preferences.this.scanFolders.locationToIndex(e.getPoint());
					int[] selectedIndices = Preferences.this.scanFolders.getSelectedIndices();
					Arrays.sort(selectedIndices);
					
					// With single selection, the sorted index array has at most one entry, so this
					// rectangle is just the selected row.
					boolean isOverSelectedCells = selectedIndices.length == 0 ? false :
						Preferences.this.scanFolders.getCellBounds(selectedIndices[0], selectedIndices[selectedIndices.length - 1]).contains(e.getPoint());
					boolean isOverAvailableCells = Preferences.this.scanFolders.getModel().getSize() == 0 ? false :
						Preferences.this.scanFolders.getCellBounds(0, Preferences.this.scanFolders.getModel().getSize() - 1).contains(e.getPoint());
					
					if(SwingUtilities.isLeftMouseButton(e)) {
						if(!isOverAvailableCells) {
							Preferences.this.scanFolders.clearSelection();
						}
						
						if(e.getClickCount() == 2) {
							// A double-click edits the selected row in place through the shared
							// chooser, which opens in whatever directory it last used.
							if(Preferences.this.scanFolders.getSelectedIndex() > -1 && Preferences.this.scanFolders.getSelectedIndices().length == 1) {
								String oldPath = (String)Preferences.this.scanFolders.getSelectedValue();
								
								int callBack = Preferences.this.fileChooser.showOpenDialog(Preferences.this.jContentPane);
								if(callBack == JFileChooser.APPROVE_OPTION) {
									try {
										File file = Preferences.this.fileChooser.getSelectedFile();
										int index = Preferences.this.scanFolders.getSelectedIndex();
										String newPath = file.getCanonicalPath();
										
										// A path already listed under another row is rejected. For
										// example, with [C:\A, C:\B], changing C:\A to C:\B
										// returns with no change, while choosing C:\A again
										// rewrites the same value.
										if(!newPath.equals(oldPath) &&
												Util.contains(Preferences.this.tempScanFolders, newPath)) {
											return;
										}
										
										// The index is read before the sort, because sorting can
										// move the new path to another position.
										Preferences.this.tempScanFolders[index] = newPath;
										
										Arrays.sort(Preferences.this.tempScanFolders);
										Preferences.this.scanFoldersModel.update(Preferences.this.tempScanFolders);
									} catch(IOException ex) {
										Exceptions.handleCriticalError(ex);
									}
								}
							}
							
							// Consuming the double-click keeps later listeners from handling it
							// again.
							e.consume();
						}
					} else if(SwingUtilities.isRightMouseButton(e)) {
						// A right-click outside all rows clears the selection, and a right-click
						// on an unselected row selects that row. A right-click on the selected row
						// leaves it selected.
						if(!isOverSelectedCells && !isOverAvailableCells) {
							Preferences.this.scanFolders.clearSelection();
						} else if(!isOverSelectedCells && isOverAvailableCells) {
							Preferences.this.scanFolders.clearSelection();
							Preferences.this.scanFolders.setSelectedIndex(mouseIndex);
						}
						
						Preferences.this.checkEditDeleteButtons();
					}
				}
			});
			this.scanFolders.setToolTipText("These folders will be scanned for existing .lnk files.");
			this.scanFolders.setBounds(77, 20, 205, 100);
			scanPrefs.add(this.scanFolders);
			
			// The scroll pane wraps the list and takes the same bounds, so it occupies the list's
			// former place in the panel.
			this.scroll = new JScrollPane(this.scanFolders);
			this.scroll.setPreferredSize(new Dimension(this.jContentPane.getWidth() - 10, this.jContentPane.getHeight() - 41));
			this.scroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			this.scroll.setBorder(new EmptyBorder(0, 0, 0, 0));
			this.scroll.setBounds(77, 20, 205, 100);
			scanPrefs.add(this.scroll);
			
			this.addButton = new JButton("Add");
			this.addButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					String parent;
					
					// Add opens in the parent of the last chosen folder, or in user.dir before
					// anything has been chosen or when that parent is missing.
					if(Preferences.this.lastFile == null) {
						parent = null;
					} else {
						parent = Preferences.this.lastFile.getParent();
					}
					
					File current;
					if(parent != null) {
						current = new File(parent);
					} else {
						current = new File(System.getProperty("user.dir"));
					}
					
					if(current.exists()) {
						Preferences.this.fileChooser.setCurrentDirectory(current);
					} else {
						Preferences.this.fileChooser.setCurrentDirectory(new File(System.getProperty("user.dir")));
					}
					
					int callBack = Preferences.this.fileChooser.showOpenDialog(Preferences.this.jContentPane);
					if(callBack == JFileChooser.APPROVE_OPTION) {
						try {
							File file = Preferences.this.fileChooser.getSelectedFile();
							Preferences.this.lastFile = file;
							String filePath = file.getCanonicalPath();
							
							// A folder already in the list is skipped without any message.
							// Otherwise it is appended and the array is re-sorted by String's
							// natural, case-sensitive order before the model is refreshed.
							if(!Util.contains(Preferences.this.tempScanFolders, filePath)) {
								Preferences.this.tempScanFolders = Util.addElementToStringArray(Preferences.this.tempScanFolders, filePath);
								
								Arrays.sort(Preferences.this.tempScanFolders);
								Preferences.this.scanFoldersModel.update(Preferences.this.tempScanFolders);
							}
						} catch(IOException e1) {
							// TODO - handle exception
						}
					}
				}
			});
			this.addButton.setBounds(77, 125, 60, 22);
			scanPrefs.add(this.addButton);
			
			this.editButton = new JButton("Edit");
			this.editButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Edit is enabled only while a row is selected, so oldPath and the index below
					// refer to that row.
					String oldPath = (String)Preferences.this.scanFolders.getSelectedValue();
					String parent = new File(oldPath).getParent();
					
					File current;
					if(parent != null) {
						current = new File(parent);
					} else {
						current = new File(System.getProperty("user.dir"));
					}
					
					if(current.exists()) {
						Preferences.this.fileChooser.setCurrentDirectory(current);
					} else {
						Preferences.this.fileChooser.setCurrentDirectory(new File(System.getProperty("user.dir")));
					}
					
					int callBack = Preferences.this.fileChooser.showOpenDialog(Preferences.this.jContentPane);
					if(callBack == JFileChooser.APPROVE_OPTION) {
						try {
							File file = Preferences.this.fileChooser.getSelectedFile();
							Preferences.this.lastFile = file;
							int index = Preferences.this.scanFolders.getSelectedIndex();
							String newPath = file.getCanonicalPath();
							
							// The new path is accepted if it is unchanged or not already listed,
							// which is the reverse of the double-click rejection test.
							if(newPath.equals(oldPath) || !Util.contains(Preferences.this.tempScanFolders, newPath)) {
								Preferences.this.tempScanFolders[index] = newPath;
								
								Arrays.sort(Preferences.this.tempScanFolders);
								Preferences.this.scanFoldersModel.update(Preferences.this.tempScanFolders);
							}
						} catch(IOException e1) {
							// TODO - handle exception
						}
					}
				}
			});
			this.editButton.setBounds(142, 125, 60, 22);
			scanPrefs.add(this.editButton);
			
			this.deleteButton = new JButton("Del");
			this.deleteButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// With no selection the index is -1, and the button does nothing.
					int index = Preferences.this.scanFolders.getSelectedIndex();
					
					if(index >= 0) {
						String toDelete = (String)Preferences.this.scanFolders.getSelectedValue();
						
						int callBack = JOptionPane.showConfirmDialog(Preferences.this.jContentPane,
								new StringBuilder("Are you sure you want to delete the folder '").append(toDelete).append("'?").toString(),
								"Confirm Folder Delete", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
						
						if(callBack == JOptionPane.YES_OPTION) {
							Preferences.this.scanFolders.ensureIndexIsVisible(index);
							Preferences.this.tempScanFolders = Util.removeElementFromStringArray(Preferences.this.tempScanFolders, toDelete);
							Preferences.this.scanFoldersModel.update(Preferences.this.tempScanFolders);
							Preferences.this.checkEditDeleteButtons();
						}
					}
				}
			});
			this.deleteButton.setBounds(207, 125, 60, 22);
			scanPrefs.add(this.deleteButton);
			
			// Scanning - Exclude
			JLabel excludeLabel = new JLabel("Exclude:");
			excludeLabel.setBounds(15, 168, 48, 20);
			scanPrefs.add(excludeLabel);
			
			this.exclude = new JTextField();
			// The exclude patterns are shown joined by ";", the same separator OK passes to
			// deconcatenateStrings when splitting the text back into an array.
			this.exclude.setText(Format.concatenateStrings(Options.getExclude(), ";"));
			this.exclude.setCaretPosition(0);
			this.exclude.addMouseListener(new CCPDAdapter(this.exclude));
			this.exclude.setToolTipText("Exclude files containing these patterns.");
			this.exclude.setBounds(77, 168, 205, 20);
			scanPrefs.add(this.exclude);
			
			// Scanning - Target Type
			JLabel targetTypeLabel = new JLabel("Types:");
			targetTypeLabel.setBounds(15, 193, 48, 20);
			scanPrefs.add(targetTypeLabel);
			
			this.targetType = new JTextField();
			this.targetType.setText(Format.concatenateStrings(Options.getTargetType(), ";"));
			this.targetType.setCaretPosition(0);
			this.targetType.addMouseListener(new CCPDAdapter(this.targetType));
			this.targetType.setToolTipText("Restrict to the following target types of a scanned .lnk.");
			this.targetType.setBounds(77, 193, 205, 20);
			scanPrefs.add(this.targetType);
			
			// Scanning - Use semicolons
			JLabel hint = new JLabel("Use semicolons (;) to separate between items.");
			// A smaller font lets the hint fit within the 240-pixel width given by its bounds.
			hint.setFont(new Font("Dialog", Font.PLAIN, 10));
			hint.setBounds(15, 215, 240, 20);
			scanPrefs.add(hint);
			
			// Panel: Button panel
			JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			buttonPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
			buttonPanel.setPreferredSize(new Dimension(300, 60));
			this.contentPanel.add(buttonPanel);
			
			this.okButton = new JButton("OK");
			this.okButton.setPreferredSize(new Dimension(77, 26));
			this.okButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// The registry gets the new folder first. oldPath is read before
					// Options.setLinkFolder below, so it still holds the previous folder to
					// restore if saving fails.
					RegistryEditor.setPath(Preferences.this.linkFolder.getText());
					String oldPath = Options.getLinkFolder();
					
					// Set and save options
					Options.setLinkFolder(Preferences.this.linkFolder.getText());
					Options.setScanFolders(Preferences.this.tempScanFolders);
					// The edited text fields are split on ";" back into arrays, following the hint
					// shown under them.
					Options.setExclude(Format.deconcatenateStrings(Preferences.this.exclude.getText(), ";"));
					Options.setTargetType(Format.deconcatenateStrings(Preferences.this.targetType.getText(), ";"));
					
					try {
						// Options is written to the file only after all four setters have run, so
						// the saved file holds the complete new state.
						Options.save(Options.FILENAME);
					} catch(FileNotFoundException ex) {
						RegistryEditor.setPath(oldPath);
						Exceptions.handleCriticalError(ex, "Unable to save '.properties'.");
					} catch(IOException ex) {
						RegistryEditor.setPath(oldPath);
						Exceptions.handleCriticalError(ex, "Unable to save '.properties'.");
					}
					
					// Try to refresh the table in the main gui
					if(Core.gui != null) {
						Core.gui.refresh();
						Core.gui.checkScanItem();
					}
					
					// Clears the shared reference, as Cancel and the window close button do, so the
					// next View > Preferences builds the window from Options.
					Core.preferences = null;
					Preferences.this.dispose();
				}
			});
			buttonPanel.add(this.okButton);
			
			this.cancelButton = new JButton("Cancel");
			this.cancelButton.setPreferredSize(new Dimension(77, 26));
			this.cancelButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Cancel discards the working copy and text edits, because nothing was written
					// to Options.
					Core.preferences = null;
					Preferences.this.dispose();
				}
			});
			buttonPanel.add(this.cancelButton);
		}
		
		return this.contentPanel;
	}
	
	/**
	 * Checks the edit and delete buttons on the gui.
	 * Any state change of these buttons has to follow from the change of the states of the
	 * JList showing the available scan folders.
	 */
	private void checkEditDeleteButtons() {
		// Edit and Del are enabled only while the list has rows and one of them is selected; any
		// other state, including an empty list, disables both.
		if(this.scanFolders.getModel().getSize() > 0 && this.scanFolders.getSelectedIndex() >= 0) {
			this.editButton.setEnabled(true);
			this.deleteButton.setEnabled(true);
		} else {
			this.editButton.setEnabled(false);
			this.deleteButton.setEnabled(false);
		}
	}
	
	/**
	 * Launches the preferences window.
	 * 
	 * @param args	The <code>String</code> array containing
	 * 				command line arguments.
	 */
	public static void main(String[] args) {
		// Resources are initialized before the window is built, because initialize reads
		// Resources.icon. The frame is then created and shown on the event dispatch thread.
		Resources.init();
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				Preferences preferences = new Preferences();
				preferences.setVisible(true);
			}
		});
	}
}
