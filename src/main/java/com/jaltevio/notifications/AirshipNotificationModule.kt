/*
 * Builds the Airship-backed AppConfig, handing AirshipNotificationService the scheduler from the
 * provider's c() call and the branding config.
 */
package com.jaltevio.notifications

import config.AppConfig
import app.config2.Branding
import scheduling.SchedulerProvider

class AirshipNotificationModule {

    fun createAirshipNotificationService(
        schedulerProvider: SchedulerProvider,
        airshipFlavorConfigurable: Branding
    ): AppConfig = AirshipNotificationService(
        schedulerProvider.c(),
        airshipFlavorConfigurable
    )
}
