/*
 * Lets the user pick which scanned links to add to FastLink, using two side-by-side lists. The
 * constructor asks Core to scan the folders and copies the result into leftVector before the
 * panels are built, because building the left list reads that vector. Links move between
 * leftVector and rightVector by the Insert and Delete keys, the context-menu actions and drag and
 * drop, and each move re-sorts both vectors and refreshes the list models from them. A second
 * frame, RenameMnemonic, edits the mnemonic of the link held in the shared link field. "Add
 * Selected" calls createFile on every link on the right, then clears Core.scan, shows Core.gui
 * again and disposes both frames, which is the same teardown that closing the window does.
 */
package de.dalretia.fastlink.gui;

import de.dalretia.fastlink.resources.Resources;
import de.dalretia.fastlink.system.Core;
import de.dalretia.fastlink.system.Exceptions;
import de.dalretia.fastlink.system.Link;
import de.dalretia.fastlink.util.Format;
import de.dalretia.fastlink.util.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.DropMode;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.EmptyBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * Main frame of the scan dialog; the vectors, not the list models, hold the real content, and
 * every handler changes a vector first and then refreshes the models from it.
 */
public class Scan extends JFrame
{
  private static final long serialVersionUID = 6689050189808685359L;

	// title panel
	private JPanel titlePanel = null;
  /**
   * Filled by setTitlePanelText, which can only run after getTitlePanel has created both labels.
   */
  private JLabel titleHeadline = null;
  private JLabel titleDescription = null;
	
  // content panel
	private JPanel jContentPane = null;

	// list panel on content panel
	private JPanel listPanel = null;
	
	// split pane for lists
	private JSplitPane splitPane = null;

  // accessible and accessed lists and scrolls
  private JList leftList = null;
  /**
   * Both lists are built in getListPanel; the actions and context menus compare against these
   * references, so they must be created after both lists.
   */
  private JList rightList = null;
  private JScrollPane leftScroll = null;
  private JScrollPane rightScroll = null;
  
  // button panel for list panel
  private JPanel listButtonPanel = null;

  // button to add selected and close
  private JButton addButton = null;

  // list context menus
  private JPopupMenu leftListContextMenu = null;
  /**
   * Created after the lists in getListPanel; a left click on a list hides its menu, and a right
   * click decides whether to show it.
   */
  private JPopupMenu rightListContextMenu = null;
  
  // "Select All"-actions for right and left list
  private SelectAllAction leftSelectAllAction = null;
  /**
   * One action of each kind per list, so that each list's Rename entry can be enabled or disabled
   * on its own from that list's current selection.
   */
  private SelectAllAction rightSelectAllAction = null;
  
  // "Rename"-actions for right and left list
  private RenameAction leftRenameAction = null;
  private RenameAction rightRenameAction = null;
  
  // "Move"-actions for right and left list
  private TransferAction leftTransferAction = null;
  /**
   * Each TransferAction picks its direction by comparing the list it gets with leftList and
   * rightList.
   */
  private TransferAction rightTransferAction = null;

  // mnemonic rename window
  private RenameMnemonic renameMnemonic = null;
  
  // actual vectors containing links
  private Vector<Link> leftVector = null;
  /**
   * Source of truth for each side; the double-click rename reads a link by its selected row index,
   * so the model must show these vectors in the same order, which updateBothLists keeps by sorting
   * first and then updating.
   */
  private Vector<Link> rightVector = null;
  
  // models of lists
  private ExtendedListModel<Link> leftModel = new ExtendedListModel<Link>();
  /**
   * rightModel gets a LinkListDataListener in getListPanel, so any add to or remove from it
   * re-checks whether the add button is enabled.
   */
  private ExtendedListModel<Link> rightModel = new ExtendedListModel<Link>();
  
  // own object reference for nested classes
  protected Scan instance = null;
  
  // link temp for renaming
  private Link link = null;
  
  /**
   * Order matters: instance is set before initialize so that RenameMnemonic can centre itself on
   * this frame, and leftVector is filled before initialize because getListPanel copies it into the
   * left model.
   */
  public Scan()
  {
    super();
    
    // Lets do the locale.
    
    Locale.setDefault(Locale.US);
    // Sets the default locale for the whole JVM and for every Swing component created afterwards,
    // not just for this frame.
    JComponent.setDefaultLocale(Locale.US);
    
    // set own object reference
    
    instance = this;
    
    // refresh list of scanned links
    
    Core.scanFolders();
    
    // set filelists to objects

    leftVector = new Vector<Link>();
    rightVector = new Vector<Link>();
    
    // copy scanned links into vector
    
    if (Core.scanned != null)
    {
      // If the scan produced nothing, Core.scanned stays null and the left list starts empty.
      leftVector.addAll(Core.scanned);
    }
    
    // init frame
    
    initialize();
  }
  
