/*
 * Static file-system helpers built on java.io.File that create, delete, test and list directories
 * and files under a path. Listing goes through SearchFilter, which turns a wildcard mask into an
 * anchored regular expression and keeps only files or only directories; the matched bare names are
 * then joined back onto the given path with FileSystem.combine. Deletion is either recursive,
 * removing contents depth-first before the directory itself, or limited to one empty directory
 * with failures raised as IoErrors exceptions.
 */
package app.forms.port.system.core.io;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.IoErrors;
import app.forms.common.runtime.interop.system.core.StringUtils2;

import java.io.File;
import java.io.FilenameFilter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Directory {
	static final class SearchFilter implements FilenameFilter {
		public SearchFilter(String mask, boolean isFile) {
			// Dots are escaped, * becomes .* and ? becomes a single char, anchored at both ends:
			// "*.txt" becomes ^.*\.txt$.
			pattern = (mask == "*.*") ? Pattern.compile("^.*$")
				: Pattern.compile("^"
							  + mask.replace(".", "\\.")
												.replace("*", ".*")
												.replace("?", ".") + "$"
					, Pattern.CASE_INSENSITIVE);

			filesOnly = isFile;
		}

		public final boolean accept(File dir, String name) {
			String path = FileSystem.combine(dir.getAbsolutePath(), name);
			File file = new File(path);
			// Entries of the wrong kind are rejected before any name matching.
			if ((filesOnly && file.isFile()) || (!filesOnly && file.isDirectory())) {
				Pattern p = pattern;
				// a file without an extension also matches masks that ask for one
				if (file.isFile() && !StringUtils2.contains(name, ".")) {
					// For a file with no dot, a trailing \..*$ becomes .*$ and a trailing \.$
					// becomes $; mask "a*.*" compiles to ^a.*\..*$, which relaxes to ^a.*.*$ and
					// so matches "abc".
					String n1 = p.pattern();
					if (n1.endsWith("\\..*$")) {
						n1 = StringUtils2.replace(n1, "\\..*$", ".*$");
					}

					if (n1.endsWith("\\.$")) {
						n1 = StringUtils2.replace(n1, "\\.$", "$");
					}
					p = Pattern.compile(n1);
				} else {
					name = file.getName();
				}

				// find is used, but the ^ and $ anchors still force the whole name to match.
				if (p.matcher(name).find()) {
					return true;
				}
			}
			return false;
		}

		private Pattern pattern;

		private boolean filesOnly;
	}

	/**
	 * Children go first because File.delete removes a directory only once it is empty.
	 */
	private static void deleteRecursive(File dir) {
		if (dir.isDirectory()) {
			for (File file : dir.listFiles()) {
				if (file.isDirectory()) {
					deleteRecursive(file);
				} else {
					file.delete();
				}
			}
		}
		dir.delete();
	}

	public static DirectoryInfo createDirectory(String path) {
		if (path == null) {
			throw new ArgumentNullException("path");
		}
		if (path.length() == 0) {
			throw new ArgumentException("Path is empty");
		}
		if (StringUtils2.trimWhitespace(path).length() == 0) {
			throw new ArgumentException("Only blank characters in path");
		}
		File dir = new File(path);
		// mkdirs returns false for a directory that already exists, so an existing directory also
		// counts as success; only a path that ends up not being a directory throws.
		if (!(dir.mkdirs() || (dir.isDirectory() && dir.exists()))) {
			throw new IoErrors.IOException2("DirectoryInfo was not created");
		}
		// The true flag makes the DirectoryInfo resolve the path to its full form for toString as
		// well.
		return new DirectoryInfo(path, true);
	}

	public static DirectoryInfo getDirectoryRoot(String path) {
		if (path == null) {
			throw new ArgumentNullException("path");
		}
		// The file-system root "/" is answered with null rather than a DirectoryInfo.
		boolean isDefault = ("/".equals(path)
				|| ((path.length() == 3) && StringUtils2.startsWith(path, ":\\")));

		if (isDefault) {
			return null;
		}

		String dir = FileSystem.getRoot(path);

		// Falls back to the working directory when FileSystem.getRoot yields nothing.
		if (dir == null || dir.length() == 0) {
			dir = getCurrentDirectory();
		}

		return new DirectoryInfo(dir);
	}

	public static String getCurrentDirectory() {
		File file = new File(".");
		// "." resolves to something like /work/. and its parent drops the trailing dot, leaving
		// /work.
		return (new File(file.getAbsolutePath())).getParent();
	}

	public static String[] searchDirectories(String path, String searchPattern) {
		if (path == null) {
			throw new ArgumentNullException("path");
		}

		File dir = new File(path);

		FilenameFilter filter = new SearchFilter(searchPattern, false);

		String[] subs = new String[0];

		// File.list returns null when the path is not a readable directory, leaving the empty
		// array as the result.
		String[] files = dir.list(filter);

		if (files != null) {
			int i = 0;

			subs = new String[files.length];

			for (String file : files) {
				// Names come back bare, so each is joined onto the caller's path; a relative path
				// yields relative results.
				subs[i] = FileSystem.combine(path, file);
				++i;
			}
		}

		return subs;
	}

	public static void delete(String path, boolean recursive) {
		File dir = new File(path);

		// The recursive route reports nothing on failure, while the non-recursive route goes
		// through deleteEmpty and throws.
		if (recursive) {
			deleteRecursive(dir);
			return;
		}

		deleteEmpty(path);
	}

	public static boolean isDirectory(String directoryPath) {
		if (directoryPath == null || directoryPath.length() == 0) {
			return false;
		}

		// A SecurityException from a denied check is answered as not a directory.
		try {
			return new File(directoryPath).isDirectory();
		}
		catch (SecurityException e) {
			return false;
		}
	}

	public static String[] listDirectories(String path) {
		// "*" compiles to ^.*$ and so matches every subdirectory name.
		return searchDirectories(path, "*");
	}

	public static String[] searchFiles(String path, String searchPattern) {
		if (path == null) {
			throw new ArgumentNullException("path");
		}

		File dir = new File(path);
		FilenameFilter filter = new SearchFilter(searchPattern, true);
		int i = 0;
		String[] result = new String[0];
		String[] files = dir.list(filter);

		if (files != null) {
			result = new String[files.length];

			for (String file : files) {
				result[i] = FileSystem.combine(path, file);
				++i;
			}
		}

		return result;
	}

	public static void deleteEmpty(String path) {
		// A blank path is rejected the same way as null.
		if (path == null || StringUtils2.trimWhitespace(path).equals(StringUtils2.EMPTY)) {
			throw new ArgumentNullException("path");
		}

		File dir = new File(path);

		if (!dir.exists()) {
			throw new IoErrors.PathNotOnDiskException("Directory was not found");
		}

		if (!dir.isDirectory()) {
			throw new IoErrors.IOException2("Target path is not directory");
		}

		// File.delete fails on a directory that still has entries, which surfaces here as
		// IOException2.
		if (!dir.delete()) {
			throw new IoErrors.IOException2("Directory was not deleted");
		}
	}

	public static String[] listFiles(String path) {
		if (path == null) {
			throw new ArgumentNullException("path");
		}

		// Extensionless files still match "*.*" because SearchFilter relaxes the pattern for names
		// without a dot.
		return searchFiles(path, "*.*");
	}
}
