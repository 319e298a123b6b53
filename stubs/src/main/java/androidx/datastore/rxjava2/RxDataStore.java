// Stand-in for androidx.datastore:datastore-rxjava2 (RxDataStore), which no registry serves here. It wraps the
// served DataStore (datastore-core) with the two calls the app makes: data() and updateDataAsync().
package androidx.datastore.rxjava2;

import androidx.datastore.core.DataStore;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.rx2.RxConvertKt;
import kotlinx.coroutines.rx2.RxSingleKt;

public final class RxDataStore<T> {
    private final DataStore<T> delegate;

    public RxDataStore(DataStore<T> delegate) {
        this.delegate = delegate;
    }

    /** The stored data, then each new value written. */
    public Flowable<T> data() {
        return RxConvertKt.asFlowable(delegate.getData(), EmptyCoroutineContext.INSTANCE);
    }

    /**
     * Writes what transform makes of the current data, atomically; the Single gives the data written. The
     * transform's Single is awaited inside the store's write.
     */
    public Single<T> updateDataAsync(Function<T, Single<T>> transform) {
        return RxSingleKt.rxSingle(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> delegate.updateData(
                        (current, inner) -> {
                            try {
                                return transform.apply(current).blockingGet();
                            } catch (Exception e) {
                                throw new RuntimeException(e);
                            }
                        },
                        continuation));
    }
}