  /**
   * Sets up look and feel, size, placement and content, and hooks up resizing and closing.
   */
  private void initialize()
  {
    // look'n'feel
    
    try
    {
      // Any of the four failures is passed to Exceptions.handleCriticalError; the rest of the
      // setup runs only if that call returns.
      UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
    }
    catch (ClassNotFoundException e)
    {
    	Exceptions.handleCriticalError(e);
    }
    catch (InstantiationException e)
    {
    	Exceptions.handleCriticalError(e);
    }
    catch (IllegalAccessException e)
    {
    	Exceptions.handleCriticalError(e);
    }
    catch (UnsupportedLookAndFeelException e)
    {
    	Exceptions.handleCriticalError(e);
    }
    
    // frame size
    
    setSize(400, 300);
    // Window.setMinimumSize enlarges a window that is smaller than the minimum, so the frame is
    // 520 by 400 from here on, and the centring below uses those numbers.
    setMinimumSize(new Dimension(520, 400));
    
    // resize reads jContentPane, the scroll panes, addButton and renameMnemonic, so it depends on
    // getJContentPane having built them all.
    addComponentListener(new ComponentAdapter()
    {
      public void componentResized(ComponentEvent e)
      {
      	// resize components
      	
        resize();
      }
    });
    
    // frame location
    
    Dimension size = Toolkit.getDefaultToolkit().getScreenSize();
    // Centres the frame: on a 1920 by 1080 screen with the 520 by 400 frame, x is 960 - 260 = 700
    // and y is 540 - 200 = 340.
    setLocation(size.width / 2 - getWidth() / 2, size.height / 2 - getHeight() / 2);

    // frame title
    
    setTitle("FastLink");

    // frame icon
    
    setIconImage(Toolkit.getDefaultToolkit().getImage(Resources.icon));
    
    // content pane
    
    setContentPane(getJContentPane());
    
    // window listener

    addWindowListener(new WindowAdapter()
    {
      // Closing the window discards the selection without creating any files, and otherwise
      // follows the same teardown as the add button.
      public void windowClosing(WindowEvent e)
      {
        super.windowClosing(e);
        
        // reset scan object on core
        
        Core.scan = null;
        
        // make gui reappear
        
        if (Core.gui != null)
        {
        	// Brings the main window back, which is hidden while this dialog is open or not yet
        	// shown.
        	Core.gui.setVisible(true);
          Core.gui.requestFocus();
        }
        
        // remove mnemonic window
        
        if (renameMnemonic != null) { renameMnemonic.dispose(); renameMnemonic = null; }
        
        // dispose instance
        
        dispose();
      }
    });

    // refresh gui if exists
    
    if (Core.gui != null)
      Core.gui.refresh();
  }
  
  /**
   * Built once and cached. The title panel and list panel come first, and RenameMnemonic comes
   * last, because its setup centres it on this frame.
   */
  private JPanel getJContentPane()
  {
    if (jContentPane == null)
    {
      // The second argument asks for double buffering.
      jContentPane = new JPanel(new BorderLayout(), true);
      jContentPane.add(getTitlePanel(), BorderLayout.NORTH);
      jContentPane.add(getListPanel(), BorderLayout.CENTER);
      
      // Creation of RenameMnemonic - window
      
      renameMnemonic = new RenameMnemonic();
    }
    
    return jContentPane;
  }

  /**
   * White header with a bold headline across the top; the three-space label sits in WEST of the
   * middle row, so it indents only the description.
   */
  private JPanel getTitlePanel()
  {
    if (titlePanel == null)
    {
      titlePanel = new JPanel();
      
      titlePanel.setLayout(new BorderLayout());
      titlePanel.setBackground(Color.white);

      // headline
      
      titleHeadline = new JLabel();
      
      // description
      
      titleDescription = new JLabel();
      
      titlePanel.setBorder(new EmptyBorder(7, 10, 7, 10));
      titlePanel.add(titleHeadline, BorderLayout.NORTH);
      titlePanel.add(titleDescription, BorderLayout.CENTER);
      // BorderLayout NORTH spans the full width, so the spacer shifts only the CENTER description
      // to the right, not the headline.
      titlePanel.add(new JLabel("   "), BorderLayout.WEST);
      
      // set text
      
      setTitlePanelText("Scan Folders", "Move items to the right to add them to FastLink.");
    }
    
    return titlePanel;
  }
  
  /**
   * The headline is wrapped in HTML bold tags, so any HTML in it is rendered; the description is
   * shown as plain text.
   */
  private void setTitlePanelText(String headline, String description)
  {
    titleHeadline.setText(new StringBuilder("<html><b>").append(headline).append("</b></html>").toString());
    titleDescription.setText(description);
  }
  
