package g.g.a;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.file.Files;

/**
 * Stand-in for the video compressor library. A plain stand-in: it does not re-encode; it copies
 * the video into the destination folder under a new name and returns the copy's path.
 */
public class a {

    private static a instance;

    private a() {
    }

    public static synchronized a b(Context context) {
        if (instance == null) {
            instance = new a();
        }
        return instance;
    }

    /**
     * Copies {@code srcPath} (a path or a file: URI) into {@code destDir}; returns the new path,
     * or null when the copy fails.
     */
    public String a(String srcPath, String destDir) throws URISyntaxException {
        File source = srcPath.startsWith("file:") ? new File(new URI(srcPath)) : new File(srcPath);
        File target = new File(destDir, "VIDEO_" + System.currentTimeMillis() + ".mp4");
        try {
            Files.copy(source.toPath(), target.toPath());
        } catch (IOException e) {
            return null;
        }
        return target.getPath();
    }
}
