/*
 * Reports whether the device looks rooted by running three checks in order and stopping at the
 * first hit. The checks are a decoded substring in Build.TAGS, the existence of any of ten decoded
 * file paths, and a two-part decoded command. The command counts as a hit if it prints any line on
 * stdout.
 */
package ads.util;

import android.os.Build;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import strings.StringDecoder;

public final class RootChecker {
	
	public static boolean isRooted() {
		String tags = Build.TAGS;
		if (tags != null && tags.contains(StringDecoder.decode(new byte[]{}, ""))) {
			return true;
		}
		String[] files = new String[]{
				StringDecoder.decode(new byte[]{}, ""),
				StringDecoder.decode(new byte[]{}, ""),
				StringDecoder.decode(new byte[]{}, ""),
				StringDecoder.decode(new byte[]{}, ""),
				StringDecoder.decode(new byte[]{}, ""),
				StringDecoder.decode(new byte[]{}, ""),
				StringDecoder.decode(new byte[]{}, ""),
				StringDecoder.decode(new byte[]{}, ""),
				StringDecoder.decode(new byte[]{}, ""),
				StringDecoder.decode(new byte[]{}, "")
		};
		// An exception during the file checks is printed and skipped, so the command check still
		// runs.
		try {
			for (String file: files) {
				if (new File(file).exists()) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		ArrayList<String> result = runCommand(new String[]{StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "")});
		// A null result means the command could not start, which counts as not rooted. Any stdout
		// line, even a blank one, counts as rooted.
		return result != null && result.size() > 0;
	}

	/**
	 * Reads stdout to end of stream and returns every line read. After a read error it returns the
	 * lines read so far, and it returns null only when exec itself fails.
	 */
	private static ArrayList<String> runCommand(String[] commands) {
		ArrayList<String> lines = new ArrayList<String>();
		Process process;
		try {
			process = Runtime.getRuntime().exec(commands);
		} catch (Exception e) {
			return null;
		}
		BufferedWriter stdinWriter = new BufferedWriter(new OutputStreamWriter(process.getOutputStream()));
		BufferedReader stdoutReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
		try {
			while (true) {
				String line = stdoutReader.readLine();
				if (line == null) break;
				lines.add(line);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return lines;
	}
}
