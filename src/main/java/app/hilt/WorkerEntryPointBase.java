/*
 * Type with no members that joins MirrorAppInjector, the app entry point, AppDependencies,
 * ServiceLocator, the singleton and context-fix entries, two Hilt manager interfaces and
 * ui.ComponentMarker.
 */
package app.hilt;

import app.di2.ServiceLocator;
import di.AppDependencies;

public abstract class WorkerEntryPointBase implements MirrorAppInjector, appentry.AppEntryPoint, AppDependencies, ServiceLocator, singleton.SingletonEntryPoint, contextfix.GetContextFix.Entry, dagger.hilt.android.internal.managers.b.b_2, dagger.hilt.android.internal.managers.h_2.a_2, ui.ComponentMarker {
}
