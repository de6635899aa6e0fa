package de.dalretia.fastlink;

import de.dalretia.fastlink.system.Core;
import de.dalretia.fastlink.util.Options;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.Before;

import net.jimmc.jshortcut.JShellLink;

/**
 * Starts each test from a new working folder state: no .properties, an empty link folder, an
 * empty registry, the default options and no open windows.
 */
public abstract class FastLinkFixture {

	/**
	 * Read once at class load, before any test changes them, so reset can put the defaults back.
	 */
	private static final String OS = System.getProperty("os.name");
	private static final String[] SCAN = Options.getScanFolders();
	private static final String[] EXCLUDE = Options.getExclude();
	private static final String[] TYPES = Options.getTargetType();

	protected final File linkFolder = new File(Options.getLinkFolder());

	@Before
	public void reset() throws Exception {
		// Disposing queues further events. The empty step below waits until they have run.
		edt(() -> {
			for (Window window : Window.getWindows())
				window.dispose();
		});
		edt(() -> {});
		System.setProperty("os.name", OS);
		// Cleared so that start() builds new windows instead of reusing the last test's.
		Core.gui = null;
		Core.scan = null;
		Core.preferences = null;
		Core.links = null;
		Options.setScanFolders(SCAN);
		Options.setExclude(EXCLUDE);
		Options.setTargetType(TYPES);
		new File(Options.FILENAME).delete();
		// REG_FILE must be set, or new File(null) throws. The file is where stubs/reg keeps the
		// registry, so deleting it empties the registry.
		new File(System.getenv("REG_FILE")).delete();
		delete(linkFolder);
		delete(new File("tmp"));
	}

	/**
	 * Children are deleted first, because File.delete fails on a non-empty folder. A missing file
	 * is a no-op.
	 */
	private static void delete(File file) {
		File[] content = file.listFiles();
		if (content != null)
			for (File f : content)
				delete(f);
		file.delete();
	}

	/** A new empty folder in the working folder. */
	protected static File folder(String name) {
		File folder = new File("tmp", name).getAbsoluteFile();
		folder.mkdirs();
		return folder;
	}

	/** Writes a shortcut as the program reads it. */
	protected static void shortcut(File folder, String name, String target) {
		JShellLink link = new JShellLink(folder.getPath(), name);
		link.setPath(target);
		link.save();
	}

	/** The names of the files in the link folder, sorted. */
	protected String[] files() {
		// list() gives null when the link folder is missing, so the caller needs the folder to
		// exist.
		String[] files = linkFolder.list();
		Arrays.sort(files);
		return files;
	}

	protected static String target(File folder, String name) {
		JShellLink link = new JShellLink(folder.getPath(), name);
		link.load();
		return link.getPath();
	}

	/** Starts the program the way the README does, and returns its main window. */
	protected static JFrame start() throws Exception {
		// WindowsHost is in the default package, which cannot be imported from a named one, so it
		// is reached by reflection.
		Class.forName("WindowsHost").getMethod("main", String[].class).invoke(null, (Object) new String[0]);
		edt(() -> {});
		return Core.gui;
	}

	public interface Step {
		void run() throws Exception;
	}

