/*
 * Gives one text component a right-click context menu with cut, copy, paste, delete and select
 * all. On every mouse release the adapter first focuses the component and selects all of its text
 * if it lacked focus. For the right button it then builds a new popup from the inner action
 * classes. Each action works on the shared textComponent field and overrides isEnabled, so a menu
 * item reflects the component's state when the popup is built.
 */
package de.dalretia.fastlink.gui;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

public class CCPDAdapter extends MouseAdapter 
{
	private static final long serialVersionUID = 4017454115686986330L;

	/**
	 * The single component that every inner action operates on; it is set once in the constructor.
	 */
	private JTextComponent textComponent;

	
	public CCPDAdapter(JTextComponent textComponent)
	{
		this.textComponent = textComponent;
	}

	public void mouseReleased(MouseEvent e) 
	{
		// A click into an unfocused field selects its whole text, so the next typing or paste
		// replaces that text.
		if(!textComponent.hasFocus()) 
		{
			textComponent.requestFocus();
			textComponent.selectAll();
		}
		if(SwingUtilities.isRightMouseButton(e)) 
		{
			JPopupMenu popupMenu = new JPopupMenu();
			popupMenu.add(new CutAction());
			popupMenu.add(new CopyAction());
			popupMenu.add(new PasteAction());
			popupMenu.add(new DeleteAction());
			popupMenu.addSeparator();
			popupMenu.add(new SelectAllAction());
			// The +1 offsets place the menu one pixel right of and below the pointer.
			popupMenu.show(textComponent, e.getX() + 1, e.getY() + 1);
		}
		
		super.mouseReleased(e);
	}
	
	/* ***** Custom Actions ***** */
	
	class CutAction extends AbstractAction 
	{
		private static final long serialVersionUID = -1452064531778167752L;

		public CutAction() 
		{
			super("Cut");
		}

		public void actionPerformed(ActionEvent event) 
		{
			textComponent.cut();
		}

		public boolean isEnabled()
		{
			// Cut needs an editable, enabled component and a selection; getSelectedText returns
			// null when nothing is selected.
			if(textComponent.isEditable() && 
					textComponent.isEnabled() && textComponent.getSelectedText() != null) 
			{
				return true;
			}
			return false;
		}
	}

	class PasteAction extends AbstractAction 
	{
		private static final long serialVersionUID = -2672130821596063031L;

		public PasteAction() 
		{
			super("Paste");
		}
		public void actionPerformed(ActionEvent event) 
		{
			textComponent.paste();
		}
		
		public boolean isEnabled() 
		{
			// Paste is enabled only when the clipboard currently offers string data; the clipboard
			// is read each time isEnabled is called.
			if(textComponent.isEditable() && textComponent.isEnabled()) 
			{ 
				Transferable trans = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(this);
				return trans.isDataFlavorSupported(DataFlavor.stringFlavor); 
			}
			
			return false;
		}
	}
	
	class DeleteAction extends AbstractAction 
	{
		private static final long serialVersionUID = -1663895354370516524L;

		public DeleteAction()
		{
			super("Delete");
		}
		public void actionPerformed(ActionEvent event) 
		{
			// Replacing the selection with null removes the selected text without touching the
			// clipboard.
			textComponent.replaceSelection(null);
		}
		public boolean isEnabled() 
		{
			if(textComponent.isEditable() && 
					textComponent.isEnabled() && textComponent.getSelectedText() != null) 
			{
				return true;
			}
			
			return false;
		}
	}

	class CopyAction extends AbstractAction 
	{
		private static final long serialVersionUID = -7402091745721603418L;

		public CopyAction() 
		{
			super("Copy");
		}
		
		public void actionPerformed(ActionEvent event) 
		{
			textComponent.copy();
		}
		
		public boolean isEnabled() 
		{
			// Copy does not check isEditable, because it leaves the text unchanged, so it also
			// works on read-only components.
			if(textComponent.isEnabled() && textComponent.getSelectedText() != null) 
			{ 
				return true; 
			}
			return false;
		}
	}
 
	class SelectAllAction extends AbstractAction 
	{
		private static final long serialVersionUID = 2815315750320523767L;

		public SelectAllAction() 
		{
			super("Select All");
		}
		
		public void actionPerformed(ActionEvent event) 
		{
			textComponent.selectAll();
		}
		
		public boolean isEnabled() 
		{
			// Select All requires at least one character of text.
			if(textComponent.isEnabled() && textComponent.getText().length() > 0) { return true; }
			return false;
		}
	}
}
