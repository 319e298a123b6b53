package tracking;

/**
 * The callback a provider is handed through ProviderCallback.setCallback. Its holders call
 * nothing on it yet.
 */
public interface AccountCreatedContract {
}