	/** Runs a step on the event thread and waits for it. */
	public static void edt(Step step) throws Exception {
		// The one-element array lets the lambda hand the exception back, so it is rethrown on the
		// test thread.
		Exception[] failure = new Exception[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				step.run();
			} catch (Exception e) {
				failure[0] = e;
			}
		});
		if (failure[0] != null)
			throw failure[0];
	}

	/** Starts a step on the event thread that opens a modal dialog, without waiting for it. */
	public static void later(Step step) {
		// A click that opens a modal dialog only returns when the dialog closes, so invokeAndWait
		// would hang here. An exception surfaces on the event thread, not in the test.
		SwingUtilities.invokeLater(() -> {
			try {
				step.run();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, String name) throws Exception {
		// getDeclaredField looks only at the runtime class itself, not its superclasses.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return (T) field.get(owner);
	}

	public static JMenuItem menuItem(JFrame frame, String text) {
		JMenuBar bar = frame.getJMenuBar();
		for (int i = 0; i < bar.getMenuCount(); i++)
			for (Component item : bar.getMenu(i).getMenuComponents())
				if (item instanceof JMenuItem && text.equals(((JMenuItem) item).getText()))
					return (JMenuItem) item;
		throw new AssertionError("no menu item " + text);
	}

	/** The first component of the type, and with the text for a button, in the container. */
	public static <T extends Component> T find(Container container, Class<T> type, String text) {
		for (Component c : container.getComponents()) {
			// A non-null text casts the component to AbstractButton, so it is only meant for
			// button types.
			if (type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText())))
				return type.cast(c);
			if (c instanceof Container) {
				T found = find((Container) c, type, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** Waits for a showing window that holds the component, and returns the component. */
	public static <T extends Component> T await(Class<T> type, String text) throws Exception {
		// 200 tries of 50 ms each give about 10 s before the test fails.
		for (int i = 0; i < 200; i++) {
			for (Window window : Window.getWindows()) {
				T found = window.isShowing() ? find(window, type, text) : null;
				if (found != null)
					return found;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no window with " + type.getSimpleName() + " " + text);
	}

	/** The showing window of the type, or null. */
	public static <T extends Window> T showing(Class<T> type) {
		for (Window window : Window.getWindows())
			if (type.isInstance(window) && window.isShowing())
				return type.cast(window);
		return null;
	}

	/** Closes a window as its close button does. */
	public static void close(Window window) throws Exception {
		edt(() -> window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING)));
	}

	/** Runs ChildProgram in a JVM and a working folder of its own; returns its output and exit code. */
	protected static String child(String mode) throws Exception {
		StringBuilder classPath = new StringBuilder();
		// The child runs in tmp/child, so relative class path entries would resolve there. Each
		// entry is made absolute first.
		for (String entry : System.getProperty("java.class.path").split(File.pathSeparator))
			classPath.append(new File(entry).getAbsolutePath()).append(File.pathSeparator);
		return run(new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				classPath.toString(), ChildProgram.class.getName(), mode).directory(folder("child")), 60);
	}

	/** Presses a button of a modal dialog, such as a confirmation's Yes. */
	public static void press(String button) throws Exception {
		AbstractButton found = await(AbstractButton.class, button);
		edt(found::doClick);
		// Waits for the events the click queued, such as the dialog closing.
		edt(() -> {});
	}

	/** Picks a file in an open file chooser and presses Open. */
	public static void choose(File file) throws Exception {
		JFileChooser chooser = await(JFileChooser.class, null);
		edt(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
		edt(() -> {});
	}

	/** Runs stubs/reg, found on the PATH, and returns its output. */
	protected static String reg(String... args) throws Exception {
		List<String> command = new ArrayList<String>();
		command.add("reg");
		for (String arg : args)
			command.add(arg);
		// "reg" is found on the PATH, so stubs/reg has to come before any real reg.
		return run(new ProcessBuilder(command), 10);
	}

	/** The user's PATH as the registry holds it. */
	protected static String registryPath() throws Exception {
		String out = reg("query", "HKCU\\Environment", "/v", "Path");
		// 13 is the length of "REG_EXPAND_SZ". For example, "Path  REG_EXPAND_SZ
		// C:\Windows;D:\Links" gives "C:\Windows;D:\Links".
		return out.substring(out.indexOf("REG_EXPAND_SZ") + 13).trim().split("\n")[0];
	}

	/** Runs a process to its end and returns its output and exit code. */
	protected static String run(ProcessBuilder builder, int seconds) throws Exception {
		File log = new File(folder("log"), "output");
		// Output goes to a file, not a pipe, so an unread child can never block on a full buffer.
		Process process = builder.redirectErrorStream(true).redirectOutput(log).start();
		boolean ended = process.waitFor(seconds, TimeUnit.SECONDS);
		if (!ended)
			process.destroyForcibly().waitFor();
		String out = new String(Files.readAllBytes(log.toPath()), "UTF-8");
		if (!ended)
			throw new AssertionError("still running: " + builder.command() + "\n" + out);
		// "exit N" always comes last, which is why callers check endsWith("exit 0").
		return out + "exit " + process.exitValue();
	}
}
