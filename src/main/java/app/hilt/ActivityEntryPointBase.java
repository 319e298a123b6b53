/*
 * Gathers many interfaces under one abstract type with no members of its own. They are injectors
 * named for the puzzle, article wrapper, forgot-password, login/register, external, main,
 * WelveRix, notifications and fullscreen player activities, together with
 * components.ActivityLevel, the DefaultFactories activity entry, the fragment and view component
 * builder entry points, and ui.ComponentMarker.
 */
package app.hilt;

import com.jaltevio.article.puzzle.PuzzleActivityInjector;
import com.jaltevio.article.ui.wrapper.ArticleWrapperActivityInjector;

import dagger.hilt.android.internal.managers.ViewComponentManager;

public abstract class ActivityEntryPointBase implements PuzzleActivityInjector, ArticleWrapperActivityInjector, com.jaltevio.auth.ui.forgotpassword.ForgotPasswordActivityInjector, com.jaltevio.auth.ui.loginregister.LoginRegisterActivityInjector, com.jaltevio.main.ui.external.ExternalActivityInjector, com.jaltevio.main.ui.main.MainActivityInjector, com.jaltevio.welverix.ui.WelveRixActivityInjector, com.jaltevio.notifications.NotificationsActivityInjector, com.jaltevio.podcast.ui.player.fullscreen.FullscreenPlayerActivityInjector, components.ActivityLevel, viewmodel.DefaultFactories.ActivityEntry, dagger.hilt.android.internal.managers.FragmentComponentManager.FragmentComponentBuilderEntryPoint, ViewComponentManager.ViewComponentBuilderEntryPoint, ui.ComponentMarker {
}
