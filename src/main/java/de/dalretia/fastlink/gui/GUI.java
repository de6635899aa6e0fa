/*
 * Runs the main window, which shows the shared link collection Core.links in a list and switches
 * the frame's content pane between a list view and an edit view used for both adding and editing
 * links. The list model mirrors Core.links in the same sorted order, so list indices are used
 * directly as indices into Core.links. The field link holds the entry being edited, or null while
 * adding. The flags mnemonicError and pathError are set by the field validators and together
 * decide whether OK is enabled. OK writes the result back to Core.links, re-sorts, refreshes the
 * model and swaps back to the list view.
 */
package de.dalretia.fastlink.gui;

import de.dalretia.fastlink.resources.Resources;
import de.dalretia.fastlink.system.Core;
import de.dalretia.fastlink.system.Exceptions;
import de.dalretia.fastlink.system.Link;
import de.dalretia.fastlink.util.Format;
import de.dalretia.fastlink.util.Options;
import de.dalretia.fastlink.util.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.EmptyBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * GUI extends the functionality of JFrame with the specific
 * components and elements for the graphical interface of FastLink
 *
 */
public class GUI extends JFrame {

	private static final long serialVersionUID = 6689050189808685359L;
	/*
	 * GUI Elements
	 */
	private JPanel listPane = null;
	/**
	 * Second content pane with absolute (null) layout; it replaces listPane while a link is added
	 * or edited, and all its children are placed with setBounds.
	 */
	private JPanel editPane = null;
	private JMenuBar menubar = null;
	private JMenuItem fileScanItem = null;
	/**
	 * Shows the model; its selected indices are also used to index Core.links, which only works
	 * while both hold the same elements in the same order.
	 */
	private JList list = null;
	private JScrollPane scroll = null;
	private JPanel listButtonPanel = null;
	private JPanel editButtonPanel = null;
	private JLabel mnemonicLabel = null;
	private JLabel mnemonicErrorLabel = null;
	private JLabel pathLabel = null;
	private JLabel pathErrorLabel = null;
	private JButton pathButton = null;
	private JFileChooser fileChooser = null;
	private JTextField mnemonicField = null;
	private JTextField pathField = null;
	private JButton addButton = null;
	private JButton editButton = null;
	private JButton deleteButton = null;
	private JButton okButton = null;
	private JButton cancelButton = null;
	private JPopupMenu listContextMenu = null;
	
	/*
	 * AbstractActions
	 */
	private AbstractAction addAction = new AddAction();
	/**
	 * Each action is shared by the Edit menu, the context menu and the list buttons, so enabling
	 * or disabling one action changes every control bound to it.
	 */
	private AbstractAction editAction = new EditAction();
	private AbstractAction deleteAction = new DeleteAction();
	private AbstractAction selectAllAction = new SelectAllAction();
	private AbstractAction refreshAction = new RefreshAction();
	
	/*
	 * ListModel for list of links
	 */
	private ExtendedListModel<Link> model = new ExtendedListModel<Link>();
	
	/*
	 * control elements for the edit pane
	 */
	private boolean mnemonicError = true;
	/**
	 * Both flags start true so OK stays disabled until each field has passed validation;
	 * resetEditPane sets them back to true.
	 */
	private boolean pathError = true;
	/**
	 * Null means the edit pane is adding a new link; otherwise it is the Core.links element being
	 * edited, which the mnemonic check and the OK handler branch on.
	 */
	private Link link = null;
	
	/*
	 * other
	 */
	protected GUI instance = null;
	/**
	 * Only the button handler assigns this, so the chooser reopens in the parent directory of the
	 * previous choice.
	 */
	private File lastFile = null; // last selected file via FileChooser
	
	/**
	 * Constructor
	 */
	public GUI() {
		super();
		// Both defaults are set before initialize builds anything, so every component created
		// afterwards takes the US locale.
		Locale.setDefault(Locale.US);
		JComponent.setDefaultLocale(Locale.US);
		// The anonymous listeners reach the frame through this field.
		instance = this;
		initialize();
	}
	
