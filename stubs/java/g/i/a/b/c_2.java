package g.i.a.b;

import java.io.File;
import java.io.FileFilter;
import java.io.Serializable;
import java.util.regex.Pattern;

/**
 * Stand-in for the file picker's name filter (part of the file picker stand-in): passes files whose
 * whole name matches the pattern; directories pass too unless {@code directoriesFilter} is set.
 */
public class c_2 implements FileFilter, Serializable {

    private final Pattern pattern;
    private final boolean directoriesFilter;

    public c_2(Pattern pattern, boolean directoriesFilter) {
        this.pattern = pattern;
        this.directoriesFilter = directoriesFilter;
    }

    @Override
    public boolean accept(File file) {
        return file.isDirectory() && !directoriesFilter || pattern.matcher(file.getName()).matches();
    }
}
