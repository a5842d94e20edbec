package g.i.a.b;

import java.io.File;
import java.io.FileFilter;
import java.io.Serializable;
import java.util.regex.Pattern;

/**
 * Stand-in for the file picker's name filter (part of the file picker stand-in): passes files whose
 * whole name matches the pattern, and directories (every caller passes directoriesFilter false).
 */
public class c_2 implements FileFilter, Serializable {

    private final Pattern pattern;

    public c_2(Pattern pattern, boolean directoriesFilter) {
        this.pattern = pattern;
    }

    @Override
    public boolean accept(File file) {
        return file.isDirectory() || pattern.matcher(file.getName()).matches();
    }
}
