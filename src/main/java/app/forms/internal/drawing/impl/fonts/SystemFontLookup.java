/*
 * Resolves a generic family (serif, sans-serif or monospace, chosen from the index) to a concrete
 * FontFamily. It first asks fc-match and, if that yields nothing, scans fontconfig files under
 * /etc/fonts/conf.d with FontConfigParser. Each result is cached in a static map keyed by the
 * generic name.
 */
package app.forms.internal.drawing.impl.fonts;

import app.forms.core.drawing.impl.fonts.FontFallback;
import app.forms.runtime.platform.core.diagnostics.Logger2;
import app.forms.port.system.core.io.Directory;
import app.forms.engine.port.system.drawing.FontFamily;
import app.forms.runtime.platform.io.StreamReader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

public class SystemFontLookup {
  private static HashMap<String, FontFamily> familyCache = new HashMap(3);

  public static FontFamily getGenericFamily(int sys) {
    String genericFamily;
    switch(sys) {
    case 0:
      genericFamily = "serif";
      break;
    case 1:
      genericFamily = "sans-serif";
      break;
    default:
      genericFamily = "monospace";
    }

    if(!familyCache.containsKey(genericFamily)) {
      String familyName = queryFcMatch(genericFamily);
      if(familyName == null) {
        // Files matching "6?-*.conf" are read in the order returned, and the first one that names
        // a preferred family wins.
        String[] configFiles = Directory.searchFiles("/etc/fonts/conf.d/", "6?-*.conf");
        int fileCount = configFiles.length;

        for(int index = 0; index < fileCount; ++index) {
          String file = configFiles[index];
          StreamReader sReader = new StreamReader(file);
          StringBuilder fileData = new StringBuilder();

          String line;
          while((line = sReader.readLine()) != null) {
            // A line containing a DOCTYPE is dropped whole before parsing. Lines are joined
            // without separators.
            if(!line.contains("<!DOCTYPE")) {
              fileData.append(line);
            }
          }

          String fontConfigContent = fileData.toString();
          sReader.close();
          FontConfigParser fontConfigParser = new FontConfigParser(genericFamily);
          fontConfigParser.parse(fontConfigContent);
          familyName = fontConfigParser.getPreferredFamily();
          if(familyName != null) {
            break;
          }
        }
      }

      // The result is cached even when familyName is still null, so a failed lookup is not
      // retried.
      familyCache.put(genericFamily, FontFallback.parseMetrics(familyName));
    }

    return familyCache.get(genericFamily);
  }

  private static String queryFcMatch(String genericFamily) {
    String familyName = null;

    try {
      // Runs, for example, "fc-match serif" and waits for the process to finish before reading its
      // output. A nonzero exit code returns null.
      Process process = Runtime.getRuntime().exec("fc-match " + genericFamily);
      process.waitFor();
      if(process.exitValue() != 0) {
        return familyName;
      }

      BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
      StringBuilder output = new StringBuilder();

      String line;
      while((line = reader.readLine()) != null) {
        output.append(line);
      }

      String text;
      // The output needs a colon after its first character. For `file.ttf: "Example Serif"
      // "Regular"`, the text after the colon is ` "Example Serif" "Regular"`.
      if(output.length() > 0 && (text = output.toString()).indexOf(":") > 0) {
        // The family name is the first quoted value after the colon
        text = text.substring(text.indexOf(":") + 1);
        int end = -1;
        int start = -1;

        for(int i = 0; i < text.length(); ++i) {
          // 34 is the double-quote character. The first quote sets start and the second sets end,
          // so the example yields "Example Serif".
          if(text.charAt(i) == 34) {
            if(start >= 0) {
              end = i;
              break;
            }

            start = i;
          }
        }

        // With fewer than two quotes, end stays -1 and substring throws. The generic handler below
        // logs this, and the method returns null.
        text = text.substring(start + 1, end);
        return text;
      }
    } catch (IOException ioException) {
      // Every failure is logged and ends in null, which sends the caller on to the config files.
      Logger2.logMessage("Unexpected IOException in LinuxGenericFamilyHelper.getDefaultFontFamily." + ioException.getMessage());
    } catch (InterruptedException interruptedException) {
      Logger2.logMessage("Unexpected InterruptedException in LinuxGenericFamilyHelper.getDefaultFontFamily." + interruptedException.getMessage());
    } catch (SecurityException securityException) {
      Logger2.logMessage("Unexpected SecurityException in LinuxGenericFamilyHelper.getDefaultFontFamily." + securityException.getMessage());
    } catch (Exception exception) {
      Logger2.logMessage("Unexpected Exception in LinuxGenericFamilyHelper.getDefaultFontFamily." + exception.getMessage());
    }

    return familyName;
  }
}
