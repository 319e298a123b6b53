package session;

/** A source of metadata whose output goes to one listener at a time. */
public final class MetadataSession {
    public interface Listener {
    }

    public static final class Output {
        private Listener listener;

        public void setListener(Listener listener) {
            this.listener = listener;
        }
    }

    private final Output output = new Output();

    public Output getOutput() {
        return output;
    }
}
