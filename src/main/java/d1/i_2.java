package d1;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.util.function.Consumer;

import c1.Request;
import c1.u_2;

/**
 * A GET request whose response is decoded as an image, in config (ARGB_8888 when null). A max
 * width or height above 0 scales a larger image down to fit, keeping its aspect; the scale type is
 * how the image will be shown and does not change the decoding.
 */
public class i_2 extends Request<Bitmap> {
    private final int maxWidth;
    private final int maxHeight;
    private final Bitmap.Config config;

    public i_2(String url, Consumer<Bitmap> listener, int maxWidth, int maxHeight, ImageView.ScaleType scaleType,
               Bitmap.Config config, Consumer<u_2> errorListener) {
        super(0, url, listener, errorListener);
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.config = config;
    }

    @Override
    protected Bitmap parse(byte[] body) throws u_2 {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = config != null ? config : Bitmap.Config.ARGB_8888;
        Bitmap bitmap = BitmapFactory.decodeByteArray(body, 0, body.length, options);
        if (bitmap == null) {
            throw new u_2("Not an image", null);
        }
        float scale = 1f;
        if (maxWidth > 0 && bitmap.getWidth() > maxWidth) {
            scale = (float) maxWidth / bitmap.getWidth();
        }
        if (maxHeight > 0 && bitmap.getHeight() * scale > maxHeight) {
            scale = (float) maxHeight / bitmap.getHeight();
        }
        if (scale == 1f) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true);
    }
}
