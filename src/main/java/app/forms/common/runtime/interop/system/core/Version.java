/*
 * Holds a four-part version number whose build and revision parts may be absent, marked by -1.
 * Constructors reject negative parts, so -1 can only come from omitting a part, and a revision is
 * never set without a build. compareToVersion orders the parts from major to revision and backs
 * both lessThan and compareTo; toString picks how many parts to print and passes that count to
 * formatComponents.
 */
package app.forms.common.runtime.interop.system.core;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;

/**
 * Represents a version number made of major, minor, build and revision components.
 */
public final class Version implements Copyable, Comparable
{
    private int major;

    private int minor;

    /**
     * -1 means no build was given; it sorts below every real build.
     */
    private int build = -1;

    private int revision = -1;

    public Version()
    {
        major = 0;
        minor = 0;
    }

    public Version(int major, int minor)
    {
        if(major < 0)
        {
            throw new ArgumentOutOfRangeException("major");
        }
        if(minor < 0)
        {
            throw new ArgumentOutOfRangeException("minor");
        }
        this.major = major;
        this.minor = minor;
    }

    public Version(int major, int minor, int build)
    {
        if(major < 0)
        {
            throw new ArgumentOutOfRangeException("major");
        }
        if(minor < 0)
        {
            throw new ArgumentOutOfRangeException("minor");
        }
        if(build < 0)
        {
            throw new ArgumentOutOfRangeException("build");
        }
        this.major = major;
        this.minor = minor;
        this.build = build;
    }

    public Version(int major, int minor, int build, int revision)
    {
        if(major < 0)
        {
            throw new ArgumentOutOfRangeException("major");
        }
        if(minor < 0)
        {
            throw new ArgumentOutOfRangeException("minor");
        }
        if(build < 0)
        {
            throw new ArgumentOutOfRangeException("build");
        }
        if(revision < 0)
        {
            throw new ArgumentOutOfRangeException("revision");
        }
        this.major = major;
        this.minor = minor;
        this.build = build;
        this.revision = revision;
    }
    
	public static boolean nullSafeEquals(Version v1, Version v2)
	{
		// Two null references count as equal; a null v1 with a non-null v2 does not.
		if(ReferenceUtil.refEquals(v1, null))
		{
			return ReferenceUtil.refEquals(v2, null);
		}
		else
		{
			return v1.equals(v2);
		}
	}
	
	public static boolean lessThan(Version v1, Version v2)
	{
		if(v1 == null)
		{
			throw new ArgumentNullException("v1");
		}
		
		// A null v2 yields false, since compareToVersion returns 1 for null.
		return (v1.compareToVersion(v2) < 0);
	}
	
	public static boolean notEquals(Version v1, Version v2)
	{
		return !nullSafeEquals(v1, v2);
	}
	
	public final int getMajor()
	{
		return major;
	}
	
	public final int getMinor()
	{
		return minor;
	}
    
	public final String formatComponents(int fieldCount)
	{
		// Counts 0 to 2 need only major and minor, which are always set, so they never throw.
		switch(fieldCount)
		{
			case 0:
			{
				return StringUtils2.EMPTY;
			}
			
			case 1:
			{
				return Integer.toString(major);
			}
			
			case 2:
			{
				return major + "." + minor;
			}			
		}
		
		// Must have build info, at least.
		if(build == -1)
		{
			throw new ArgumentException();			
		}
		
		if(fieldCount == 3)
		{
			return StringUtils2.concatObjects(major, ".", minor, ".", build);
		}
		
		if(revision == -1)
		{
			throw new ArgumentException();
		}
		
		if(fieldCount == 4)
		{
			return StringUtils2.concatObjects(major, ".", minor, ".", build, ".", revision);
		}
		
		// Any count outside 0 to 4 ends in ArgumentException, either here or at an earlier check
		// for an absent part.
		throw new ArgumentException();
	}
	
	public final int compareToVersion(Version v)
	{
		if(v == null)
		{
			return 1;
		}
		
		if(major != v.major)
		{
			if(major > v.major)
			{
				return 1;
			}
			return -1;			
		}
		
		if(minor != v.minor)
		{
			if(minor > v.minor)
			{
				return 1;
			}
			return -1;
		}
		
		// An absent part (-1) is less than any given part, so 1.2 sorts before 1.2.0.
		if(build != v.build)
		{
			if(build > v.build)
			{
				return 1;
			}
			return -1;			
		}
		
		if(revision != v.revision)
		{
			if(revision > v.revision)
			{
				return 1;
			}
			return -1;
		}
		
		return 0;
	}
	
	@Override
	public final int compareTo(Object v)
	{
		return compareToVersion((Version)v);
	}
	
	@Override
	public final boolean equals(Object o)
	{
		if(this == o)
		{
			return true;
		}
		
		// Comparing classes exactly makes a non-Version object unequal rather than a cast failure.
		if(o == null || o.getClass() != Version.class)
		{
			return false;
		}
		
		Version v = (Version)o;
		
		return (major == v.major && minor == v.minor && build == v.build && revision == v.revision);
	}
	
	@Override
	public final int hashCode()
	{
		int hash = 0;
		
 	   	hash |= (major & 0x0000000F) << 28;
		hash |= (minor & 0x000000FF) << 20;
    	hash |= (build & 0x000000FF) << 12;
    	hash |= (revision & 0x00000FFF);
    
    	return hash;
	}

	@Override
	public final Object copy()
	{
		// Fields are copied directly, bypassing the constructor checks, so absent parts stay -1.
		Version v = new Version();
		v.major = major;
		v.minor = minor;
		v.build = build;
		v.revision = revision;
		return v;
	}
	
	@Override
	public final String toString()
	{
		int fieldCount = 4;
		
		// With no build the revision is also absent, so two parts print, e.g. "1.2"; with a build
		// only, three print, e.g. "1.2.3".
		if(build == -1)
		{
			fieldCount = 2;
		}
		else if(revision == -1)
		{
			fieldCount = 3;
		}
		
		return formatComponents(fieldCount);
	}
}
