package com.jaltevio.notifications;

/**
 * The activity component implements this; BaseActivity injects NotificationsActivity through the method whose parameter
 * is its class.
 */
public interface NotificationsActivityInjector {
    void injectNotificationsActivity(NotificationsActivity notificationsActivity);
}
