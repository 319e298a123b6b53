/*
 * Supplies two strings through getFirst and getSecond.
 */
package app.webbridge;

public interface StringSource {
    String getFirst();

    String getSecond();
}
