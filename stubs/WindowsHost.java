import de.dalretia.fastlink.system.Core;

import java.awt.Toolkit;

/**
 * Stand-in for the Windows host: starts AWT and the process launcher, which read os.name when they
 * start, then names the platform Windows XP and starts FastLink. Setting os.name on the command
 * line instead breaks both off Windows.
 */
public class WindowsHost {

	public static void main(String[] args) throws ClassNotFoundException {
		Toolkit.getDefaultToolkit();
		Class.forName("java.lang.ProcessImpl");
		System.setProperty("os.name", "Windows XP");
		Core.main(args);
	}
}
