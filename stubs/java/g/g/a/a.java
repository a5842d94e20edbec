package g.g.a;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.file.Files;

/**
 * Stand-in for the video compressor library. A plain stand-in: it does not re-encode; it copies
 * the video into the destination folder under a new name and returns the copy's path.
 */
public class a {

    private a() {
    }

    /** The compressor; it keeps no state, so a new one serves. */
    public static a b(Context context) {
        return new a();
    }

    /**
     * Copies the file at {@code srcPath} into {@code destDir}; returns the new path, or null when
     * the copy fails. URISyntaxException, which the app catches, is never thrown.
     */
    public String a(String srcPath, String destDir) throws URISyntaxException {
        File source = new File(srcPath);
        File target = new File(destDir, "VIDEO_" + System.currentTimeMillis() + ".mp4");
        try {
            Files.copy(source.toPath(), target.toPath());
        } catch (IOException e) {
            return null;
        }
        return target.getPath();
    }
}
