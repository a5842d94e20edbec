package j;

/**
 * Stand-in for the request body OkHttp builds from a byte array: a content type and the bytes.
 */
public final class a0 extends c0 {

    public final u contentType;
    public final byte[] content;

    public a0(u contentType, byte[] content) {
        this.contentType = contentType;
        this.content = content;
    }
}
