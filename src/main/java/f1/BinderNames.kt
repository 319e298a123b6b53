package f1

import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode

/** Short name the code uses for MVIKotlin's [BinderLifecycleMode]. */
typealias c_2 = BinderLifecycleMode
