package g.i.a.b;

import java.io.File;
import java.io.FileFilter;
import java.io.Serializable;

/** Stand-in for the file picker's hidden-file filter (part of the file picker stand-in): passes files that are not hidden. */
public class b implements FileFilter, Serializable {

    @Override
    public boolean accept(File file) {
        return !file.isHidden();
    }
}
