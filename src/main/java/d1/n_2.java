/*
 * Hands method, URL and both listeners to Request unchanged, and only supplies its own parse.
 */
package d1;

import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

import c1.Request;
import c1.u_2;

/** A request whose response is read as UTF-8 text. */
public class n_2 extends Request<String> {
    public n_2(int method, String url, Consumer<String> listener, Consumer<u_2> errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    protected String parse(byte[] body) {
        // Always decodes as UTF-8, whatever the response declares. Malformed bytes become
        // replacement characters instead of failing.
        return new String(body, StandardCharsets.UTF_8);
    }
}
