package c1;

import network.RequestError;

/** The error a queued request hands to its error listener. */
public class u_2 extends RequestError {
    public u_2(String message, Throwable cause) {
        super(message, cause);
    }
}
