/*
 * Wires the profile store's pieces: a bootstrapper that asks for the user load at start-up and a
 * reducer turning ProfileState messages into ProfileStore.State.
 */
package com.jaltevio.myaccount.ui.profile

import g1.c_2
import g1.g_2
import j1.e_2

class ProfileStoreFactory(
    val storeFactory: g_2,
    val profileExecutor: ProfileExecutor,
) {

    fun getStore(): ProfileStore =
        ProfileStoreImpl(this)

    class ProfileBootstrapper : e_2<ProfileAction>() {
        override fun invoke() {
            b(ProfileAction.LoadUserInfo)
        }
    }

    object ProfileReducer : c_2<ProfileStore.State, ProfileState> {
        /**
         * The receiver state is ignored, so the new state depends only on the message. For
         * example, Initialized(user) always gives Show(user).
         */
        override fun ProfileStore.State.a(msg: ProfileState): ProfileStore.State = when (msg) {
            is ProfileState.Initialized -> ProfileStore.State.Show(msg.userInfo)
            ProfileState.Loading -> ProfileStore.State.Loading
        }
    }
}
