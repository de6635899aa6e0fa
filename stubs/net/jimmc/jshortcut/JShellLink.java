package net.jimmc.jshortcut;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;

/**
 * Stand-in for the Windows shortcut library that FastLink uses, which needs a Windows DLL.
 * A shortcut here is the file folder/name.lnk holding its target path as plain text; an empty
 * one stands for a shortcut without a file system target, whose path is null.
 */
public class JShellLink {

	private String folder;
	private String name;
	private String path = "";

	public JShellLink() {
	}

	public JShellLink(String folder, String name) {
		this.folder = folder;
		this.name = name;
	}

	public void setFolder(String folder) {
		this.folder = folder;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	private File getFile() {
		return new File(folder, name + ".lnk");
	}

	/**
	 * Reads the target path; a file that can't be read leaves the path empty.
	 */
	public void load() {
		path = "";
		try {
			Reader reader = new InputStreamReader(new FileInputStream(getFile()), "UTF-8");
			try {
				StringBuilder sb = new StringBuilder();
				for (int c = reader.read(); c >= 0; c = reader.read())
					sb.append((char) c);
				path = sb.length() > 0 ? sb.toString() : null;
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			path = "";
		}
	}

	/**
	 * Writes the shortcut, creating its folder when it is missing.
	 */
	public void save() {
		try {
			getFile().getParentFile().mkdirs();
			Writer writer = new OutputStreamWriter(new FileOutputStream(getFile()), "UTF-8");
			try {
				writer.write(path);
			} finally {
				writer.close();
			}
		} catch (IOException e) {
			throw new RuntimeException("Could not save " + getFile(), e);
		}
	}

	/**
	 * Returns a special folder of the user; "programs" is the Start Menu's Programs folder.
	 */
	public static String getDirectory(String name) {
		// Any other name gives null in this stub, while the real library also resolves names such
		// as desktop and startup.
		if (!"programs".equals(name))
			return null;
		return new File(System.getProperty("user.home"), "Start Menu" + File.separator + "Programs").getPath();
	}
}
