// Stands in for the Airship SDK (com.urbanairship, not served by any registry): only the members this app's code calls.
package fi;

import com.urbanairship.push.e_2;
import com.urbanairship.push.f_2;

/**
 * Hears about notifications: posted (c), opened (d: true when the listener handled the open),
 * dismissed (e), and action buttons pressed in the background (a) or foreground (b: true when handled).
 */
public interface b {
    void c(f_2 notificationInfo);

    boolean d(f_2 notificationInfo);

    void e(f_2 notificationInfo);

    void a(f_2 notificationInfo, e_2 actionButtonInfo);

    boolean b(f_2 notificationInfo, e_2 actionButtonInfo);
}