  /**
   * Builds the split pane with both lists, their key, mouse and drag handlers, the context menus
   * and the button panel, once, and caches the result in listPanel.
   */
  private Component getListPanel()
  {
    if (listPanel == null)
    {
      listPanel = new JPanel(new BorderLayout(), true);
      listPanel.setBorder(new EmptyBorder(new Insets(5, 5, 5, 5)));
      listPanel.setVisible(true);
      
      // Create split pane
      
      splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true);
      // A weight of 0.5 gives each side half of any extra width when the split pane grows or
      // shrinks.
      splitPane.setResizeWeight(0.5);
      
      // The split pane takes the NORTH slot and the button panel takes CENTER, so the button sits
      // below the lists.
      listPanel.add(splitPane, BorderLayout.NORTH);
      
      // left list
      
      leftList = new JList<Link>(leftModel);
      leftList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
      leftList.setLayoutOrientation(JList.VERTICAL);
      leftList.setVisibleRowCount(10);
      
      // drag 'n' drop
      
      leftList.setTransferHandler(new LinkListTransferHandler());
      leftList.setDragEnabled(true);
      leftList.setDropMode(DropMode.INSERT);
      leftList.setAutoscrolls(false);
      
      // add vector contents to model
      
      if (Core.links != null && leftVector.size() > 0)
      {
      	// Collections.sort requires Link to be Comparable. The sort runs only when Core.links is
      	// loaded and there is something to show, and it puts the vector in the same order as the
      	// model.
      	Collections.sort(leftVector);
        leftModel.addAll(leftVector);
      }
      
      // key listener

      leftList.addKeyListener(new KeyAdapter()
      {
        // Insert moves the selected left links to the right, the same way "Move To Right" does.
        public void keyReleased(KeyEvent e)
        {
          super.keyReleased(e);

          if (e.getKeyCode() == KeyEvent.VK_INSERT)
          {
            // transfer items to other window by pressing insert

            Object[] toTransfer = leftList.getSelectedValues();
            // getSelectedIndex gives the lowest selected row. With 5 items and rows 3 and 4
            // selected, index is 3, and after the move 3 items remain, so row 2 is selected
            // instead.
            int index = leftList.getSelectedIndex();

            for (Object o : toTransfer)
            {
              Link lnk = (Link)o;

              leftVector.remove(lnk);
              rightVector.add(lnk);
            }

            // Re-sorts both sides and refreshes both models; the right model's listener then
            // re-checks the add button.
            updateBothLists();

            // select element at the same position or the last one

            if (index < leftModel.size())
              leftList.setSelectedIndex(index);
            else if (leftModel.size() > 0)
              leftList.setSelectedIndex(leftModel.size() - 1);
          }
        }
      });
      
      // mouse listener
      
      leftList.addMouseListener(new MouseAdapter()
      {
        // Decides selection and menu behaviour from where the release happened, relative to the
        // selected rows and to all rows.
        public void mouseReleased(MouseEvent e)
        {
          super.mouseReleased(e);
          
          // locationToIndex returns the nearest row even for a point below the last cell, so the
          // two bounds checks below decide whether the click really hit a cell.
          int mouseIndex = leftList.locationToIndex(e.getPoint());
          int[] selectedIndices = leftList.getSelectedIndices();
          Arrays.sort(selectedIndices); // We do this to omit different clicking orders.
          
          // Uses one rectangle from the first to the last selected row; with rows 1 and 4
          // selected, a click on row 2 also counts as over the selection and keeps it.
          boolean isOverSelectedCells = (selectedIndices.length == 0)
            ? false : leftList.getCellBounds(selectedIndices[0], selectedIndices[selectedIndices.length - 1]).contains(e.getPoint());
          
          // False for an empty list, since getCellBounds needs a valid range.
          boolean isOverAvailableCells = (leftList.getModel().getSize() == 0)
            ? false : leftList.getCellBounds(0, leftList.getModel().getSize() - 1).contains(e.getPoint());
          
          // A left click hides the menu, clears the selection when it lands outside all cells, and
          // opens the rename frame on a double click over exactly one selected row.
          if (SwingUtilities.isLeftMouseButton(e))
          {
            // clicked left mouse button
          	
            leftListContextMenu.setVisible(false);
            
            // this has to be like this
            
            if (!isOverAvailableCells) leftList.clearSelection();
            
            // double click triggers rename window
            
            if (e.getClickCount() == 2)
            {
              // check for one selected value only
              
              if (leftList.getSelectedIndex() > -1 && leftList.getSelectedIndices().length == 1)
              { 
                // get link
                
                link = leftVector.get(leftList.getSelectedIndex());
                
                // open rename mnemonic frame
                
                instance.setFocusable(false);
                // The link was read from leftVector by row index, which relies on the vector and
                // the model sharing one order.
                renameMnemonic.editLink(link);
              }
              
              // mouseevent is a double click, consume it
              
              e.consume();
            }
          }
          else if (SwingUtilities.isRightMouseButton(e))
          {
            // clicked right mouse button
            
            boolean showMenu = false;
            
            // The selection rectangle lies inside the all-cells rectangle, so "over selected but
            // not over available" cannot happen; the three branches cover every other case.
            if (!isOverSelectedCells && !isOverAvailableCells) {
              leftList.clearSelection();
            } else if (!isOverSelectedCells && isOverAvailableCells) {
              leftList.clearSelection();
              // A right click on an unselected row replaces the selection with that row before the
              // menu opens.
              leftList.setSelectedIndex(mouseIndex);
              showMenu = true;
            } else if (isOverSelectedCells && isOverAvailableCells) {
              showMenu = true;
            }
            
            // deactivate context menu entries

            if (leftList.getSelectedIndices().length == 1)
              leftRenameAction.setEnabled(true);
            else
              leftRenameAction.setEnabled(false);
              
            // show context menu

            if (showMenu)
              leftListContextMenu.show(leftList, e.getX() + 1, e.getY() + 1);
          }
 
          // remove selection from other list either way
          
          rightList.clearSelection();
        }
        
        // A press outside every cell clears the selection; the sorted indices are not used here.
        public void mousePressed(MouseEvent e)
        {
          int[] selectedIndices = leftList.getSelectedIndices();
          Arrays.sort(selectedIndices); // We do this to omit different clicking orders.
          
          boolean isOverAvailableCells = (leftList.getModel().getSize() == 0)
            ? false : leftList.getCellBounds(0, leftList.getModel().getSize() - 1).contains(e.getPoint());
          
          if (!isOverAvailableCells) leftList.clearSelection();
        }
      });

      // These sizes are replaced on each resize event by resize, which uses the content pane width
      // minus 20 and its height minus 94.
      leftScroll = new JScrollPane(leftList);
      leftScroll.setPreferredSize(new Dimension(jContentPane.getWidth() - 20, jContentPane.getHeight() - 111));
      leftScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
      leftScroll.setBorder(new EmptyBorder(0, 0, 0, 0));
      
      // Left and right scroll panes fill the two sides of the split pane.
      splitPane.setLeftComponent(leftScroll);
      
      // add listener

      rightModel.addListDataListener(new LinkListDataListener());
      
      // right list

      rightList = new JList<Link>(rightModel);
      rightList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
      rightList.setLayoutOrientation(JList.VERTICAL);
      rightList.setVisibleRowCount(10);
      
      // drag 'n' drop
      
      rightList.setTransferHandler(new LinkListTransferHandler());
      rightList.setDragEnabled(true);
      rightList.setDropMode(DropMode.INSERT);
      rightList.setAutoscrolls(false);
      
      // key listener

      rightList.addKeyListener(new KeyAdapter()
      {
        // Delete moves the selected right links back to the left, mirroring Insert on the left
        // list.
        public void keyReleased(KeyEvent e)
        {
          super.keyReleased(e);

          if (e.getKeyCode() == KeyEvent.VK_DELETE)
          {
            // transfer items to other window by pressing del

            Object[] toTransfer = rightList.getSelectedValues();
            // Same row-keeping rule as the left list, applied to the right model after the move.
            int index = rightList.getSelectedIndex();

            for (Object o : toTransfer)
            {
              Link lnk = (Link)o;

              rightVector.remove(lnk);
              leftVector.add(lnk);
            }
            
            // sort and update model

            updateBothLists();

            // select element at the same position or the last one

            if (index < rightModel.size())
              rightList.setSelectedIndex(index);
            else if (rightModel.size() > 0)
              rightList.setSelectedIndex(rightModel.size() - 1);
          }
        }
      });
      
      // mouse listener
      
      rightList.addMouseListener(new MouseAdapter()
      {
        public void mouseReleased(MouseEvent e)
        {
          super.mouseReleased(e);
          
          // Mirrors the left list's release handling; the only difference is that the other list
          // cleared at the end is leftList.
          int mouseIndex = rightList.locationToIndex(e.getPoint());
          int[] selectedIndices = rightList.getSelectedIndices();
          Arrays.sort(selectedIndices); // We do this to omit different clicking orders.
          
          boolean isOverSelectedCells = (selectedIndices.length == 0)
            ? false : rightList.getCellBounds(selectedIndices[0], selectedIndices[selectedIndices.length - 1]).contains(e.getPoint());
          
          boolean isOverAvailableCells = (rightList.getModel().getSize() == 0)
            ? false : rightList.getCellBounds(0, rightList.getModel().getSize() - 1).contains(e.getPoint());
          
          if (SwingUtilities.isLeftMouseButton(e))
          {
            // clicked left mouse button
            
            rightListContextMenu.setVisible(false);
            
            // this has to be like this
            
            if (!isOverAvailableCells) rightList.clearSelection();
            
            // double click triggers rename window
            
            if (e.getClickCount() == 2)
            {
              // check for one selected value only
              
              if (rightList.getSelectedIndex() > -1 && rightList.getSelectedIndices().length == 1)
              { 
                // get link
                
                link = rightVector.get(rightList.getSelectedIndex());
                
                // open rename mnemonic frame
                
                instance.setFocusable(false);
                // Reads from rightVector by row index, relying on the same order shared by vector
                // and model.
                renameMnemonic.editLink(link);
              }
              
              // mouseevent is a double click, consume it
              
              e.consume();
            }
          }
          else if (SwingUtilities.isRightMouseButton(e))
          {
            // clicked right mouse button
            
            boolean showMenu = false;
            
            // Same three selection cases as on the left list.
            if (!isOverSelectedCells && !isOverAvailableCells) {
              rightList.clearSelection();
            } else if (!isOverSelectedCells && isOverAvailableCells) {
              rightList.clearSelection();
              rightList.setSelectedIndex(mouseIndex);
              showMenu = true;
            } else if (isOverSelectedCells && isOverAvailableCells) {
              showMenu = true;
            }
            
            // deactivate context menu entries

            if (rightList.getSelectedIndices().length == 1)
              rightRenameAction.setEnabled(true);
            else
              rightRenameAction.setEnabled(false);
              
            // show context menu

            if (showMenu)
              rightListContextMenu.show(rightList, e.getX() + 1, e.getY() + 1);
          }
 
          // remove selection from other list either way
          
          leftList.clearSelection();
        }
        
        // Clears the right selection when a press lands below or outside every cell.
        public void mousePressed(MouseEvent e)
        {
          int[] selectedIndices = rightList.getSelectedIndices();
          Arrays.sort(selectedIndices); // We do this to omit different clicking orders.
          
          boolean isOverAvailableCells = (rightList.getModel().getSize() == 0)
            ? false : rightList.getCellBounds(0, rightList.getModel().getSize() - 1).contains(e.getPoint());
          
          if (!isOverAvailableCells) rightList.clearSelection();
        }
      });
      
      // Replaced by resize with the same formula used for the left scroll pane.
      rightScroll = new JScrollPane(rightList);
      rightScroll.setPreferredSize(new Dimension(jContentPane.getWidth() - 20, jContentPane.getHeight() - 111));
      rightScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
      rightScroll.setBorder(new EmptyBorder(0, 0, 0, 0));
      
      splitPane.setRightComponent(rightScroll);
      
      // divider location
      
      splitPane.setDividerLocation(getWidth() / 2 - 12);

      // add one to divider size to allow it dragging
      
      splitPane.setDividerSize(splitPane.getDividerSize() + 1);
      
      // create everything as often so we can modify it
      
      leftSelectAllAction = new SelectAllAction(leftList);
      rightSelectAllAction = new SelectAllAction(rightList);
      
      leftRenameAction = new RenameAction(leftList);
      rightRenameAction = new RenameAction(rightList);
      
      leftTransferAction = new TransferAction(leftList);
      rightTransferAction = new TransferAction(rightList);
      
      // context menu
      
      leftListContextMenu = new JPopupMenu();
      // Each menu reads: select all, separator, rename, move to the other side.
      leftListContextMenu.add(leftSelectAllAction);
      leftListContextMenu.addSeparator();
      leftListContextMenu.add(leftRenameAction);
      leftListContextMenu.add(leftTransferAction);
      
      rightListContextMenu = new JPopupMenu();
      rightListContextMenu.add(rightSelectAllAction);
      rightListContextMenu.addSeparator();
      rightListContextMenu.add(rightRenameAction);
      rightListContextMenu.add(rightTransferAction);
      
      // button panel

      listButtonPanel = new JPanel(null);
      // The panel uses no layout manager, so addButton is positioned only by setBounds here and in
      // resize.
      listButtonPanel.setBorder(new EmptyBorder(new Insets(5, 0, 5, 0)));
      listButtonPanel.setMaximumSize(new Dimension(240, 12));
      listButtonPanel.setMinimumSize(new Dimension(240, 12));
      
      listPanel.add(listButtonPanel, BorderLayout.CENTER);
      
      // add button
      
      addButton = new JButton("Add Selected");
      // Does nothing while the right side is empty. Otherwise it writes each chosen link with
      // createFile under a wait cursor, refreshes the main window and tears down both frames.
      addButton.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          // only if there is something to add

          if (rightVector.size() > 0)
          {
            // rotation cursor
            
            instance.setCursor(new Cursor(Cursor.WAIT_CURSOR));
            
            // create links

            for (Link l : rightVector)
              l.createFile();

            // update gui
            
            if (Core.gui != null)
              Core.gui.refresh();
            
            // restore original cursor
            
            instance.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

            // reset scan object on core
            
            Core.scan = null;

            // make gui reappear
            
            if (Core.gui != null)
            {
            	// The main window is shown only after every file has been created and the refresh
            	// has run.
            	Core.gui.setVisible(true);
              Core.gui.requestFocus();
            }
            
            // remove mnemonic window
            
            if (renameMnemonic != null) { renameMnemonic.dispose(); renameMnemonic = null; }
            
            // dispose instance
            
            dispose();
          }
        }
      });
      
      // Centres the 120-pixel-wide button: a width of 520 puts its left edge at 260 - 60 = 200.
      addButton.setBounds(getWidth() / 2 - 60, 10, 120, 26);
      
      listButtonPanel.add(addButton);
      
      // check add button
      
      checkAddButton();
    }

    return listPanel;
  }
  
  // Resize function.
  
  private void resize()
  {
    // update scroll pane size
    
    leftScroll.setPreferredSize(new Dimension(jContentPane.getWidth() - 20, jContentPane.getHeight() - 94));
    // With a content pane of 500 by 360, each scroll pane becomes 480 by 266 and the button moves
    // to x = 190.
    leftScroll.setSize(new Dimension(jContentPane.getWidth() - 20, jContentPane.getHeight() - 94));
    
    rightScroll.setPreferredSize(new Dimension(jContentPane.getWidth() - 20, jContentPane.getHeight() - 94));
    rightScroll.setSize(new Dimension(jContentPane.getWidth() - 20, jContentPane.getHeight() - 94));
    
    // update add button size
    
    addButton.setBounds(jContentPane.getWidth() / 2 - 60, 10, 120, 26);
    
    // relocate rename mnemonic window
    
    renameMnemonic.relocate();
    
    // Called on every resize event, so the frame is also made visible each time one is handled.
    setVisible(true);
  }
  
  // Function to check buttons after list changes.
  
  private void checkAddButton()
  {
    // Guards calls from the right model's listener that arrive before the button has been created.
    // The button is enabled only while the right list has at least one link.
    if (addButton != null)
    {
      // check lists and adjust buttons
      
      if (rightModel.getSize() > 0)
        addButton.setEnabled(true);
      else
        addButton.setEnabled(false);
    }
  }

  /**
   * Sorting before each update keeps every model in the same order as its vector, which the
   * index-based rename lookup depends on.
   */
  private void updateBothLists()
  {
    Collections.sort(leftVector);
    leftModel.update(leftVector);

    Collections.sort(rightVector);
    rightModel.update(rightVector);
  }

  /**
   * ** MAIN function ***
   */

  public static void main(String[] args)
  {
    // Resources and Core are loaded before the frame is built, because the constructor reads
    // Core.scanned and getListPanel reads Core.links and Resources.icon.
    Resources.init();
    Core.load();
    Scan scan = new Scan();
    scan.setVisible(true);
  }

  // select all

  private class SelectAllAction extends AbstractAction
  {
    /**
     * Selects every row of its list; the indices come from the model size at the moment the action
     * runs.
     */
    private static final long serialVersionUID = 3510664662230480667L;

    private JList list;
    
    public SelectAllAction(JList list)
    {
      super();
      this.list = list;

      putValue(NAME, "Select All");
      // The Ctrl+A accelerator is shown next to the menu entry.
      putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_A, KeyEvent.CTRL_MASK));
    }

    public void actionPerformed(ActionEvent e)
    {
      list.setSelectedIndices(Util.createCountingArray(list.getModel().getSize()));
    }
  }

  // rename

  private class RenameAction extends AbstractAction
  {
    /**
     * Opens the rename frame for the selected link; the context menu enables it only when exactly
     * one row is selected.
     */
    private static final long serialVersionUID = -2231982931901233108L;

    private JList list;
    
    public RenameAction(JList list)
    {
      super();
      this.list = list;

      putValue(NAME, "Rename");
      putValue(SHORT_DESCRIPTION, "Rename the selected item.");
    }

    /**
     * getSelectedValue returns the first selected item and is stored in the shared link field
     * before the frame opens.
     */
    public void actionPerformed(ActionEvent e)
    {
      // get selected link
      
      link = (Link)list.getSelectedValue();
      
      // rename mnemonic
      
      renameMnemonic.editLink(link);
    }
  }
  
  // move (left - right)

  private class TransferAction extends AbstractAction
  {
    private static final long serialVersionUID = -3051382166281722463L;

    /**
     * Starts as true, so a list that is neither leftList nor rightList would move to the right and
     * would have no name.
     */
    private boolean toRight = true;
    
    public TransferAction(JList list)
    {
      super();

      // This is an identity comparison, so the action must be built after the lists exist.
      if (list == leftList)
      {
        toRight = true;
        putValue(NAME, "Move To Right");
      }
      else if (list == rightList)
      {
        toRight = false;
        putValue(NAME, "Move To Left");
      }
    }

    /**
     * Moves the selected links and keeps a row selected where possible; unlike the key handlers,
     * it clears the selection when the source side becomes empty.
     */
    public void actionPerformed(ActionEvent e)
    {
      if (toRight)
      {
        Object[] toTransfer = leftList.getSelectedValues();
        int index = leftList.getSelectedIndex();

        for (Object o : toTransfer)
        {
          Link lnk = (Link)o;

          leftVector.remove(lnk);
          rightVector.add(lnk);
        }

        updateBothLists();

        // select element at the same position or the last one

        if (index < leftModel.size())
          leftList.setSelectedIndex(index);
        else if (leftModel.size() > 0)
          leftList.setSelectedIndex(leftModel.size() - 1);
        else
          leftList.clearSelection();
      }
      else
      {
        Object[] toTransfer = rightList.getSelectedValues();
        int index = rightList.getSelectedIndex();

        for (Object o : toTransfer)
        {
          Link lnk = (Link)o;

          rightVector.remove(lnk);
          leftVector.add(lnk);
        }

        updateBothLists();

        // select element at the same position or the last one

        if (index < rightModel.size())
          rightList.setSelectedIndex(index);
        else if (rightModel.size() > 0)
          rightList.setSelectedIndex(rightModel.size() - 1);
        else
          rightList.clearSelection();
      }
    }
  }

  /**
   * Moves links between the two lists by dragging: the source list writes them out as
   * newline-separated text, and the target list reads that text back with Link.deserialize.
   */
  private class LinkListTransferHandler extends TransferHandler
  {
    private static final long serialVersionUID = 1095864702744744337L;

    /**
     * Set while a drag from the matching list is in progress and cleared in exportDone, so a list
     * refuses drops of its own items.
     */
    private boolean disableLeft = false;
    private boolean disableRight = false;
    
    /**
     * Accepts only a string drop onto one of the two lists that did not start the drag, and only
     * at a real insert position.
     */
    public boolean canImport(TransferSupport support)
    {
      // we only import Strings

      if (!support.isDataFlavorSupported(DataFlavor.stringFlavor))
        return false;

      // only accept drops

      if (!support.isDrop())
        return false;

      // only accept drops on the lists, not on the source list

      if (support.getComponent() != leftList && support.getComponent() != rightList)
        return false;

      if (support.getComponent() == leftList && disableLeft)
        return false;

      if (support.getComponent() == rightList && disableRight)
        return false;

      JList.DropLocation dropLocation = (JList.DropLocation)support.getDropLocation();

      // A drop location with no insert index is rejected.
      if (dropLocation.getIndex() == -1)
        return false;

      // OK

      return true;
    }

    public int getSourceActions(JComponent c)
    {
      // Only moving is offered, never copying.
      return MOVE;
    }

    protected Transferable createTransferable(JComponent c)
    {
      // set flag to disable dropping on same component

      if (c == leftList)
        disableLeft = true;
      else if (c == rightList)
        disableRight = true;

      // The check compares the exact class name, so a subclass of JList produces no transferable;
      // the disable flag above is already set by then.
      if (!c.getClass().getName().equals("javax.swing.JList"))
        return null;

      // get string selection from list

      JList list = (JList)c;
      Object[] values = list.getSelectedValues();

      // Each selected link becomes its string form, with newlines between items but not after the
      // last: three links give a, newline, b, newline, c.
      String serialized = "";

      for (int i = 0; i < values.length; i++)
      {
    	  
        Link lnk = (Link)values[i];
        serialized += lnk;

        if (i < values.length - 1)
          serialized += "\n";

      }

      return new StringSelection(serialized);
    }

    protected void exportDone(JComponent source, Transferable data, int action)
    {
      // unset same component lock

      disableLeft = false;
      // Both flags are reset whatever the outcome of the drag; the lists are refreshed in
      // importData, not here.
      disableRight = false;

      // refresh handled via custom listeners
    }

    /**
     * Adds the dropped links to the target vector, sorts it, then removes them from the other
     * vector and refreshes both models.
     */
    public boolean importData(TransferSupport support)
    {
      if (!canImport(support))
        return false;

      // fetch the transferable

      Transferable transferable = support.getTransferable();

      // get string from transferable
      
      String serialized;
      
      try
      {
        // get transfer data
    	  
        serialized = (String)transferable.getTransferData(DataFlavor.stringFlavor);
      }
      catch (Exception e)
      {
        // Any failure to read the string aborts the drop before either vector is changed.
        return false;
      }

      JList target = (JList)support.getComponent();
      
      // removeAll below uses equals to find these new objects in the source vector, so the move
      // depends on how Link defines equality.
      Vector<Link> newLinks = Link.deserialize(serialized);
      
      // add
      
      if (target == leftList)
      {
        leftVector.addAll(newLinks);
        Collections.sort(leftVector);
        leftModel.update(leftVector);
        
        rightVector.removeAll(newLinks);
        // The source side is not re-sorted, since removing items keeps the remaining items in
        // order.
        rightModel.update(rightVector);
      }
      else if (target == rightList)
      {
        rightVector.addAll(newLinks);
        Collections.sort(rightVector);
        rightModel.update(rightVector);
        
        leftVector.removeAll(newLinks);
        leftModel.update(leftVector);
      }

      return true;
    }
  }
  
  /**
   * This class represent a window to edit a mnemonic.
   */

  private class RenameMnemonic extends JFrame
  {
    /**
     * Small always-on-top frame for editing one link's mnemonic. It is built once with the main
     * frame, reused by editLink and disposed when OK or Cancel is pressed.
     */
    private static final long serialVersionUID = -5145360125258011433L;

    // link to edit

    private Link link = null;

    // contentpane

    private JPanel jContentPane = null;

    // textfields
    
    private JTextField mnemonicField = null;

    // labels to notify problem
    
    private JLabel mnemonicErrorLabel = null;

    // ok button
    
    private JButton okButton = null;
    
    // cancel button
    
    private JButton cancelButton = null;

    /**
     * This is the default constructor
     */

    public RenameMnemonic()
    {
      // initialize reads instance for centring, so the outer frame must already be set.
      super();
      initialize();
    }

    /**
     * Call this function to edit a new link.
     */

    public void editLink(Link link)
    {
      // remember link

      this.link = link;

      // set to textfields
      
      mnemonicField.setText(link.getMnemonic());

      // open

      setVisible(true);
    }

    /**
     * This method initializes this
     *
     */

    private void initialize()
    {
      // look'n'feel

      try
      {
        // Sets the same look and feel as the main frame, with the same error handling.
        UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
      }
      catch (ClassNotFoundException e)
      {
    	  Exceptions.handleCriticalError(e);
      }
      catch (InstantiationException e)
      {
  	  Exceptions.handleCriticalError(e);
      }
      catch (IllegalAccessException e)
      {
          Exceptions.handleCriticalError(e);
      }
      catch (UnsupportedLookAndFeelException e)
      {
          Exceptions.handleCriticalError(e);
      }
      
      // frame size

      setSize(200, 120);
      // Fixed size with absolute bounds below; the fields and buttons are placed using the 200 by
      // 120 size.
      setResizable(false);
      setAlwaysOnTop(true);

      // frame location

      setLocation(instance.getLocation().x + instance.getWidth() / 2 - getWidth() / 2, instance.getLocation().y + instance.getHeight() / 2 - getHeight() / 2);

      // frame title

      setTitle("Rename Mnemonic");

      // frame icon

      setIconImage(Toolkit.getDefaultToolkit().getImage(Resources.icon));
      
      // content pane

      setContentPane(getJContentPane());

      // window listener

      addWindowListener(new WindowAdapter()
      {
        // Closing with the window button only brings the main frame forward and leaves the link
        // unchanged.
        public void windowClosing(WindowEvent e)
        {
          super.windowClosing(e);
          
          // return to scan

          instance.toFront();
        }
      });
    }

    /**
     * This function is a simple setter for a new location. If scan view has been moved, this is needed for renamemnemonic. (WITH LITTLE INTELLIGENCE)
     */

    private void relocate()
    {
      // Centres on the main frame: at 700,340 with size 520 by 400, this 200 by 120 frame goes to
      // x = 700 + 260 - 100 = 860 and y = 340 + 200 - 60 = 480.
      setLocation(instance.getLocation().x + instance.getWidth() / 2 - getWidth() / 2, instance.getLocation().y + instance.getHeight() / 2 - getHeight() / 2);
    }

    /**
     * This method initializes jContentPane
     *
     * @return javax.swing.JPanel
     */

    private JPanel getJContentPane()
    {
      // Built once with a null layout; every child gets explicit bounds from the frame size.
      if (jContentPane == null)
      {
        jContentPane = new JPanel(null);

        // mnemonic view
        
        mnemonicField = new JTextField();
        // The field is 200 - 16 = 184 pixels wide.
        mnemonicField.setBounds(5, 5, getWidth() - 16, 20);
        mnemonicField.setDragEnabled(true);
        mnemonicField.addMouseListener(new CCPDAdapter(mnemonicField));
        // Validation runs on every caret move, including the setText in editLink, so the error
        // label and OK button match the text as soon as the frame opens.
        mnemonicField.addCaretListener(new CaretListener()
        {
          public void caretUpdate(CaretEvent e)
          {

            // check for valid characters

            if (mnemonicField.getText().length() == 0)
            {
              // An empty field is shown in the normal colour as a prompt rather than in red as an
              // error.
              mnemonicErrorLabel.setForeground(getForeground());
              mnemonicErrorLabel.setText("please enter a mnemonic");
              okButton.setEnabled(false);
            }
            else
            {
              String mnemText = mnemonicField.getText();

              // checks

              if (!Format.validMnemonic(mnemText))
              {
                // Text that Format.validMnemonic rejects disables OK.
                mnemonicErrorLabel.setForeground(Color.red);
                mnemonicErrorLabel.setText("invalid mnemonic");
                okButton.setEnabled(false);
              }
              else if ((link != null && !mnemText.equals(link.getMnemonic()) && (Core.containsMnemonic(mnemText, Core.links) || Core.containsMnemonic(mnemText, leftVector) || Core.containsMnemonic(mnemText, rightVector))))
              {
                // A changed mnemonic is rejected if it already exists among the loaded links or
                // either scan list. Keeping the link's current mnemonic passes, because the check
                // is skipped when the text equals it.
                mnemonicErrorLabel.setForeground(Color.red);
                mnemonicErrorLabel.setText("mnemonic already exists");
                okButton.setEnabled(false);
              }
              else
              {
                // Only text that passes all the checks enables OK.
                mnemonicErrorLabel.setText("");
                okButton.setEnabled(true);
              }
            }
          }
        });
        
        // key listener

        mnemonicField.addKeyListener(new KeyAdapter()
        {
          public void keyPressed(KeyEvent e)
          {
            // Enter acts like OK, but only while validation has left the OK button enabled.
            if (e.getKeyCode() == KeyEvent.VK_ENTER && okButton.isEnabled())
            {
              // rename link

              link.setMnemonic(mnemonicField.getText());

              // close link window

              updateBothLists();

              // Re-enables and raises the main frame before this frame is disposed.
              instance.setEnabled(true);
              instance.setVisible(true);
              instance.toFront();
              dispose();
            }
          }
        });
        
        jContentPane.add(mnemonicField);

        // mnemonic error display

        mnemonicErrorLabel = new JLabel("");
        // Sits just under the text field, in a small font so that it fits the 160-pixel width.
        mnemonicErrorLabel.setBounds(6, 21, 160, 20);
        mnemonicErrorLabel.setFont(new Font("Sans-Serif", Font.PLAIN, 10));
        
        jContentPane.add(mnemonicErrorLabel);

        // ok button

        okButton = new JButton("OK");
        // The frame is 120 pixels tall, so both buttons sit at y = 60.
        okButton.setBounds(5, getHeight() - 60, 72, 27);
        okButton.addActionListener(new ActionListener()
        {
          // Renames the link in place, then re-sorts and refreshes both lists, since the new
          // mnemonic can change the sort order.
          public void actionPerformed(ActionEvent e)
          {
            // rename link

            link.setMnemonic(mnemonicField.getText());

            // close link window

            updateBothLists();

            instance.setEnabled(true);
            instance.setVisible(true);
            instance.toFront();
            dispose();
          }
        });
        
        jContentPane.add(okButton);

        // cancel button

        cancelButton = new JButton("Cancel");
        cancelButton.setBounds(82, getHeight() - 60, 72, 27);
        cancelButton.addActionListener(new ActionListener()
        {
          // Leaves the link and the lists unchanged.
          public void actionPerformed(ActionEvent e)
          {
            // close link windows without setting anything

            instance.setEnabled(true);
            instance.setVisible(true);
            instance.toFront();
            dispose();
          }
        });
        
        jContentPane.add(cancelButton);
      }

      return jContentPane;
    }
  }

  // link list data listener

  private class LinkListDataListener implements ListDataListener
  {
    /**
     * Sorting and updates do nothing to the add button here; only added or removed rows re-check
     * it.
     */
    public void contentsChanged(ListDataEvent e)
    {
      // no function yet
    }
      
    public void intervalAdded(ListDataEvent e)
    {
      // Runs whenever rows are added to the right model, which can enable the add button.
      checkAddButton();
    }
    
    public void intervalRemoved(ListDataEvent e)
    {
      // Runs whenever rows are removed from the right model; an empty right list disables the add
      // button.
      checkAddButton();
    }
  }
}
