/*
 * Builds the profile store from the factory's storeFactory, using Initial as the starting state
 * together with the factory's bootstrapper, executor provider and reducer. Every ProfileStore
 * member is forwarded unchanged to that inner store.
 */
package com.jaltevio.myaccount.ui.profile

class ProfileStoreImpl(factory: ProfileStoreFactory) : ProfileStore {
    private val store =
        factory
            .run {
                storeFactory.a(
                    name = "ProfileStore",
                    initialState = ProfileStore.State.Initial,
                    bootstrapper = ProfileStoreFactory.ProfileBootstrapper(),
                    executorFactory = ProfileExecutorProvider(this),
                    reducer = ProfileStoreFactory.ProfileReducer,
                )
            }

    override fun a(observer: n1.b<ProfileStore.State>) = store.a(observer)
    override fun d(observer: n1.b<ProfileStore.Label>) = store.d(observer)
    override fun b() = store.b()
    override val state get() = store.state
    override val isDisposed get() = store.isDisposed
    override fun dispose() = store.dispose()
    override fun accept(intent: ProfileStore.Intent2) = store.accept(intent)

    /**
     * Each invoke returns the same factory.profileExecutor instance rather than building a fresh
     * one.
     */
    private class ProfileExecutorProvider(val factory: ProfileStoreFactory) : () -> ProfileExecutor {
        override fun invoke() = factory.profileExecutor
    }
}
