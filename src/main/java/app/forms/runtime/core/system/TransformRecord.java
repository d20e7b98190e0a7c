/*
 * Holds a platform id, a Version and an optional suffix, and builds a display name from them.
 * describe builds the name once and caches it. setUseVersionNumber switches the name to the "VxRy"
 * form, and deepClone copies all three values along with that flag.
 */
package app.forms.runtime.core.system;

import app.forms.common.runtime.interop.system.core.StringUtils2;
/**
 * Contains information about a platform.
 *
 */
public class TransformRecord implements ValueSupplier
   {
   public TransformRecord(int platform, Version vers, String wfGroup)
      {
      // Ids outside 0 to 9 are rejected here, so each record holds an id in that range.
      if ((platform < 0) || (platform > 9))
         throw new ArgumentOutOfRangeException("Illegal platform Id");
      if (vers == null)
         throw new ArgumentNullException("version");

      platformId = platform;
      // The record stores the result of deepClone rather than the caller's Version object.
      version = (Version) vers.deepClone();
      suffix = wfGroup;
      }

   public int getPlatformId()
      {
      return platformId;
      }
   public String describe()
      {
      // The name is built only once and never rebuilt. setUseVersionNumber must therefore be
      // called before the first describe or toString, as detect does.
      if (cachedName == null)
         {
         String platform;

         switch (platformId)
            {
            case 0:
               platform = "Microsoft Win32S ";
               break;
            case 1:
               // Version 4.0 and below is named Windows 95, and anything above is Windows 98.
               // Example: (4, 0) gives 95 and (4, 10) gives 98.
               if ((version.getMajor() <= 4) && ((version.getMajor() != 4) || (version.getMinor() <= 0)))
                  platform = "Microsoft Windows 95 ";
               else
                  platform = "Microsoft Windows 98 ";
               break;
            case 2:
               platform = "Microsoft Windows NT ";
               break;
            case 3:
               platform = "Microsoft Windows CE ";
               break;
            case 4:
               platform = "Unix ";
               break;
            case 5:
               platform = "XBox ";
               break;
            case 6:
               platform = "Mac OS X ";
               break;

            case 128:
               platform = "Unix ";
               break;
            case 7:
               platform = "Mac OS ";
               break;
            case 8:
               platform = "OS/2 ";
               break;
            case 9:
               platform = "IBM i ";
               break;

            default:
               platform = "<unknown> ";
            }

         // With the flag set, IBM i 7.3 is shown as "IBM i V7R3", followed by a space and the
         // suffix when there is one.
         if (useVersionNumber)
            {
            // display major and minor as VxRx rather than major.minor
            StringBuilder str = new StringBuilder();
            str.append(platform);
            str.append(StringUtils2.format("V{0}R{1}", version.getMajor(), version.getMinor()));
            if (!StringUtils2.isNullOrEmpty(suffix))
               {
               str.append(" ");
               str.append(suffix);
               }
            cachedName = str.toString();
            }
         else
            {
            // normal Windows and other like x.y.z
            if (StringUtils2.isNullOrEmpty(suffix))
               cachedName = platform + version.toString();
            else
               cachedName = platform + version.formatFields(2) + " " + suffix;
            }
         }
      return cachedName;
      }

   protected final void setUseVersionNumber(boolean value)
      {
      useVersionNumber = value;
      }
   /** A copy with the same platform, version, service pack text and version flag. */
   @Override
   public Object deepClone()
      {
      // The cached name is not copied, so the copy builds its own name on first use.
      TransformRecord copy = new TransformRecord(platformId, version, suffix);
      copy.useVersionNumber = useVersionNumber;
      return copy;
      }
   @Override
   public String toString()
      {
      return describe();
      }
   private boolean useVersionNumber;
   private String cachedName;
   private int platformId;
   private Version version;
   private String suffix;
   }
