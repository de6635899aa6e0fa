/*
 * Shows error messages through JOptionPane. The static block sets the system look and feel once,
 * when the class is first loaded, so dialogs shown later use it. Each failure while setting it
 * goes to Exceptions.handleCriticalError.
 */
package de.dalretia.fastlink.gui;

import de.dalretia.fastlink.system.Exceptions;

import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public final class Dialog 
{
	static
	{
		try
		{
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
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
	}
	
	
	public static void showError(String headline, String text)
	{
		// The null parent centres the dialog on the screen, and the call blocks until the dialog
		// is dismissed.
		JOptionPane.showMessageDialog(null, text, headline, JOptionPane.ERROR_MESSAGE);
	}
	
}
