package standin.billing;

import android.app.Activity;

import com.revenuecat.purchases.Offering;
import com.revenuecat.purchases.Offerings;
import com.revenuecat.purchases.Package;
import com.revenuecat.purchases.PackageType;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.PurchasesErrorCode;
import com.revenuecat.purchases.models.Period;
import com.revenuecat.purchases.models.Price;
import com.revenuecat.purchases.models.TestStoreProduct;

import java.util.Arrays;
import java.util.Collections;

/**
 * Stands in for the RevenueCat backend and the Play store as the paywall reaches them through the
 * purchases SDK: it answers the offerings (one current offering with a monthly and an annual
 * package) and every purchase. Nothing is ever paid here: a purchase ends not completed
 * ({@link PurchasesErrorCode#StoreProblemError}) and grants no entitlement. Only a test may set
 * {@link #completesPurchases}, which then makes a purchase complete and entitle the user.
 */
public final class StoreBilling {

    public interface OfferingsCallback {
        void onResult(Offerings offerings, PurchasesError error);
    }

    public interface PurchaseCallback {
        void onResult(boolean completed, PurchasesError error);
    }

    /** Set by tests only. */
    public static volatile boolean completesPurchases = false;

    private static volatile boolean entitled = false;

    private StoreBilling() {
    }

    public static Offerings offerings() {
        Package monthly = pack("$rc_monthly", PackageType.MONTHLY, "premium_monthly", "Premium monthly",
                new Price("£2.99", 2_990_000L, "GBP"), new Period(1, Period.Unit.MONTH, "P1M"));
        Package annual = pack("$rc_annual", PackageType.ANNUAL, "premium_annual", "Premium annual",
                new Price("£29.99", 29_990_000L, "GBP"), new Period(1, Period.Unit.YEAR, "P1Y"));
        Offering current = new Offering("default", "Premium", Collections.emptyMap(), Arrays.asList(monthly, annual));
        return new Offerings(current, Collections.singletonMap(current.getIdentifier(), current));
    }

    private static Package pack(String id, PackageType type, String productId, String title, Price price, Period period) {
        TestStoreProduct product = new TestStoreProduct(productId, title, title, price, period, null, null);
        return new Package(id, type, product, "default");
    }

    public static void getOfferings(OfferingsCallback callback) {
        callback.onResult(offerings(), null);
    }

    public static void purchase(Activity activity, Package pack, PurchaseCallback callback) {
        if (!completesPurchases) {
            callback.onResult(false, new PurchasesError(PurchasesErrorCode.StoreProblemError,
                    "Purchase of " + pack.getProduct().getId() + " not completed"));
            return;
        }
        entitled = true;
        callback.onResult(true, null);
    }

    public static boolean isEntitled() {
        return entitled;
    }
}
