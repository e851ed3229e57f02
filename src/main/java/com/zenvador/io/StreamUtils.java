package com.zenvador.io;

import android.util.Log;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

final class StreamUtils {
	/**
	 * The log tag is taken from ArchiveLoader, so messages from this class appear under that name.
	 */
	private static final String TAG = ArchiveLoader.class.getSimpleName();

	/**
	 * Splits the specified script into the list of statements. The statements
	 * in the script must be delimited by ';' symbol; symbols inside double
	 * quotes are not treated as delimiters.
	 * 
	 * @param script
	 *            - The string which contains the script.
	 * @return The list of split statements.
	 */
	public static List<String> splitStatements(final String script) {
		final List<String> result = new ArrayList<String>();
		StringBuilder buffer = new StringBuilder();
		boolean insideLiteral = false;
		int i = 0;
		final char[] scriptChars = script.toCharArray();
		// A '"' toggles literal mode, and there is no escape handling, so an unmatched quote makes
		// every later ';' part of the current statement.
		while (i < script.length()) {
			if (scriptChars[i] == '"') {
				insideLiteral = !insideLiteral;
			}
			// Consecutive delimiters such as ";;" add nothing, because an empty buffer is skipped;
			// a whitespace-only run still becomes an empty string after trim.
			if (scriptChars[i] == ';' && !insideLiteral) {
				if (buffer.length() > 0) {
					result.add(buffer.toString().trim());
					buffer = new StringBuilder();
				}
			} else {
				buffer.append(scriptChars[i]);
			}
			++i;
		}
		// The text after the last ';' is kept even without a closing delimiter.
		if (buffer.length() > 0) {
			result.add(buffer.toString().trim());
		}
		return result;
	}

	/**
	 * Opens the stream positioned at the zip file's first entry/file.
	 * 
	 * @param is
	 *            - The InputStream which contains the zip file.
	 * @return The InputStream to read the zip entry/file, or null if the zip
	 *         file has no entries.
	 */
	public static ZipInputStream openZip(final InputStream is) {
		ZipInputStream result = null;
		try {
			final ZipInputStream zipStream = new ZipInputStream(is);
			// This positions the stream at the first entry only; later entries must be reached by
			// the caller.
			final ZipEntry entry = zipStream.getNextEntry();
			if (entry != null) {
				result = zipStream;
				Log.w(TAG,
						"extracting file: '" + entry.getName() + "'...");
			}
		} catch (final Throwable error) {
			throw rethrow(error);
		}
		return result;
	}

	/**
	 * Pumps all data from the source stream to the destination stream. Both
	 * streams will be closed.
	 * 
	 * @param is
	 *            - The source stream to read the data from.
	 * @param os
	 *            - The destination stream to write the data to.
	 */
	public static void copyStream(final InputStream is, final OutputStream os) {
		try (is; os) {
			final byte[] buffer = new byte[1024];
			int len;
			// The loop stops on 0 as well as -1, so a read that returns no bytes ends the copy
			// early.
			while ((len = is.read(buffer)) > 0) {
				os.write(buffer, 0, len);
			}
			// Both streams are closed when the copy ends, also when read or write throws.
			os.flush();
		} catch (final Throwable error) {
			throw rethrow(error);
		}
	}

	/**
	 * Reads the text file from the specified input stream and returns its
	 * contents.
	 * 
	 * @param is
	 *            - The InputStream to read the text file.
	 * @return The contents of the text file.
	 */
	public static String readText(final InputStream is) {
		final Scanner scanner = new Scanner(is);
		// "\\A" matches only at the start of input, so next() returns the whole stream as one
		// token; an empty stream has no token and gives "".
		final String result = scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
		scanner.close();
		return result;
	}

	/**
	 * Rethrows the given throwable without declaring it as checked.
	 */
	private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
		throw (T) thrown;
	}
}
