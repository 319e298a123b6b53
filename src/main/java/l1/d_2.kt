package l1

import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.logging.store.LoggingStoreFactory
import g1.g_2

/** MVIKotlin's [LoggingStoreFactory] over [delegate], under the short name the code uses. */
class d_2(delegate: StoreFactory) : g_2, StoreFactory by LoggingStoreFactory(delegate)