	/**
	 * Initializes the GUI components 
	 */
	private void initialize() {
		// The look and feel is set before any component is created so all of them use it; each
		// failure type goes to the critical error handler.
		try {
			UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		} 
		catch (ClassNotFoundException ex) {
			Exceptions.handleCriticalError(ex);
		} 
		catch (InstantiationException ex) {
			Exceptions.handleCriticalError(ex);
		} 
		catch (IllegalAccessException ex) {
			Exceptions.handleCriticalError(ex);
		} 
		catch (UnsupportedLookAndFeelException ex) {
			Exceptions.handleCriticalError(ex);
		}
		
		// The same 244 x 300 value is the minimum size, so the window never shrinks below the
		// layout the fixed button positions assume.
		this.setSize(244, 300);
		this.setMinimumSize(new Dimension(244, 300));
		// Most children use absolute bounds, so every resize must recompute them in resize().
		this.addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				resize();
			}
		});
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		// Centers the window on the screen; for a 1920 x 1080 screen the location is (960 - 122,
		// 540 - 150) = (838, 390).
		this.setLocation(screen.width / 2 - getWidth() / 2, screen.height / 2 - getHeight() / 2);
		this.setTitle("FastLink");
		this.setIconImage(Toolkit.getDefaultToolkit().getImage(Resources.icon));
		// Builds every component, including fileScanItem, so it must run before checkScanItem
		// below.
		this.setContentPane(getJContentPane());
		// Closing the main window also disposes the Scan and Preferences frames kept in Core and
		// clears those references before the process exits.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent event) {
				super.windowClosing(event);
				// close other open frames
				if (Core.scan != null) {
					Core.scan.dispose();
					Core.scan = null;
				}
				if (Core.preferences != null) {
					Core.preferences.dispose();
					Core.preferences = null;
				}
				
				dispose();
				System.exit(0);
			}
		});
		checkScanItem();
	}
	
	/**
	 * @return Container for the GUI normal state
	 */
	private JPanel getJContentPane() {
		// The null check makes the build run once; later calls return the existing pane.
		if (listPane == null) {
			/*
			 * Initialize ListCellContextMenu
			 */
			listContextMenu = new JPopupMenu();
			listContextMenu.add(editAction);
			listContextMenu.add(deleteAction);
			listContextMenu.addSeparator();
			listContextMenu.add(selectAllAction);
			
			/*
			 * Initialize MenuBar
			 */
			menubar = new JMenuBar();
			// Clears the menu selection when the bar loses focus, so no menu stays highlighted.
			menubar.addFocusListener(new FocusListener() {
				public void focusGained(FocusEvent e) {
				}
				public void focusLost(FocusEvent e) {
					menubar.setSelected(null);
				}
			});
			
			/* 
			 * MenuBar/File
			 */
			JMenu fileMenu = new JMenu("File");
			fileMenu.setMnemonic(KeyEvent.VK_F);
			fileScanItem = new JMenuItem("Scan Folders");
			// The Scan frame is created lazily once and kept in Core.scan; later clicks reuse it,
			// and the wait cursor covers only its construction.
			fileScanItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					instance.setCursor(new Cursor(Cursor.WAIT_CURSOR));
					if (Core.scan == null) {
						Core.scan = new Scan();
					}
					instance.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					Core.scan.setVisible(true);
				}
			});
			fileMenu.add(fileScanItem);
			// Sets the scan item's initial state as soon as it exists.
			checkScanItem();
			fileMenu.addSeparator();
			JMenuItem fileExitItem = new JMenuItem("Exit");
			fileExitItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					dispose();
					System.exit(0);
				}
			});
			fileMenu.add(fileExitItem);
			menubar.add(fileMenu);
			
			/*
			 * MenuBar/Edit
			 */
			JMenu editMenu = new JMenu("Edit");
			editMenu.setMnemonic(KeyEvent.VK_E);
			editMenu.add(addAction);
			editMenu.add(editAction);
			editMenu.add(deleteAction);
			editMenu.addSeparator();
			editMenu.add(selectAllAction);
			menubar.add(editMenu);
			
			/*
			 * MenuBar/View
			 */
			JMenu viewMenu = new JMenu("View");
			viewMenu.setMnemonic(KeyEvent.VK_V);
			viewMenu.add(refreshAction);
			viewMenu.addSeparator();
			JMenuItem viewPreferencesItem = new JMenuItem("Preferences");
			// Like Scan, the Preferences frame is created once and reused through
			// Core.preferences.
			viewPreferencesItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					if (Core.preferences == null) {
						Core.preferences = new Preferences();
					}
					Core.preferences.setVisible(true);
				}
			});
			viewMenu.add(viewPreferencesItem);
			menubar.add(viewMenu);
			
			/*
			 * MenuBar/Help
			 */
			JMenu helpMenu = new JMenu("Help");
			helpMenu.setMnemonic(KeyEvent.VK_H);
			JMenuItem aboutItem = new JMenuItem("About");
			aboutItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// A fresh About window is created on every click.
					About about = new About();
					about.setVisible(true);
				}
			});
			helpMenu.add(aboutItem);
			menubar.add(helpMenu);
			this.setJMenuBar(menubar);
			
			/*
			 * GUI content
			 */
			listPane = new JPanel(new BorderLayout(), true);
			listPane.setBorder(new EmptyBorder(new Insets(5, 5, 5, 5)));
			list = new JList(model);
			list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			list.setLayoutOrientation(JList.VERTICAL);
			list.setVisibleRowCount(8);
			list.setCellRenderer(new LinkListCellRenderer());
			
			// Datenbestand in Liste einfügen
			if (Core.links != null && Core.links.size() > 0) {
				Collections.sort(Core.links);
				model.addAll(Core.links);
			}
			
			// für Edit-Button-Verfügbarkeit
			list.addListSelectionListener(new ListSelectionListener() {
				@Override
				public void valueChanged(ListSelectionEvent e) {
					checkEditDelete();
				}
			});
			// Handles both the double-click edit and the right-click context menu on mouse
			// release.
			list.addMouseListener(new MouseAdapter() {
				public void mouseReleased(MouseEvent e) {
					super.mouseReleased(e);
					// locationToIndex returns the nearest row even for points below the last row,
					// so the bounds checks below decide whether the click really hit a cell.
					int mouseIndex = list.locationToIndex(e.getPoint());
					
					int[] selectedIndices = list.getSelectedIndices();
					Arrays.sort(selectedIndices);
					// The bounds span from the first to the last selected row, so gaps count as
					// selected; with rows 1 and 4 selected, a click on row 3 is treated as over
					// the selection. Both flags are false for an empty selection or an empty list.
					boolean isOverSelectedCells = selectedIndices.length == 0 ? false : list.getCellBounds(selectedIndices[0], selectedIndices[selectedIndices.length - 1]).contains(e.getPoint());
					boolean isOverAvailableCells = list.getModel().getSize() == 0 ? false : list.getCellBounds(0, list.getModel().getSize() - 1).contains(e.getPoint());
					
					// A double-click opens the edit pane for the selected link, but only when it
					// lands inside the selected span; the link comes from Core.links at the
					// selected index.
					if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2) {
						if (list.getSelectedIndex() > -1 && isOverSelectedCells) {
							link = Core.links.get(list.getSelectedIndex());
							updateEditPane();
							// checkScanItem runs before the actions are disabled, so the scan item
							// still ends up disabled while editing.
							checkScanItem();
							setActionsInEditModeEnabled(false);
							listPane.setVisible(false);
							setContentPane(editPane);
							editPane.setVisible(true);
						}
						e.consume();
					}
					else if (SwingUtilities.isRightMouseButton(e)) {
						boolean showMenu = false;
						
						// check mouse position
						if (!isOverSelectedCells && !isOverAvailableCells) {
							list.clearSelection();
						}
						else if (!isOverSelectedCells && isOverAvailableCells) {
							list.clearSelection();
							list.setSelectedIndex(mouseIndex);
							showMenu = true;
						}
						else if (isOverSelectedCells && isOverAvailableCells) {
							showMenu = true;
						}
						
						// Action enable status
						int numSelected = list.getSelectedIndices().length;
						if (numSelected == 0) {
							editAction.setEnabled(false);
							deleteAction.setEnabled(false);
						}
						else if (numSelected == 1) {
							editAction.setEnabled(true);
							deleteAction.setEnabled(true);
						}
						else if (numSelected > 1) {
							editAction.setEnabled(false);
							deleteAction.setEnabled(true);
						}
						else {
							editAction.setEnabled(true);
							deleteAction.setEnabled(true);
						}
						if (showMenu) {
							listContextMenu.show(list, e.getX() + 1, e.getY() + 1);
						}
					}
				}
			});
			scroll = new JScrollPane(list);
			// listPane has not been laid out yet, so its size is zero here; resize() replaces this
			// size with one based on the real content pane.
			scroll.setPreferredSize(new Dimension(listPane.getWidth() - 10, listPane.getHeight() - 41));
			scroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
			scroll.setBorder(new EmptyBorder(0, 0, 0, 0));
			
			listPane.add(scroll, BorderLayout.NORTH);
			// Null layout, so the three buttons sit at fixed x offsets 0, 77 and 154; with width
			// 72 that leaves 5 pixels between them.
			listButtonPanel = new JPanel(null);
			listButtonPanel.setBorder(new EmptyBorder(new Insets(5, 0, 5, 0)));
			listButtonPanel.setMaximumSize(new Dimension(240, 12));
			listButtonPanel.setMinimumSize(new Dimension(240, 12));
			listPane.add(listButtonPanel, BorderLayout.CENTER);
			
			addButton = createStandardButton(0, 5, addAction);
			listButtonPanel.add(addButton);
			
			editButton = createStandardButton(77, 5, editAction);
			listButtonPanel.add(editButton);
			
			deleteButton = createStandardButton(154, 5, deleteAction);
			listButtonPanel.add(deleteButton);
			
			// Sets the buttons' initial enabled state from the current selection.
			if (list.getSelectedIndex() > -1) {
				editButton.setEnabled(true);
				deleteButton.setEnabled(true);
			}
			else {
				editButton.setEnabled(false);
				deleteButton.setEnabled(false);
			}
			
			/*
			 * GUI Edit Pane (for adding and editing items)
			 */
			editPane = new JPanel(null, true);
			editPane.setBorder(new EmptyBorder(new Insets(5, 5, 5, 5)));
			mnemonicLabel = new JLabel("Mnemonic");
			mnemonicLabel.setBounds(6, 5, 80, 20);
			editPane.add(mnemonicLabel);
			mnemonicErrorLabel = new JLabel("");
			mnemonicErrorLabel.setBounds(6, 39, 160, 20);
			mnemonicErrorLabel.setFont(new Font("Sans-Serif", Font.PLAIN, 10));
			editPane.add(mnemonicErrorLabel);
			mnemonicField = new JTextField();
			// editPane is still zero-sized at this point; resize() sets the real width later.
			mnemonicField.setBounds(5, 23, editPane.getWidth() - 10, 20);
			mnemonicField.addMouseListener(new CCPDAdapter(mnemonicField));
			// The error label is only visible while its field has focus, and the field is
			// revalidated on both focus changes.
			mnemonicField.addFocusListener(new FocusListener() {
				public void focusGained(FocusEvent e) {
					checkMnemonicField();
					mnemonicErrorLabel.setVisible(true);
				}
				public void focusLost(FocusEvent e) {
					checkMnemonicField();
					mnemonicErrorLabel.setVisible(false);
				}
			});
			// Revalidates on every caret update, so the OK button follows the text as it is typed.
			mnemonicField.addCaretListener(new CaretListener() {
				public void caretUpdate(CaretEvent e) {
					checkMnemonicField();
				}
			});
			editPane.add(mnemonicField);
			pathLabel = new JLabel("Path");
			pathLabel.setBounds(6, 68, 30, 20);
			editPane.add(pathLabel);
			pathErrorLabel = new JLabel("");
			pathErrorLabel.setBounds(6, 102, 160, 20);
			pathErrorLabel.setFont(new Font("Sans-Serif", Font.PLAIN, 10));
			editPane.add(pathErrorLabel);
			pathField = new JTextField();
			pathField.setBounds(5, 86, editPane.getWidth() - 35, 20);
			pathField.addMouseListener(new CCPDAdapter(pathField));
			pathField.addFocusListener(new FocusListener() {
				public void focusGained(FocusEvent e) {
					checkPathField();
					pathErrorLabel.setVisible(true);
				}
				public void focusLost(FocusEvent e) {
					checkPathField();
					pathErrorLabel.setVisible(false);
				}
			});
			pathField.addCaretListener(new CaretListener() {
				public void caretUpdate(CaretEvent e) {
					checkPathField();
				}
			});
			editPane.add(pathField);
			// lastFile is still null while the constructor runs, so the chooser starts in the
			// working directory; the button handler moves it later.
			if (lastFile == null) {
				fileChooser = new JFileChooser(new File(System.getProperty("user.dir")));
			}
			else {
				fileChooser = new JFileChooser(new File(lastFile.getParent()));
			}
			fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
			pathButton = new JButton("...");
			pathButton.setBounds(editPane.getWidth() - 25, 86, 20, 20);
			// Opens the chooser in the parent of the last chosen file, falling back to the working
			// directory when there is no previous file, its parent is null, or that directory no
			// longer exists. An approved choice is written as its canonical path.
			pathButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					String tempPath = null;
					if(lastFile == null) {
						tempPath = null;
					}
					else {
						tempPath = lastFile.getParent();
					}
					File current = null;
					if (tempPath != null) {
						current = new File(tempPath);
					}
					else {
						current = new File(System.getProperty("user.dir"));
					}
					if (current.exists()) {
						fileChooser.setCurrentDirectory(current);
					}
					else {
						fileChooser.setCurrentDirectory(new File(System.getProperty("user.dir")));
					}
					int callBack = fileChooser.showOpenDialog(editPane);
					if (callBack == JFileChooser.APPROVE_OPTION) {
						File file = fileChooser.getSelectedFile();
						lastFile = file;
						try {
							pathField.setText(file.getCanonicalPath());
							// Suggests a mnemonic derived from the path only when the user has not
							// typed one, so an existing entry is never overwritten.
							if (mnemonicField.getText().length() == 0) {
								mnemonicField.setText(Format.createMnemonicFromPath(file.getCanonicalPath()));
							}
							// Focus moves to OK only when both validation flags are clear.
							if (okButton.isEnabled()) {
								okButton.requestFocus();
							}
						} 
						catch (IOException ex) {
						}
					}
				}
			} );
			editPane.add(pathButton);
			// The button panel starts at y = 212 and is moved to height - 36 by resize().
			editButtonPanel = new JPanel(null);
			editButtonPanel.setBorder(new EmptyBorder(new Insets(5, 0, 5, 0)));
			editButtonPanel.setVisible(true);
			editButtonPanel.setBounds(5, 212, 240, 31);
			editPane.add(editButtonPanel);
			
			editPane.setVisible(false);
			// Builds a new Link with its dead flag taken from Core.isDeadlink, replaces the old
			// entry in Core.links (nothing is removed when adding), re-sorts, and pushes the
			// collection into the model. The old link's file is deleted before the new link's file
			// is created.
			okButton = createStandardButton(0, 5, "OK", new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// isAddAction: a new link is added (true) or an existing one is edited (false)
					Link newLink = new Link(mnemonicField.getText(), pathField.getText(), Core.isDeadlink(pathField.getText()));
					boolean isAddAction = false;
					if (link == null) {
						isAddAction = true;
					}
					Core.links.removeElement(link);
					Core.links.add(newLink);
					Collections.sort(Core.links);
					model.update(Core.links);
					if(link != null) {
						link.deleteFile();
					}
					newLink.createFile();
					resetEditPane();
					// This enables edit and delete unconditionally; the later checkScanItem and
					// checkEditDelete calls correct them to the real scan-folder and selection
					// state.
					setActionsInEditModeEnabled(true);
					checkScanItem();
					// After an add the selection is cleared; after an edit the new entry is
					// selected at the index sorting gave it.
					if(isAddAction) {
						list.clearSelection();
					}
					else {
						// The edited link is reselected where sorting has put it.
						list.setSelectedIndex(model.indexOf(newLink));
					}
					checkEditDelete();
					
					editPane.setVisible(false);
					setContentPane(listPane);
					listPane.setVisible(true);
					// Scrolls so the added or edited link is visible, wherever sorting placed it.
					list.ensureIndexIsVisible(model.indexOf(newLink));
					list.requestFocus();
				}
			});
			// OK starts disabled because both error flags start true.
			okButton.setEnabled(false);
			editButtonPanel.add(okButton, BorderLayout.WEST);
			// Cancel discards the field contents without touching Core.links, then re-enables the
			// actions and returns to the list view.
			cancelButton = createStandardButton(77, 5, "Cancel", new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					setActionsInEditModeEnabled(true);
					checkScanItem();
					resetEditPane();
					editPane.setVisible(false);
					setContentPane(listPane);
					listPane.setVisible(true);
				}
			});
			editButtonPanel.add(cancelButton, BorderLayout.CENTER);
		}
		
		return listPane;
	}
	
	/**
	 * creates a standard button
	 */
	private JButton createStandardButton(int xOffset, int yOffset, String text, ActionListener actionListener) {
		JButton button = new JButton(text);
		button.setBounds(xOffset, yOffset, 72, 26);
		button.addActionListener(actionListener);
		return button;
	}
	
	/**
	 * creates a standard button
	 */
	private JButton createStandardButton(int xOffset, int yOffset, AbstractAction action) {
		JButton button = new JButton();
		button.setBounds(xOffset, yOffset, 72, 26);
		button.setAction(action);
		return button;
	}
	
	/**
	 * Refreshes the link list components in the GUI.
	 */
	protected void refresh() {
		Core.load();
		Collections.sort(Core.links);
		this.model.update(Core.links);
		list.setSelectedIndex(-1);
		checkEditDelete();
		list.setVisible(true);
	}
	
	/**
	 * Enables or disables the menu, edit and delete buttons
	 */
	private void checkEditDelete() {
		if (list.getSelectedIndex() > -1) {
			editAction.setEnabled(true);
			deleteAction.setEnabled(true);
			editButton.setEnabled(true);
			deleteButton.setEnabled(true);
		}
		else {
			editAction.setEnabled(false);
			deleteAction.setEnabled(false);
			editButton.setEnabled(false);
			deleteButton.setEnabled(false);
		}
		if (list.getSelectedIndices().length > 1) {
			editAction.setEnabled(false);
			editButton.setEnabled(false);
		}
	}
	
	/**
	 * Validate the textfield of the Mnemonic editor
	 */
	private void checkMnemonicField() {
		if(mnemonicField.getText().length() == 0) {
			mnemonicErrorLabel.setForeground(this.getForeground());
			mnemonicErrorLabel.setText("please enter a mnemonic");
			mnemonicError = true;
			checkOKButton();
		}
		else {
			String mnemText = mnemonicField.getText();
			if(!Format.validMnemonic(mnemText)) {
				mnemonicErrorLabel.setForeground(Color.red);
				mnemonicErrorLabel.setText("invalid mnemonic");
				mnemonicError = true;
				checkOKButton();
			}
			else if(link == null && Core.containsMnemonic(mnemText, Core.links)) {
				mnemonicErrorLabel.setForeground(Color.red);
				mnemonicErrorLabel.setText("mnemonic already exists");
				mnemonicError = true;
				checkOKButton();
			}
			else if(link != null && !mnemText.equals(link.getMnemonic()) && Core.containsMnemonic(mnemText, Core.links)) {
				mnemonicErrorLabel.setForeground(Color.red);
				mnemonicErrorLabel.setText("mnemonic already exists");
				mnemonicError = true;
				checkOKButton();
			}
			else {
				mnemonicErrorLabel.setText("");
				mnemonicError = false;
				checkOKButton();
			}
		}
	}
	
	/**
	 * Validate the textfield of the Pathname editor
	 */
	private void checkPathField() {
		if(pathField.getText().length() == 0) {
			pathErrorLabel.setForeground(this.getForeground());
			pathErrorLabel.setText("please enter a path");
			pathError = true;
			checkOKButton();
		}
		else if(!Format.validPath(pathField.getText())){
			pathErrorLabel.setForeground(Color.red);
			pathErrorLabel.setText("invalid path");
			pathError = true;
			checkOKButton();
		}
		else if(Core.isDeadlink(pathField.getText())) {
			pathErrorLabel.setForeground(this.getForeground());
			pathErrorLabel.setText("link target doesn't exist");
			pathError = false;
			checkOKButton();
		}
		else {
			pathErrorLabel.setText("");
			pathError = false;
			checkOKButton();
		}
	}
	
	/**
	 * If no error is detected, the OK-Button will
	 * be enabled, else disabled
	 */
	private void checkOKButton() {
		if (!mnemonicError && !pathError) {
			okButton.setEnabled(true);
		}
		else {
			okButton.setEnabled(false);
		}
	}
	
	/**
	 * Sets the status of the scan folders menuitem
	 */
	protected void setScanItem(boolean status) {
		fileScanItem.setEnabled(status);
	}
	
	/**
	 * Enables or disables the ScanItem-MenuItem
	 */
	protected void checkScanItem() {
		if (Options.getScanFolders() == null || Options.getScanFolders().length == 0) {
			fileScanItem.setEnabled(false);
		}
		else {
			fileScanItem.setEnabled(true);
		}
	}
	
	/**
	 * Resets the components in the editPane
	 */
	private void resetEditPane() {
		mnemonicErrorLabel.setVisible(false);
		pathErrorLabel.setVisible(false);
		this.mnemonicError = true;
		this.pathError = true;
		mnemonicField.setText("");
		pathField.setText("");
		checkOKButton();
	}
	
	
	/**
	 * Updates the components in the editPane to the
	 * corresponding link values
	 */
	private void updateEditPane() {
		mnemonicField.setText(link.getMnemonic());
		checkMnemonicField();
		pathField.setText(link.getPath());
		checkPathField();
	}
	
	/**
	 * Changes the size of the GUI components.
	 */
	private void resize() {
		int width = 236;
		if(getContentPane().getWidth() != 0) {
			width = getContentPane().getWidth();
		}
		int height = 248;
		if(getContentPane().getHeight() != 0) {
			height = getContentPane().getHeight();
		}
		scroll.setPreferredSize(new Dimension(width - 10, height - 41));
		scroll.setSize(new Dimension(width - 10, height - 41));
		mnemonicField.setBounds(5, 23, width - 10, 20);
		pathField.setBounds(5, 86, width - 35, 20);
		pathButton.setBounds(width - 25, 86, 20, 20);
		editButtonPanel.setBounds(5, height - 36, 240, 32);
		// Every resize also makes the frame visible.
		setVisible(true);
	}
	
	/**
	 * Enables or disables the available Actions of the GUI.
	 */
	private void setActionsInEditModeEnabled(boolean value) {
		fileScanItem.setEnabled(value);
		addAction.setEnabled(value);
		editAction.setEnabled(value);
		deleteAction.setEnabled(value);
		selectAllAction.setEnabled(value);
	}
	
	/**
	 * Creates a new GUI instance and launches it.
	 * 
	 * @param args current console parameters
	 */
	public static void main(String[] args) {
		Resources.init();
		Core.load();
		GUI gui = new GUI();
		gui.setVisible(true);
	}
	
	
	/*
	 * ACTION CLASSES
	 */
	
	/**
	 * Performs a "select all" operation.
	 */
	private class SelectAllAction extends AbstractAction {

		private static final long serialVersionUID = 9141995010921859947L;

		/**
		 * Bound to Ctrl+A in every menu that holds this action.
		 */
		public SelectAllAction() {
			putValue(Action.NAME, "Select All");
			putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_MASK));
			putValue(Action.MNEMONIC_KEY, KeyEvent.VK_A);
			putValue(Action.SHORT_DESCRIPTION, "Select all items.");
		}	
		
		/**
		 * performs the action
		 */
		public void actionPerformed(ActionEvent e) {
			// Selects using the index array Util.createCountingArray builds for the current model
			// size.
			list.setSelectedIndices(Util.createCountingArray(list.getModel().getSize()));
		}
		
	}
	
	
	/**
	 * Performs the "add Mnemonic" action.
	 */
	private class AddAction extends AbstractAction {
		
		private static final long serialVersionUID = 2636916885803291071L;

		/**
		 * Bound to Ctrl+N, with Insert as its mnemonic key.
		 */
		public AddAction() {
			putValue(Action.NAME, "Add");
			putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.CTRL_MASK));
			putValue(Action.MNEMONIC_KEY, KeyEvent.VK_INSERT);
		}
		
		/**
		 * performs the action
		 */
		public void actionPerformed(ActionEvent e) {
			// Clearing link puts the edit pane in add mode for both validation and the OK handler.
			link = null;
			listPane.setVisible(false);
			setContentPane(editPane);
			editPane.setVisible(true);
			setActionsInEditModeEnabled(false);
		}
	}
	
	
	/**
	 * Performs the "edit Mnemonic" action.
	 */
	private class EditAction extends AbstractAction {
		
		private static final long serialVersionUID = -1739384704062008938L;

		/**
		 * Bound to Ctrl+E; only the first selected row is edited.
		 */
		public EditAction() {
			putValue(Action.NAME, "Edit");
			putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.CTRL_MASK));
			putValue(Action.MNEMONIC_KEY, KeyEvent.VK_I);
		}
		
		/**
		 * performs the action
		 */
		public void actionPerformed(ActionEvent e) {
			if (list.getSelectedIndex() > -1) {
				link = Core.links.get(list.getSelectedIndex());
				updateEditPane();
				listPane.setVisible(false);
				setContentPane(editPane);
				editPane.setVisible(true);
				setActionsInEditModeEnabled(false);
			}
		}
	}
	
	
	/**
	 * Performs the "delete Mnemonic" action.
	 */
	private class DeleteAction extends AbstractAction {
		
		private static final long serialVersionUID = -1739384704062008938L;

		/**
		 * Bound to the Delete key with no modifiers.
		 */
		public DeleteAction() {
			putValue(Action.NAME, "Delete");
			putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
			putValue(Action.MNEMONIC_KEY, KeyEvent.VK_DELETE);
		}	
		
		/**
		 * performs the action
		 */
		public void actionPerformed(ActionEvent e) {
			Object[] toDelete = list.getSelectedValues();
			int index = list.getSelectedIndex();
			String message = "";
			if (toDelete.length <= 0) {
				return;
			}
			else if (toDelete.length == 1) {
				list.ensureIndexIsVisible(index);
				Link lnk = (Link)toDelete[0];
				message = "Are you sure you want to delete '" 
						  	+ lnk.getMnemonic() + "'?";
			}
			else {
				list.ensureIndexIsVisible(index);
				message = "Are you sure you want to delete these " + toDelete.length + " items?";
			}
			int callBack = JOptionPane.showConfirmDialog(editPane, message, "Confirm Link Delete", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
			if(callBack == JOptionPane.YES_OPTION) {
				// perform deletion operation
				for (Object o : toDelete) {
					Core.links.remove(o);
					Link l = (Link) o;
					l.deleteFile();
				}
				DefaultListModel model = (DefaultListModel) list.getModel();
				model.clear();
				for (Link l : Core.links) {
					model.addElement(l);
				}
				// Keeps the selection at the same position, or moves it to the new last row;
				// deleting row 4 of 5 selects row 3, and an emptied list clears the selection.
				if (index < model.size()) {
					list.setSelectedIndex(index);
				}
				else {
					if (model.size() > 0) {
						list.setSelectedIndex(model.size() - 1);
					}
					else {
						list.clearSelection();
					}
				}
			}
		}
	}
	
	
	/**
	 * Performs the "refresh" action.
	 */
	private class RefreshAction extends AbstractAction {

		private static final long serialVersionUID = -1739384704062008938L;

		/**
		 * Bound to F5.
		 */
		public RefreshAction() {
			putValue(Action.NAME, "Refresh");
			putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0));
			putValue(Action.MNEMONIC_KEY, KeyEvent.VK_F5);
		}
		
		/**
		 * performs the action and calls the refresh method.
		 */
		public void actionPerformed(ActionEvent e) {
			refresh();
		}
	}

	/*
	 * CELL RENDERER CLASSES
	 */
	
	/**
	 * ListCellRenderer for the links.
	 */
	private class LinkListCellRenderer extends JLabel implements ListCellRenderer {

		private static final long serialVersionUID = 3281662816404476642L;
		
		protected DefaultListCellRenderer defaultRenderer = new DefaultListCellRenderer();
		
		public LinkListCellRenderer() {
			setOpaque(true);
		}

		/**
		 * Delegates to a DefaultListCellRenderer, which supplies the text, colors and selection
		 * look, and returns that delegate's label. Each value must be a Link.
		 */
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			JLabel renderer = (JLabel) defaultRenderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			setText(value.toString());
			Link lnk = (Link) value;
			// The delegate resets its foreground on every call, so the gray only applies to the
			// current dead link and never carries over to the next row.
			if (lnk.isDead()){
				renderer.setForeground(Color.gray);
			}
			return renderer;
		}	
	}
}
