/*
 * Immutable major.minor.build version with an optional text suffix, compared field by field
 * through isOlder and printed or parsed in the form "1.2.3-beta".
 */
package org.obrarix.modules;

public final class Version {

    public static final Version DEFAULT_VERSION = new Version(1, 0, 0);

    public final int major;
    public final int minor;
    public final int build;
    public final String suffix;

    public Version(int major, int minor, int build) {
        this(major, minor, build, null);
    }

    public Version(int major, int minor, int build, String suffix) {
        this.major = major;
        this.minor = minor;
        this.build = build;
        // An empty suffix is stored as null, so toString and isOlder treat "" and null alike.
        this.suffix = suffix == null || suffix.length() <= 0 ? null : suffix;
    }

    public boolean isBeta() {
        if (this.suffix != null && this.suffix.equals("beta"))
            return true;
        return false;
    }

    /**
     * Compares major, then minor, then build; on a full tie it returns true only when the argument
     * has a suffix this version lacks or does not equal. So 1.0.0 isOlder 1.0.0-beta is true,
     * while 1.0.0-beta isOlder 1.0.0 is false.
     */
    public boolean isOlder(Version version) {
        if (this.major != version.major)
            return this.major < version.major;
        if (this.minor != version.minor)
            return this.minor < version.minor;
        if (this.build != version.build)
            return this.build < version.build;
        if (version.suffix != null) {
            if (this.suffix == null || !this.suffix.equals(version.suffix)) {
                return true;
            }
        }
        return false;
    }

    public boolean isAtleast(Version version) {
        return !isOlder(version);
    }

    public boolean equals(Version o) {
        return false;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(8);
        sb.append(this.major);
        sb.append('.');
        sb.append(this.minor);
        sb.append('.');
        sb.append(this.build);
        if (this.suffix != null) {
            sb.append('-');
            sb.append(this.suffix);
        }
        return sb.toString();
    }

    public static Version parse(String str) {
        int major, minor, build;
        String suffix;
        try {
            String[] arr;
            arr = str.split("\\.");
            major = Integer.parseInt(arr[0]);
            minor = Integer.parseInt(arr[1]);
            if (arr[2].indexOf('-') == -1) {
                build = Integer.parseInt(arr[2]);
                suffix = null;
            }
            else {
                arr = arr[2].split("-", 2);
                build = Integer.parseInt(arr[0]);
                suffix = arr[1];
            }
            return new Version(major, minor, build, suffix);
        }
        catch(Exception x) {
            return DEFAULT_VERSION;
        }
    }

    public static void main(String[] args) {
        Version a = new Version(1, 1, 1);
        Version b = new Version(1, 1, 0);
        // Prints false: 1.1.1 against 1.1.0 is decided by build, and 1 is not less than 0.
        System.out.println(a.isOlder(b));
    }

}
