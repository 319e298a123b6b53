/*
 * Decodes response bodies as UTF-8 text, whatever charset the response declares; both listeners go
 * straight to the base request.
 */
package requests;

import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

import c1.Request;

import network.RequestError;

/** A request whose response is read as UTF-8 text. */
public class StringRequest extends Request<String> {
    public StringRequest(int method, String url, Consumer<String> listener, Consumer<RequestError> errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    protected String parse(byte[] body) {
        // Invalid byte sequences become replacement characters instead of throwing.
        return new String(body, StandardCharsets.UTF_8);
    }
}
