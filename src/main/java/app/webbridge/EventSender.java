package app.webbridge;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands named player events with their value to the receivers added to it.
 */
public final class EventSender {
    /** Takes the events sent. */
    public interface Receiver {
        void onEvent(String name, Object value);
    }

    private final List<Receiver> receivers = new CopyOnWriteArrayList<>();

    public void addReceiver(Receiver receiver) {
        receivers.add(receiver);
    }

    public void send(String name, Object value) {
        for (Receiver receiver : receivers) receiver.onEvent(name, value);
    }
}
