package network;

import c1.Request;

/** Runs requests and hands their results to their listeners on the main thread. */
public interface RequestQueue {
    void add(Request<?> request);
}
