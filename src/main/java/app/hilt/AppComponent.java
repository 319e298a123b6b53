package app.hilt;

import androidx.hilt.work.HiltWorkerFactory;
import androidx.hilt.work.HiltWrapper_WorkerFactoryModule;

import com.solrodor.news.MirrorApp;

import javax.inject.Singleton;

import app.cleandb.ActivityCounter;
import appcontext.AppContextModule;
import dagger.Binds;
import dagger.Component;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivitySavedStateHandleModule;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.android.scopes.ActivityScoped;
import dagger.hilt.android.scopes.FragmentScoped;
import dagger.hilt.android.scopes.ServiceScoped;
import dagger.hilt.android.scopes.ViewModelScoped;
import dagger.hilt.android.scopes.ViewScoped;

/**
 * The application component (DaggerAppComponent, built by MirrorBaseApplication) and its
 * subcomponents, one per Hilt level, each on the component base of its level. Only bindings whose
 * classes compile are in it; the application level serves WorkerEntryPointBase's AppDependencies
 * and ServiceLocator, and the activity, fragment, view and service levels list, one per line, the
 * injectors of the compiled screens of ActivityEntryPointBase,
 * ScreenEntryPointBase, ArticleFragmentEntryPointBase and ServiceEntryPointBase.
 */
@Singleton
@Component(modules = {
    ReaderScreensModule.AppBindings.class,
    NavigationGraphModule.class,
    ContentSyncModule.class,
    MainScreenModule.AppBindings.class,
    TopicScreensModule.AppBindings.class,
    CoreScreensModule.AppBindings.class,
    AppContextModule.class,
    AppGraphModule.class,
    ConfigGraphModule.class,
    NetworkGraphModule.class,
    TopicGraphModule.class,
    AuthGraphModule.class,
    AnalyticsGraphModule.class,
    AppComponent.SubcomponentsModule.class,
    HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
    HiltWrapper_WorkerFactoryModule.class
})
public abstract class AppComponent implements app.di2.ServiceLocator, di.AppDependencies, di.AppComponent, CoreScreensModule.AppEntry, MirrorAppInjector, appentry.AppEntryPoint, singleton.SingletonEntryPoint, contextfix.GetContextFix.Entry, dagger.hilt.android.internal.managers.b.b_2, dagger.hilt.android.internal.managers.h_2.a_2, ui.ComponentMarker {

  /** Fills the application's fields through MirrorAppInjection, as the generated injector would. */
  @Override
  public void inject(MirrorApp app) {
    MirrorAppInjection.setDependency(app, activityCounter());
    MirrorAppInjection.setWorkerFactory(app, workerFactory());
  }

  /** The article page's views run their UI work on the main thread (the graph's unqualified dispatcher is io). */
  @Override
  public kotlinx.coroutines.CoroutineDispatcher getMainContext() {
    return kotlinx.coroutines.Dispatchers.getMain();
  }

  abstract ActivityCounter activityCounter();

  abstract HiltWorkerFactory workerFactory();

  @Module(subcomponents = {RetainedComponent.class, ServiceComponent.class})
  interface SubcomponentsModule {
    @Binds
    ActivityRetainedComponentBuilder retainedComponentBuilder(RetainedComponent.Builder builder);

    @Binds
    ServiceComponentBuilder serviceComponentBuilder(ServiceComponent.Builder builder);
  }

  /** The retained-activity level: builds the activity and ViewModel levels. */
  @ActivityRetainedScoped
  @Subcomponent(modules = {
      HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
      HiltWrapper_ActivitySavedStateHandleModule.class,
      RetainedComponent.SubcomponentsModule.class
  })
  public abstract static class RetainedComponent extends FragmentEntryPointBase {
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }

    @Module(subcomponents = {ActivityComponent.class, ViewModelComponent.class})
    interface SubcomponentsModule {
      @Binds
      ActivityComponentBuilder activityComponentBuilder(ActivityComponent.Builder builder);

