package app.forms.common.runtime.interop.system.core;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;

/**
 * Operating system description made of a platform id, a version
 * and optional extra information.
 *
 */
public class PlatformVersion implements Copyable {

    private int p;
    private Version v;
    private String extra;
    private String cached;

    /**
     * Instantiate from the specified platform Id,
     * version and extra information.
     *
     * @param platform operating system Id enumeration.
     * @param version version of the platform.
     * @param extra additional information of the platform.
     */
    public PlatformVersion (int platform, Version version, String extra) {
        // Only ids 0 to 8 pass. The id is checked before version, so a bad id with a null version
        // reports the id.
        if(!enumIsDefined(platform)){
            throw new ArgumentException("Illegal platform Id");
        }
        if (version == null) {
            throw new ArgumentNullException("version");
        }
        p = platform;
        // Stores the result of copy() rather than the caller's reference.
        v = (Version) version.copy();
        this.extra = extra;
    }

    /**
     * Property for getting the platform ID of the operating system.
     *
     * @return The platform Identifier of the operating system.
     */
    public int getPlatformId() {
        return p;
    }

    /**
     * Converts the value of this instance to its equivalent string representation.
     *
     * @return The string representation of the values of the components of this instance.
     */
    public String describe () {
        // Built once and reused. p, v and extra are not reassigned after construction, so the
        // cached text stays valid.
        if (cached == null) {
            String prefix;
            switch (p) {
                case 0:
                    prefix = "Microsoft Win32S ";
                    break;
                case 1:
                    // Versions up to 4.0 are 95 and later ones are 98. For example, 4.0 and 3.51
                    // give 95, while 4.10 and 5.0 give 98.
                    prefix = (v.getMajor() <= 4 && (v.getMajor() != 4 || v.getMinor() <= 0)) ? "Microsoft Windows 95 " : "Microsoft Windows 98 ";
                    break;
                case 2:
                    prefix = "Microsoft Windows NT ";
                    break;
                case 3:
                    prefix = "Microsoft Windows CE ";
                    break;
                case 4:
                    prefix = "Unix ";
                    break;
                case 7:
                    prefix = "Mac OS ";
                    break;
                case 6:
                    prefix = "Mac OS X ";
                    break;
                case 5:
                    prefix = "XBox ";
                    break;
                case 128:
                    prefix = "Unix ";
                    break;
                case 8:
                    prefix = "OS/2 ";
                    break;
                default:
                    prefix = "<unknown> ";
                    break;
            }

            // With null or empty extra, the full string form of v is used. Otherwise only two
            // components are shown, followed by extra.
            cached = StringUtils2.isNullOrEmpty(extra) ? prefix + v : (prefix + v.formatComponents(2) + " " + extra);
        }

        return cached;
    }

    @Override
    public Object copy() {
        // Copying goes through the constructor, so the id is re-validated, v is copied again and
        // the cached string starts empty.
        return new PlatformVersion(p, v, extra);
    }

    @Override
    public String toString () {
        return describe();
    }

    private boolean enumIsDefined(int platform){
        // Inclusive bounds; the constructor rejects any id outside 0 to 8.
        return platform >= 0 && platform <= 8;
    }
}
