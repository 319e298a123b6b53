/*
 * StringSource whose two getters both return an empty string.
 */
package app.webbridge;

public final class EmptyStringSource implements StringSource {
    @Override
    public String getFirst() {
        return "";
    }

    @Override
    public String getSecond() {
        return "";
    }
}