      @Binds
      ViewModelComponentBuilder viewModelComponentBuilder(ViewModelComponent.Builder builder);
    }
  }

  @ViewModelScoped
  @Subcomponent(modules = {
      FollowedAuthorsModule.ViewModels.class,
      GalleryScreensModule.ViewModels.class,
      MediaScreensModule.ViewModels.class,
      MainScreenModule.ViewModels.class,
      AccountScreensModule.ViewModels.class,
      TopicScreensModule.ViewModels.class,
      ReaderScreensModule.ViewModels.class,
      HiltWrapper_HiltViewModelFactory_ViewModelModule.class
  })
  public abstract static class ViewModelComponent extends ViewEntryPointBase {
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  @ActivityScoped
  @Subcomponent(modules = {
      FollowedAuthorsModule.ActivityBindings.class,
      GalleryScreensModule.ActivityBindings.class,
      MediaScreensModule.ActivityBindings.class,
      MainScreenModule.ActivityBindings.class,
      AccountScreensModule.ActivityBindings.class,
      TopicScreensModule.ActivityBindings.class,
      ReaderScreensModule.ActivityBindings.class,
      HiltWrapper_ActivityModule.class,
      HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
      ActivityComponent.SubcomponentsModule.class
  })
  public abstract static class ActivityComponent implements
      // Activity injectors, one per line (each screen's injector is listed in ActivityEntryPointBase).
      com.jaltevio.main.ui.main.MainActivityInjector,
      com.jaltevio.main.ui.external.ExternalActivityInjector,
      com.jaltevio.welverix.ui.WelveRixActivityInjector,
      com.jaltevio.article.ui.wrapper.ArticleWrapperActivityInjector,
      com.jaltevio.article.puzzle.PuzzleActivityInjector,
      com.jaltevio.notifications.NotificationsActivityInjector,
      com.jaltevio.auth.ui.loginregister.LoginRegisterActivityInjector,
      com.jaltevio.auth.ui.forgotpassword.ForgotPasswordActivityInjector,
      com.jaltevio.podcast.ui.player.fullscreen.FullscreenPlayerActivityInjector,
      components.ActivityLevel, viewmodel.DefaultFactories.ActivityEntry, FragmentComponentManager.FragmentComponentBuilderEntryPoint, ViewComponentManager.ViewComponentBuilderEntryPoint, ui.ComponentMarker {
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }

    @Module(subcomponents = {FragmentComponent.class, ViewComponent.class})
    interface SubcomponentsModule {
      @Binds
      FragmentComponentBuilder fragmentComponentBuilder(FragmentComponent.Builder builder);

      @Binds
      ViewComponentBuilder viewComponentBuilder(ViewComponent.Builder builder);
    }
  }

  @FragmentScoped
  @Subcomponent(modules = {
      MediaScreensModule.FragmentBindings.class,
      AccountScreensModule.FragmentBindings.class,
      TopicScreensModule.FragmentBindings.class,
      FragmentComponent.SubcomponentsModule.class
  })
  public abstract static class FragmentComponent extends ScreenEntryPointBase implements
      // Fragment injectors, one per line (each screen's injector is listed in ScreenEntryPointBase).
      com.jaltevio.gallery.list.GalleryListFragmentInjector,
      com.jaltevio.gallery.detail.PhotoDetailFragmentInjector,
      com.jaltevio.gallery.detail.PhotoDetailEntryPoint,
      article.author.DialogInjector,
      com.jaltevio.video.jwplayer.JwPlayerFragmentInjector,
      com.jaltevio.video.youtube.YouTubeFragmentInjector,
      podcast.PodcastFragmentInjector,
      podcast.miniplayer.MiniPlayerFragmentInjector,
      com.jaltevio.podcast.ui.player.fullscreen.FullscreenPlayerFragmentInjector,
      com.jaltevio.topic.ui.pager.TopicPagerFragmentInjector,
      com.jaltevio.auth.ui.accountcreated.AccountCreatedFragmentInjector,
      authscreens.AuthScreenInjector,
      com.jaltevio.auth.ui.emailverification.EmailVerificationFragmentInjector,
      com.jaltevio.auth.ui.emailverification.EmailVerificationScreenInjector,
      com.jaltevio.auth.ui.emailverification.EmailVerificationStepInjector,
      com.jaltevio.auth.ui.emailverification.EmailVerificationPromptInjector,
      com.jaltevio.auth.ui.emailverification.EmailVerificationResultInjector,
      com.jaltevio.auth.ui.forgotpassword.ForgotPasswordFragmentInjector,
      com.jaltevio.auth.ui.forgotpassword.ForgotPasswordFormInjector,
      com.jaltevio.auth.ui.forgotpassword.ForgotPasswordResultInjector,
      app.login.dialog.DialogFragmentInjector,
      com.jaltevio.auth.ui.loginemail.LoginEmailFragmentInjector,
      com.jaltevio.auth.ui.loginregister.LoginRegisterFragmentInjector,
      com.jaltevio.auth.ui.registeremail.RegisterEmailFragmentInjector,
      com.jaltevio.auth.ui.registeremail.form.RegisterEmailFormInjector,
      com.jaltevio.auth.ui.updatepassword.UpdatePasswordFragmentInjector,
      com.jaltevio.auth.ui.updatepassword.UpdatePasswordFormInjector,
      app.auth3.HiltFragmentInjector,
      com.jaltevio.myaccount.ui.devoptions.DevOptionsFragmentInjector,
      com.jaltevio.myaccount.ui.devoptions.dbhealth.DbHealthFragmentInjector,
      com.jaltevio.myaccount.ui.devoptions.remoteconfig.RemoteConfigFragmentInjector,
      com.jaltevio.myaccount.ui.feedback.FeedbackFragmentInjector,
      com.jaltevio.myaccount.ui.myaccount.MyAccountFragmentInjector,
      com.jaltevio.myaccount.ui.profile.ProfileFragmentInjector,
      com.jaltevio.myaccount.ui.webcontent.WebContentFragmentInjector,
      subscription.ui.BottomSheetInjector,
      com.jaltevio.discover.ui.discover.DiscoverFragmentInjector,
      app.discover.FollowedTagsFragmentInjector,
      com.jaltevio.bookmarks.ui.BookmarksFragmentInjector,
      com.jaltevio.topic.ui.single.SingleTopicFragmentInjector,
      app.topic.page.TopicPageFragmentInjector,
      com.jaltevio.welverix.ui.WelveRixFragmentInjector,
      app.articledetail2.ArticleDetailInjector,
      app.article.ArticleInjector,
      article.author.FragmentInjector,
      com.jaltevio.article.puzzle.PuzzleFragmentInjector,
      components.FragmentLevel, viewmodel.DefaultFactories.FragmentEntry, ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, ui.ComponentMarker {
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }

    @Module(subcomponents = ViewWithFragmentComponent.class)
    interface SubcomponentsModule {
      @Binds
      ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder(ViewWithFragmentComponent.Builder builder);
    }
  }

  @ViewScoped
  @Subcomponent
  public abstract static class ViewComponent extends ArticleFragmentEntryPointBase implements components.ViewLevel, ui.ComponentMarker,
      com.jaltevio.discover.util.DiscoverViewInjector,
      // Article page views injected from their constructors (their fields have no bindings yet).
      com.jaltevio.article.fragment.leadmedia.LeadMediaInjector,
      com.jaltevio.article.fragment.leadmedia.LeadMediaFragmentInjector,
      ui.constraint.ConstraintLayoutInjector {
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  @ViewScoped
  @Subcomponent
  public abstract static class ViewWithFragmentComponent extends ReceiverEntryPointBase {
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  @ServiceScoped
  @Subcomponent(modules = {
  })
  public abstract static class ServiceComponent implements
      // Service injectors, one per line.
      com.jaltevio.podcast.service.PodcastServiceInjector,
      components.ServiceLevel, ui.ComponentMarker {
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }
}
