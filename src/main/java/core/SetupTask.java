package core;

/** Starts the player's setup; the event router queues start() once it is built. */
public interface SetupTask {
    void start();
}
