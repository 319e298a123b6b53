package m1

import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory

/** Short name the code uses for MVIKotlin's [DefaultStoreFactory]. */
typealias b = DefaultStoreFactory
