package app.advert;

import com.mippin.android.bw.m1170.R;

/** The layouts of the article page's ad slots. */
public final class AdvertLayoutRes {
    public static final int mpu_advert_container = R.layout.mpu_advert_container;

    private AdvertLayoutRes() {
    }
}
