package app.forms.core.internal.platform.system.io;

import app.forms.port.system.core.io.FileSystem;
import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.port.system.core.io.DirectoryInfo;

import java.io.File;
import java.io.FilenameFilter;
import java.util.regex.Pattern;

/**
 * The Class DirectoryUtil.
 */
public class DirectoryUtil {
	
	/**
	 * Gets the current directory parent.
	 *
	 * @return the current directory parent
	 */
	public static String getCurrentDirectoryParent() {
		// Resolves "." against the working directory first. Without that, getParent of the
		// relative File "." would be null.
		File file = new File(".");
		file = new File(file.getAbsolutePath());
		return file.getParent();
	}

	/**
	 * Create a directory.
	 *
	 * @param path Name of the directory. Can be made up of multiple directories.
	 * @return The directory that was created.
	 */
	public static DirectoryInfo createDirectory(String path) {
		if (path == null) {
			throw new ArgumentNullException("path");
		}
		if (path.length() == 0) {
			throw new ArgumentOutOfRangeException("Path is empty");
		}
		if (StringUtils2.trimWhitespace(path).length() == 0) {
			throw new ArgumentOutOfRangeException("Only blank characters in path");
		}

		boolean res = false;
		File dirs = new File(path);
		res = dirs.mkdirs();
		// mkdirs returns false when the directory already exists. That case counts as success, and
		// only a path that is not a directory afterwards throws.
		if (!res) {
			if (!dirs.isDirectory() || !dirs.exists()) {
				throw new FileIoException("DirectoryInfo was not created");
			}
		}

		return new DirectoryInfo(path, true);
	}

	/**
	 * Checks if a directory exists.
	 *
	 * @param path Name of the directory to see if exists.
	 * @return boolean value denoting if the directory exists.
	 */
	public static boolean directoryExists(String path) {
		// Null and empty paths give false instead of throwing.
		if (path == null || path.length() == 0) {
			return false;
		}
		return new File(path).isDirectory();
	}

	/**
	 * List file paths matching.
	 *
	 * @param path The path
	 * @param matching the matching
	 * @return the string[]
	 */
	public static String[] listPathsMatching(String path, String matching) {
		if (path == null) {
			throw new ArgumentNullException("path");
		}
		File f = new File(path);
		WildcardFilter filter = new WildcardFilter(matching, true);
		// Starts from an empty array so that a null list result, for a missing directory or an I/O
		// error, yields an empty result.
		String[] children = new String[] {};

		children = f.list(filter);

		String[] result = new String[] {};
		if (children != null) {
			result = new String[children.length];

			for (int i = 0; i < children.length; i++) {
				// Children are returned as absolute paths built from the directory's absolute
				// path.
				result[i] = FileSystem.combine(f.getAbsolutePath(), children[i]);
			}
		}

		return result;
	}

	/**
	 * Lists the paths of all files in a directory.
	 *
	 * @param path the path
	 * @return the string[]
	 */
	public static String[] listPaths(String path) {
		if (path == null) {
			throw new ArgumentNullException("path");
		}
		// "*.*" selects the match-everything pattern, so every file is listed, including files
		// without an extension.
		return listPathsMatching(path, "*.*");
	}

	/**
	 * Deletes a directory located at the specified path.
	 *
	 * @param path Name of the directory to delete.
	 */
	public static void delete(String path) {
		// A blank path is reported as a null argument, the same as null.
		if (path == null || ((StringUtils2.trimWhitespace(path)).equals(StringUtils2.EMPTY))) {
			throw new ArgumentNullException("path");
		}

		File file = new File(path);
		if (!file.exists()) {
			throw new DictInitializer("Directory was not found");
		}
		if (!file.isDirectory()) {
			throw new FileIoException("Target path is not directory");
		}

		// File.delete removes only an empty directory. A non-empty one makes this throw.
		if (!file.delete()) {
			throw new FileIoException("Directory was not deleted");
		}
	}

	/**
	 * Deletes a directory located at the specified path.
	 *
	 * @param path Name of the directory to delete.
	 * @param recursive the recursive
	 */
	public static void delete(String path, boolean recursive) {
		// Only the non-recursive path validates its argument. The recursive branch goes straight
		// to deletion and ignores failed deletes.
		File f = new File(path);
		if (recursive) {
			deleteRecursive(f);
		} else {
			delete(path);
		}
	}

	/**
	 * Delete recursive.
	 *
	 * @param f the f
	 */
	private static void deleteRecursive(File f) {
		if (f.isDirectory()) {
			// Children are removed before their parent, because a directory must be empty to be
			// deleted.
			for (File c : f.listFiles()) {
				if (c.isDirectory()) {
					deleteRecursive(c);
				} else {
					c.delete();
				}
			}
		}
		f.delete();
	}

	/**
	 * The Class WildcardFilter.
	 */
	static final class WildcardFilter implements FilenameFilter {

		/** The pattern. */
		private Pattern pattern;

		/** The files only. */
		private boolean filesOnly = false;

		/**
		 * Instantiates a new wildcard filter.
		 *
		 * @param wildcard the wildcard
		 * @param filesOnly the files only
		 */
		public WildcardFilter(String wildcard, boolean filesOnly) {
			// "." is escaped first, then "*" becomes ".*" and "?" becomes ".". Example: "a?.t*"
			// becomes ^a.\.t.*$, matched case-insensitively.
			pattern = wildcard == "*.*" ? Pattern.compile("^.*$") : Pattern
					.compile("^" + wildcard.replace(".", "\\.").replace("*", ".*")
							.replace("?", ".") + "$", Pattern.CASE_INSENSITIVE);

			this.filesOnly = filesOnly;
		}

		/* (non-Javadoc)
		 * @see java.io.FilenameFilter#accept(java.io.File, java.lang.String)
		 */
		@Override
		public final boolean accept(File dir, String name) {
			String fullPath = FileSystem.combine(dir.getAbsolutePath(), name);
			File f = new File(fullPath);
			// With filesOnly set, only regular files pass. Otherwise only directories pass.
			if (filesOnly && f.isFile() || !filesOnly && f.isDirectory()) {
				Pattern matcher;
				if (f.isFile() && !StringUtils2.contains(name, ".")) {
					// a file without extension also matches wildcards ending in ".*" or "."
					String pat = pattern.pattern();
					// For a name with no dot, a trailing "\..*" is relaxed to ".*". Example: "*.*"
					// then matches "README".
					if (pat.endsWith("\\..*$")) {
						pat = StringUtils2.replace(pat, "\\..*$", ".*$");
					}
					if (pat.endsWith("\\.$")) {
						pat = StringUtils2.replace(pat, "\\.$", "$");
					}
					matcher = Pattern.compile(pat, pattern.flags());
				} else {
					matcher = pattern;
					name = f.getName();
				}
				return matcher.matcher(name).find();
			}
			return false;
		}
	}

}
