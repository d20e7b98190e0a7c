/*
 * Detects the current platform and exposes environment variables through a lazily built,
 * lowercase-keyed table. detect checks the DctTransform flags in a fixed order and maps the first
 * match to a platform id and a Version: fixed numbers for known Windows releases, and parsed ones
 * otherwise. parseVersion handles dotted strings such as "6.1.7601", and parseVersionSafely also
 * handles the IBM i "VxRy" form. The environment table is filled on the first getEnv call by
 * running the shell's listing command and splitting each KEY=VALUE line; later calls reuse it.
 */
package app.forms.runtime.core.system;

import app.forms.core.net.compat.system.globalization.Asn1Object;
import app.forms.runtime.lang.core.CacheStorage.HashTable2;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.imaging.engine.image.internal.runtime.exceptions.IoErrors;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Contains information about the current operating system.
 *
 * The method {@link OperatingSystem#detect} returns a <code>TransformRecord</code>
 * object which holds information about the operating system.
 *
 * */
public class OperatingSystem
{
   /**
    * Null until the first getEnv call; loadEnvironment then fills it and returns the same table
    * from then on.
    */
   private static HashTable2 envCache;
   private static HashTable2 envDefaults = new HashTable2();
   public static String osName = DctTransform.osName;
   public static boolean isWindows = DctTransform.windows;

   public static String getOsName()
      {
      return osName;
      }
   private static int parseIntOrMinusOne(String strVal)
      {
      try
         {
         return Integer.parseInt(strVal);
         }
      catch (Exception e)
         {
         return -1;
         }
      }
   /**
    * Lookup is case-insensitive because the name is lowercased with the invariant culture,
    * matching how loadEnvironment stores its keys.
    */
   public static String getEnv(String envVar)
      {
      HashTable2 envTable = loadEnvironment();
      String transVar = StringUtils2.toLowerWithCulture(envVar, Asn1Object.invariant());
      return (String) envTable.get(transVar);
      }
   private static TransformRecord createPlatform(int id, Version vers, String name)
      {
      return new TransformRecord(id, vers, name);
      }
   /**
    * The id passed to TransformRecord selects the name in describe: 1 is the Windows 95/98 family,
    * 2 NT, 3 CE, 4 Unix, 6 Mac OS X, 7 Mac OS, 8 OS/2 and 9 IBM i.
    */
   public static TransformRecord detect()
      {

      // This local shadows the static osName field and is used only in the error message below.
      String osName = DctTransform.osLabel;
      String version = DctTransform.versionText;
      String wfGroup = DctTransform.suffix;

      // The first flag that is set wins, so the order of these checks decides the result when more
      // than one flag is true.
      if (DctTransform.windows)
         {
         if (DctTransform.windows95)
            return platformOf(1, 4, 0, wfGroup);
         else if (DctTransform.windows98)
            return platformOf(1, 4, 10, wfGroup);
         else if (DctTransform.windowsMe)
            return platformOf(1, 4, 90, wfGroup);
         else if (DctTransform.windowsCe)
            return platformOf(3, 3, 0, wfGroup);
         else if (DctTransform.windowsNt)
            if (version.equals("4.0"))
               return platformOf(2, 4, 0, wfGroup);
            else
               return platformOf(2, 3, 51, wfGroup);
         else if (DctTransform.windows2000)
            return platformOf(2, 5, 1, wfGroup);
         else if (DctTransform.windowsXp)
            return platformOf(2, 6, 0, wfGroup);
         else if (DctTransform.windowsVista)
            return platformOf(2, 6, 1, wfGroup);
         else if (DctTransform.windows7)
            return platformOf(2, 6, 2, wfGroup);
         else if (DctTransform.windows8)
            return platformOf(2, 6, 3, wfGroup);
         else if (DctTransform.windows81)
            return platformOf(2, 5, 0, wfGroup);
         else if (DctTransform.windowsServer2003)
            return platformOf(2, 5, 2, wfGroup);
         else if (DctTransform.windowsVistaAlt)
            return platformOf(2, 6, 0, wfGroup);
         else if (DctTransform.windows7Alt)
            return platformOf(2, 6, 1, wfGroup);
         else if (DctTransform.windows8Alt)
            return platformOf(2, 6, 2, wfGroup);
         else
            {
            // any other Windows: take the version from the version string
            return createPlatform(2, parseVersion(version), wfGroup);
            }
         }
      else if (DctTransform.macOsX)
         {
         return createPlatform(6, parseVersion(version), wfGroup);
         }
      else if (DctTransform.unix)
         {
         return createPlatform(4, parseVersion(version), wfGroup);
         }
      else if (DctTransform.macOs)
         {
         return createPlatform(7, parseVersion(version), wfGroup);
         }
      else if (DctTransform.os2)
         {
         return createPlatform(8, parseVersion(version), wfGroup);
         }
      else if (DctTransform.ibmI)
         {
         // The one-element array lets parseVersionSafely report whether the "VxRy" form was found;
         // the flag then makes describe print V7R3 rather than 7.3.
         boolean[] versionValid = new boolean[1];
         TransformRecord retval = new TransformRecord(9, parseVersionSafely(version, versionValid), wfGroup);
         retval.setUseVersionNumber(versionValid[0]);
         return retval;
         }
      else
         {
         // Reached only when none of the platform flags is set.
         String msg = StringUtils2.format("Unrecognized OS: {0}, {1}, {2}", osName, version, wfGroup);

         throw new InvalidOperationException(msg);
         }
      }
   /**
    * Splits at '.' or '-' into at most four numeric fields. Example: "6.1.7601" becomes
    * "6.1.7601.", which yields parts 6, 1 and 7601 and returns Version(6, 1, 7601).
    */
   private static Version parseVersion(String versionStr)
      {

      // The appended dot makes the loop below close the final part without a separate step after
      // the loop.
      versionStr = versionStr.trim() + ".";

      app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList parts = new app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList();

      String cur = StringUtils2.EMPTY;
      for (char curChar : versionStr.toCharArray())
         {
         // Scanning stops at the first space, so anything after it is not read.
         if (curChar == ' ')
            break;
         else if (((curChar != '.') && (curChar != '-')) || StringUtils2.isNullOrEmpty(cur))
            {
            // Until the first part is complete, only digits are kept
            if ((parts.size() != 0) || Character.isDigit(curChar))
               cur = cur + curChar;
            }
         else
            {
            // A separator closes a part only when the current part is not empty.
            parts.add(cur);
            cur = StringUtils2.EMPTY;
            }
         }
      // Unused slots stay 0, so a single part "5" gives Version(5, 0).
      int[] localVersionList = {0, 0, 0, 0};
      int vlLength = parts.size();
      if (vlLength > 4)
         vlLength = 4;

      for (int ii = 0; ii < vlLength; ii++)
         {
         String curPart = (String) parts.get(ii);
         // tryParseDefault writes its result into ob[0] rather than returning it.
         int[] ob = new int[1];
         IntFormatter.tryParseDefault(curPart, ob);
         localVersionList[ii] = ob[0];
         }
      switch (vlLength)
         {
         case 1:
         case 2:
         {
         return new Version(localVersionList[0], localVersionList[1]);
         }
         case 3:
         {
         return new Version(localVersionList[0], localVersionList[1], localVersionList[2]);
         }
         case 4:
         {
         return new Version(localVersionList[0], localVersionList[1], localVersionList[2], localVersionList[3]);
         }
         // No parts at all, such as for an empty or all-letter string, gives Version(0, 0).
         default:
         {
         return new Version(0, 0);
         }
         }

      }
   /**
    * Parses the text strictly between the indices from and to. Example: for "V7R3M0", (0, 2) reads
    * "7" and (2, 4) reads "3"; a blank or unreadable part yields 0.
    */
   private static int parseVersionPart(String versionStr, int from, int to)
      {

      int ret = -1;

      // When from + 1 is greater than to, substring throws; parseVersionSafely catches that and
      // returns (0, 0).
      String sub = versionStr.substring(from + 1, to);
      if ((from + 1) < to)
         {
         ret = parseIntOrMinusOne(sub);
         // On failure, only the text before the first dot is tried, so "3.1" gives 3. With no dot,
         // indexOf returns -1 and Math.max makes this the first character.
         if (ret == -1)
            {
            // Fall back to the part before the first dot
            int idx = sub.indexOf('.');

            // there at least will be one character!
            String sub2 = sub.substring(0, Math.max(1, idx));
            ret = parseIntOrMinusOne(sub2);
            }
         }

      if (ret == -1)
         ret = 0;

      return ret;
      }
   /**
    * The shell command depends on os.name: command.com on Windows 9x, cmd.exe for other Windows or
    * NT names, and env elsewhere.
    */
   private static HashTable2 loadEnvironment()
      {
      if (envCache == null)
         {
         // Read the environment variables from the platform's shell command
         Runtime r = Runtime.getRuntime();
         String osName = System.getProperty("os.name").toLowerCase();

         // The table is assigned before the command runs, so if reading fails, later calls get
         // this table back and the command is not run again.
         envCache = new HashTable2();

         try
            {
            Process p;
            if (osName.contains("windows 9"))
               p = r.exec("command.com /c set");
            else if (osName.contains("nt") || osName.contains("windows"))
               p = r.exec("cmd.exe /c set");
            else
               p = r.exec("env");

            BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String line;
            while ((line = br.readLine()) != null)
               {
               // Lines without '=' are skipped. The split is at the first '=', so values may
               // contain '='; "A=" stores an empty value.
               if (line.isEmpty() || !line.contains("="))
                  continue;
               int x = line.indexOf('=');
               String key = line.substring(0, x);
               x++;
               String val;
               if (x < line.length())
                  val = line.substring(x);
               else
                  val = "";

               // Keys are lowercased so that getEnv can look them up whatever case the caller
               // uses.
               key = StringUtils2.toLowerWithCulture(key, Asn1Object.invariant());
               envCache.set(key, val);
               }

            }
         catch (IOException ioe)
            {
            // IOException is rethrown as the imaging library's file I/O exception, with the
            // original kept as its cause.
            throw new IoErrors.FileIoException(ioe.getMessage(), ioe);
            }
         }
      return envCache;
      }
   private static TransformRecord platformOf(int platForm, int major, int minor, String name)
      {
      return createPlatform(platForm, new Version(major, minor), name);
      }

   /**
    * Parses an IBM i version string of the form "VxRy[Mz]" for major and minor number.
    * If there is at least one dot, it will be parsed as "normal" version string.
    * This method will not return <code>null</code> when the string cannot be parsed
    * but rather return (0, 0).
    *
    * @param str String to parse, never null.
    * @param success set to true when the "VxRy" form was recognized.
    * @return Major and Minor version as Version, it will never return
    *         <code>null</code> but rather (0, 0) when parsing fails.
    */
   public static Version parseVersionSafely(String str, boolean[] success)
      {
      // success must have at least one element. It is reset to false first, so only the "VxRy"
      // branch reports true.
      try
         {
         success[0] = false;
         // Uppercasing lets "v7r3" be read the same as "V7R3".
         String uStr = str.toUpperCase();
         int idxV = uStr.indexOf('V');
         int idxR = uStr.indexOf('R');
         if ((idxV != -1) && (idxR != -1))
            {
            // Without an 'M', the minor number runs to the end of the string. Example: "V7R3"
            // gives Version(7, 3).
            int M = uStr.indexOf('M');
            if (M == -1)
               M = uStr.length();
            int major = parseVersionPart(uStr, idxV, idxR);
            int minor = parseVersionPart(uStr, idxR, M);
            Version retval = new Version(major, minor);
            success[0] = true;
            return retval;
            }
         else if (uStr.contains("."))
            return parseVersion(uStr);
         else
            return new Version(0, 0);
         }
      catch (Exception e)
         {
         return new Version(0, 0);
         }
      }
}
