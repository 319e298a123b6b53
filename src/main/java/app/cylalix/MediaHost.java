package app.cylalix;

/** The player that hosts the measured ad (the measurement controller keeps it; nothing is called on it). */
public interface MediaHost {
}
