/*
 * Lets a caller hand over an AccountCreatedContract to use as the callback.
 */
package tracking;

public interface ProviderCallback {
    void setCallback(AccountCreatedContract callback);
}
