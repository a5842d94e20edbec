package g.a.b.p;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import g.a.b.j_2;

/**
 * Stand-in for a multipart/form-data request: text parts from {@code o}, file parts from
 * {@code p} (name -> file path, sent with the file's name and content). The response is a
 * String, as for a string request.
 */
public abstract class a extends c_2 {

    private final String boundary = "----" + UUID.randomUUID();
    public final Map<String, a_2> o = new HashMap<>();
    public final Map<String, String> p = new HashMap<>();

    public a(int method, String url, j_2.b listener, j_2.a errorListener) {
        super(method, url, listener, errorListener);
    }

    public void s(String key, String value) {
        o.put(key, new a_2("text/plain", value));
    }

    @Override
    public String contentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public byte[] body() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<String, a_2> part : o.entrySet()) {
            write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + part.getKey()
                    + "\"\r\nContent-Type: " + part.getValue().contentType + "\r\n\r\n" + part.getValue().value + "\r\n");
        }
        for (Map.Entry<String, String> part : p.entrySet()) {
            File file = new File(part.getValue());
            write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + part.getKey()
                    + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
            out.write(Files.readAllBytes(file.toPath()));
            write(out, "\r\n");
        }
        write(out, "--" + boundary + "--\r\n");
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String s) throws IOException {
        out.write(s.getBytes(StandardCharsets.UTF_8));
    }

    /** A text part. */
    public static class a_2 {

        final String contentType;
        final String value;

        public a_2(String contentType, String value) {
            this.contentType = contentType;
            this.value = value;
        }
    }
}
