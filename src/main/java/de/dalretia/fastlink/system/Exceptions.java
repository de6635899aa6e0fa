package de.dalretia.fastlink.system;

import de.dalretia.fastlink.gui.Dialog;

/**
 * This class provides some methods that
 * should be used in case of exception
 * handling.
 *
 */
public class Exceptions {
	
	/**
	 * This is a standard error handler which prints 
	 * the stackTrace and shows the exception in a dialog.
	 * 
	 * @param e
	 */
	public static void handleCriticalError(Exception e) {
		
		e.printStackTrace();
		Dialog.showError("Critical Error", "An unspecified program " +
				"error has occured.\n" + e);
		
		// Every critical handler ends the process, so callers never continue after it.
		System.exit(1);
	}
	
	/**
	 * This is a non-standard error handler which does the same as 
	 * the other method but allows to show a more helpful message by 
	 * using the errorMsg parameter.
	 * 
	 * @param e
	 * @param errorMsg
	 */
	public static void handleCriticalError(Exception e, String errorMsg) {
		
		System.err.println(errorMsg);
		e.printStackTrace();
		Dialog.showError("Critical Error", errorMsg);
		
		System.exit(1);
	}
	
	/**
	 * Same as the standard error handler, but this method 
	 * does not exit the program and simply gives a
	 * warning.
	 * 
	 * @param e
	 */
	public static void handleWarning(Exception e) {
		
		e.printStackTrace();
		Dialog.showError("Error", "An unspecified program " +
				"error has occured.\n" + e);
	}
	
	/**
	 * Same as method above, but shows the given
	 * message instead.
	 * 
	 * @param e
	 * @param errorMsg
	 */
	public static void handleWarning(Exception e, String errorMsg) {
		
		System.err.println(errorMsg);
		e.printStackTrace();
		Dialog.showError("Error", errorMsg);
	}
}
