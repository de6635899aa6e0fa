package de.dalretia.fastlink;

import de.dalretia.fastlink.gui.About;
import de.dalretia.fastlink.system.Core;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * What the tests run in a JVM of its own, since it ends the JVM: "platform" starts the program
 * on this machine's own platform and answers the error; "exit" and "close" start it as the README
 * does, open About and then leave through File > Exit or the main window's close button.
 */
public class ChildProgram {

	public static void main(String[] args) throws Exception {
		// args[0] must be given, or this throws.
		if (args[0].equals("platform")) {
			// The thread starts before Core.main, so it is already waiting when the error dialog
			// opens.
			new Thread(() -> {
				try {
					System.out.println(FastLinkFixture.await(JOptionPane.class, null).getMessage());
					FastLinkFixture.press("OK");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}).start();
			Core.main(args);
			return;
		}
		JFrame gui = FastLinkFixture.start();
		// About is left open so the test shows that Exit and the close button end the JVM even
		// with a second window showing.
		FastLinkFixture.edt(() -> new About().setVisible(true));
		if (args[0].equals("exit"))
			FastLinkFixture.edt(FastLinkFixture.menuItem(gui, "Exit")::doClick);
		else
			FastLinkFixture.close(gui);
	}
}
