/*
 * Supplies a ConfigRequestManager built by NetworkModule.INSTANCE.createRemoteConfigSync from
 * schedulers, the flavor config, remote endpoints, a config mirror writer and app info, returned
 * through ProvisionChecks.checkProvided.
 */
package app.di;

import app.config.ConfigMirrorWriter;

import app.config2.FlavorConfig;

import app.info.AppInfo;

import app.setup.ConfigRequestManager;

import com.jaltevio.news.remote.RemoteService;

import inject.BindingFactory;

import provision.ProvisionChecks;

import scheduling.SchedulerProvider;

public final class RemoteApiProvider implements BindingFactory {
    /**
     * All five arguments pass through unchanged and in the order received.
     */
    public static ConfigRequestManager provide(SchedulerProvider schedulerProvider, FlavorConfig appConfig, RemoteService.Endpoints remoteConfig, ConfigMirrorWriter processor, AppInfo appInfo) {
        return ProvisionChecks.checkProvided(NetworkModule.INSTANCE.createRemoteConfigSync(schedulerProvider, appConfig, remoteConfig, processor, appInfo));
    }
}
