package com.arkivanov.essenty.lifecycle

/** Short name the code uses for Essenty's [Lifecycle]. */
typealias c_2 = Lifecycle

object a_2 {
    /** The Essenty lifecycle of an AndroidX lifecycle owner. */
    fun c(owner: androidx.lifecycle.LifecycleOwner): Lifecycle = owner.essentyLifecycle()
}
