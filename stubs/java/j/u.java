package j;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for OkHttp's MediaType: a parsed "type/subtype; charset=..." text.
 */
public final class u {

    /**
     * The "type/subtype" part.
     */
    public static final Pattern d = Pattern.compile("([a-zA-Z0-9!#$%&'*+.^_`{|}~-]+)/([a-zA-Z0-9!#$%&'*+.^_`{|}~-]+)");

    public final String text;
    /**
     * Charset name, or null when none is given.
     */
    public final String c;

    public u(String text, String charset) {
        this.text = text;
        this.c = charset;
    }

    /**
     * Parses a media type; throws IllegalArgumentException when it is not one.
     */
    public static u a(String text) {
        String[] parts = text.split(";");
        Matcher matcher = d.matcher(parts[0].trim());
        if (!matcher.matches()) {
            throw new IllegalArgumentException("No subtype found for: \"" + text + '"');
        }
        String charset = null;
        for (int i = 1; i < parts.length; i++) {
            String parameter = parts[i].trim();
            int equals = parameter.indexOf('=');
            // Malformed parameters are skipped, the last charset wins and quotes stay, whereas
            // OkHttp strips quotes and rejects conflicting charsets.
            if (equals > 0 && parameter.substring(0, equals).trim().equalsIgnoreCase("charset")) {
                charset = parameter.substring(equals + 1).trim();
            }
        }
        return new u(text, charset);
    }

    @Override
    public String toString() {
        return text;
    }
}
