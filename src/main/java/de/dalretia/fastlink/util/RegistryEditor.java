package de.dalretia.fastlink.util;

import de.dalretia.fastlink.system.Exceptions;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Registers the link folder in the current user's PATH, so that
 * a mnemonic typed into the Run box finds its .lnk file. The
 * registry is read and written through Windows' reg command.
 * 
 */
public class RegistryEditor {
	
	/**
	 * The registry key that holds the user's environment.
	 */
	private static final String KEY = "HKCU\\Environment";
	
	/**
	 * Matches the line of "reg query" that holds the Path value.
	 */
	private static final Pattern VALUE = Pattern.compile(
			"\\s*Path\\s+REG_\\w+\\s*(.*)", Pattern.CASE_INSENSITIVE);
	
	/**
	 * Makes the folder the program's entry in the user's PATH:
	 * the current link folder is dropped from it, the folder is
	 * added unless it is there, every other entry is kept.
	 * 
	 * @param folder	the new link folder
	 */
	public static void setPath(String folder) {
		
		// A failed read or write goes to the warnings below, and the registry is then left as it
		// was.
		try {
			
			// Starts empty, so a missing or empty PATH ends up holding only the folder.
			String[] entries = new String[0];
			
			String value = readPath();
			
			// The current link folder is dropped only from a non-empty value. With an empty value
			// the split is skipped.
			if (value.length() > 0)
				
				entries = Util.removeElementFromStringArray(
						Format.deconcatenateStrings(value, ";"), Options.getLinkFolder());
			
			// The check keeps a folder that already appears from being added twice. An added
			// folder always goes to the end.
			if (!Util.contains(entries, folder))
				
				entries = Util.addElementToStringArray(entries, folder);
			
			// REG_EXPAND_SZ keeps entries such as %SystemRoot% expandable. /f overwrites the value
			// without a prompt.
			Process process = new ProcessBuilder("reg", "add", KEY, "/v", "Path", "/t",
					"REG_EXPAND_SZ", "/d", Format.concatenateStrings(entries, ";"), "/f")
					.redirectErrorStream(true).start();
			
			// The output is drained before waitFor, so reg cannot block on a full pipe.
			readOutput(process);
			
			if (process.waitFor() != 0)
				throw new IOException("Could not write the PATH to the registry.");
			
		} catch (IOException e) {
			
			Exceptions.handleWarning(e);
			
		} catch (InterruptedException e) {
			
			Exceptions.handleWarning(e);
		}
	}
	
	/**
	 * Reads the user's PATH from the registry; a missing value
	 * gives an empty string.
	 * 
	 * @return the value
	 * @throws IOException
	 * @throws InterruptedException 
	 */
	private static String readPath() throws IOException, InterruptedException {
		
		// Errors are merged into the output. When Path is missing, reg prints an error, no line
		// matches, and the value stays "".
		Process process = new ProcessBuilder("reg", "query", KEY, "/v", "Path")
				.redirectErrorStream(true).start();
		
		String value = "";
		
		for (String line : readOutput(process).split("\n")) {
			
			Matcher matcher = VALUE.matcher(line);
			
			// If several lines match, the last one wins.
			if (matcher.matches())
				value = matcher.group(1).trim();
		}
		
		// The exit code is ignored here, because a missing value fails the query but still counts
		// as an empty PATH.
		process.waitFor();
		
		return value;
	}
	
	/**
	 * Reads all that a process prints.
	 * 
	 * @param process
	 * @return the output
	 * @throws IOException
	 */
	private static String readOutput(Process process) throws IOException {
		
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				process.getInputStream()));
		
		StringBuilder sb = new StringBuilder();
		
		try {
			
			for (String line = reader.readLine(); line != null; line = reader.readLine())
				
				sb.append(line).append("\n");
			
		} finally {
			
			reader.close();
		}
		
		return sb.toString();
	}
}
