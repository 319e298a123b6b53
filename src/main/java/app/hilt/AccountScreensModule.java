/*
 * Groups the account and sign-in Hilt bindings into three modules, one for each component level
 * they are installed in. ActivityBindings puts each account view model's class into Hilt's view
 * model key set, and ViewModels maps the same class to the view model itself, so the two lists
 * must name the same classes. ViewModels also builds the database health executor and the
 * ValueSource. FragmentBindings supplies two fragment-level objects, one built from the activity
 * and one from a project provider.
 */
package app.hilt;

import android.app.Activity;

import androidx.lifecycle.ViewModel;

import com.jaltevio.auth.ui.accountcreated.AccountCreatedViewModel;
import com.jaltevio.auth.ui.deleteaccount.DeleteAccountViewModel;
import com.jaltevio.auth.ui.emailverification.EmailVerificationViewModel;
import com.jaltevio.auth.ui.forgotpassword.ForgotPasswordViewModel;
import com.jaltevio.auth.ui.logindialog.LoginDialogViewModel;
import com.jaltevio.auth.ui.loginemail.LoginEmailViewModel;
import com.jaltevio.auth.ui.loginregister.LoginOrRegisterViewModel;
import com.jaltevio.auth.ui.registeremail.RegisterEmailViewModel;
import com.jaltevio.auth.ui.updatepassword.UpdatePasswordViewModel;
import com.jaltevio.auth.ui.username.UsernameViewModel;
import com.jaltevio.myaccount.ui.devoptions.dbhealth.DbHealthExecutor;
import com.jaltevio.myaccount.ui.devoptions.dbhealth.DbHealthViewModel;
import com.jaltevio.myaccount.ui.myaccount.MyAccountViewModel;
import com.jaltevio.myaccount.ui.profile.ProfileViewModel;
import com.jaltevio.subscription.ui.SubscriptionViewModel;

import android.content.Context;

import com.squareup.moshi.Moshi;

import analytics.SettingsTracker;
import app.article.cache.AuthorStore;
import app.article.cache.ContentStore;
import app.article.cache.ImageContentTypeHelper;
import app.article.cache.OnboardingDao;
import app.article.cache.PhotoGalleryContentTypeHelper;
import app.article.cache.TopicStore;
import app.articles.ArticleDao;
import app.cleandb.ActivityCounter;
import app.di.ContentRepositoryProvider;
import app.di.ContextProvider;
import app.mirror.cache.MirrorDatabaseHelper;
import bookmarks.BookmarksRepository;
import crashreporting.CrashlyticsLogger;
import data.repository.TimestampStore;
import data.storage.StorageStatsProvider;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import news.ui.state.ArticleRef;
import scheduler.JobScheduler;
import app.auth.ErrorMapper;
import app.di2.ConfigStoreProvider;
import app.di2.TeaserRepositoryProvider;
import app.auth.navigation.ForgotPasswordNavigator;
import app.form.ValueSource;
import app.resources.AuthRepository;
import app.ump.UmpFactory;
import app.ump.UmpNavigationFactory;
import app.views.LoadingView;
import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;
import scheduling.SchedulerProvider;

/**
 * The sign-in and account screens' bindings: the login and register flow, forgot and
 * update password, e-mail verification, the SSO prompt and username dialogs, delete account, my
 * account with profile, web content and dev options, and the paywall; each through the project's
 * own providers where it has one.
 */
public final class AccountScreensModule {
  /**
   * The outer class only groups the nested modules and is never created; it is not a module
   * itself.
   */
  private AccountScreensModule() {}

  /**
   * Fragment level: the my account screen's menu actions (theme, consent form, share) for its activity, the
   * forgot-password flow's navigator.
   */
  @Module
  public abstract static class FragmentBindings {
    /**
     * The method has no scope annotation, so each request builds a new UmpFactory and a new
     * navigation for the same activity. The Activity parameter is provided by the parent activity
     * level.
     */
    @Provides
    static LoadingView accountMenu(Activity activity, SettingsTracker tracker) {
      return new UmpFactory().createConsentScreen(activity, tracker, UmpNavigationFactory.INSTANCE.createUmpNavigation(activity));
    }

    /**
     * Takes nothing from the graph; the navigator is whatever ConfigStoreProvider.provide()
     * returns.
     */
    @Provides
    static ForgotPasswordNavigator forgotPasswordNavigator() {
      return ConfigStoreProvider.provide();
    }
  }

  /** Activity level: the keys of the view models Hilt's factory makes. */
  @Module
  public abstract static class ActivityBindings {
    /**
     * Each method here returns true, which marks its class in the key set Hilt's view model
     * factory consults. LazyClassKey keys by class name, so the view model class is not loaded
     * while the set is built.
     */
    @Provides @IntoMap @LazyClassKey(AccountCreatedViewModel.class) @HiltViewModelMap.KeySet
    static Boolean accountCreatedKey() { return true; }

    @Provides @IntoMap @LazyClassKey(DeleteAccountViewModel.class) @HiltViewModelMap.KeySet
    static Boolean deleteAccountKey() { return true; }

    @Provides @IntoMap @LazyClassKey(EmailVerificationViewModel.class) @HiltViewModelMap.KeySet
    static Boolean emailVerificationKey() { return true; }

    @Provides @IntoMap @LazyClassKey(ForgotPasswordViewModel.class) @HiltViewModelMap.KeySet
    static Boolean forgotPasswordKey() { return true; }

    @Provides @IntoMap @LazyClassKey(LoginDialogViewModel.class) @HiltViewModelMap.KeySet
    static Boolean loginDialogKey() { return true; }

    @Provides @IntoMap @LazyClassKey(LoginEmailViewModel.class) @HiltViewModelMap.KeySet
    static Boolean loginEmailKey() { return true; }

    @Provides @IntoMap @LazyClassKey(LoginOrRegisterViewModel.class) @HiltViewModelMap.KeySet
    static Boolean loginOrRegisterKey() { return true; }

    @Provides @IntoMap @LazyClassKey(RegisterEmailViewModel.class) @HiltViewModelMap.KeySet
    static Boolean registerEmailKey() { return true; }

    @Provides @IntoMap @LazyClassKey(UpdatePasswordViewModel.class) @HiltViewModelMap.KeySet
    static Boolean updatePasswordKey() { return true; }

    @Provides @IntoMap @LazyClassKey(UsernameViewModel.class) @HiltViewModelMap.KeySet
    static Boolean usernameKey() { return true; }

    @Provides @IntoMap @LazyClassKey(MyAccountViewModel.class) @HiltViewModelMap.KeySet
    static Boolean myAccountKey() { return true; }

    @Provides @IntoMap @LazyClassKey(ProfileViewModel.class) @HiltViewModelMap.KeySet
    static Boolean profileKey() { return true; }

    @Provides @IntoMap @LazyClassKey(SubscriptionViewModel.class) @HiltViewModelMap.KeySet
    static Boolean subscriptionKey() { return true; }

    @Provides @IntoMap @LazyClassKey(DbHealthViewModel.class) @HiltViewModelMap.KeySet
    static Boolean dbHealthKey() { return true; }
  }

  /** ViewModel level: the view models and what only they take. */
  @Module
  public abstract static class ViewModels {
    @Binds @IntoMap @LazyClassKey(AccountCreatedViewModel.class) @HiltViewModelMap
    abstract ViewModel accountCreated(AccountCreatedViewModel viewModel);

    @Binds @IntoMap @LazyClassKey(DeleteAccountViewModel.class) @HiltViewModelMap
    abstract ViewModel deleteAccount(DeleteAccountViewModel viewModel);

    @Binds @IntoMap @LazyClassKey(EmailVerificationViewModel.class) @HiltViewModelMap
    abstract ViewModel emailVerification(EmailVerificationViewModel viewModel);

    @Binds @IntoMap @LazyClassKey(ForgotPasswordViewModel.class) @HiltViewModelMap
    abstract ViewModel forgotPassword(ForgotPasswordViewModel viewModel);

    @Binds @IntoMap @LazyClassKey(LoginDialogViewModel.class) @HiltViewModelMap
    abstract ViewModel loginDialog(LoginDialogViewModel viewModel);

    @Binds @IntoMap @LazyClassKey(LoginEmailViewModel.class) @HiltViewModelMap
    abstract ViewModel loginEmail(LoginEmailViewModel viewModel);

    @Binds @IntoMap @LazyClassKey(LoginOrRegisterViewModel.class) @HiltViewModelMap
    abstract ViewModel loginOrRegister(LoginOrRegisterViewModel viewModel);

    @Binds @IntoMap @LazyClassKey(RegisterEmailViewModel.class) @HiltViewModelMap
    abstract ViewModel registerEmail(RegisterEmailViewModel viewModel);

    @Binds @IntoMap @LazyClassKey(UpdatePasswordViewModel.class) @HiltViewModelMap
    abstract ViewModel updatePassword(UpdatePasswordViewModel viewModel);

    @Binds @IntoMap @LazyClassKey(UsernameViewModel.class) @HiltViewModelMap
    abstract ViewModel username(UsernameViewModel viewModel);

    @Binds @IntoMap @LazyClassKey(MyAccountViewModel.class) @HiltViewModelMap
    abstract ViewModel myAccount(MyAccountViewModel viewModel);

    @Binds @IntoMap @LazyClassKey(ProfileViewModel.class) @HiltViewModelMap
    abstract ViewModel profile(ProfileViewModel viewModel);

    @Binds @IntoMap @LazyClassKey(SubscriptionViewModel.class) @HiltViewModelMap
    abstract ViewModel subscription(SubscriptionViewModel viewModel);

    @Binds @IntoMap @LazyClassKey(DbHealthViewModel.class) @HiltViewModelMap
    abstract ViewModel dbHealth(DbHealthViewModel viewModel);

    /**
     * DB health: the database stats, the clean-up the clean job runs (with its attempt and success times) and
     * bookmarks.db, whose storage is also the bookmarks' article list; the screen's results come back on the main thread.
     */
    @Provides
    static DbHealthExecutor dbHealthExecutor(Context context, BookmarksRepository bookmarks, MirrorDatabaseHelper helper,
        TopicStore topics, OnboardingDao onboarding, ArticleDao articleDao, ContentStore contents,
        PhotoGalleryContentTypeHelper galleries, ImageContentTypeHelper images, ArticleRef locker,
        CrashlyticsLogger crashlytics, JobScheduler jobs, ActivityCounter activities, Moshi moshi, CoroutineDispatcher io) {
      // The same TimestampStore instance goes both to the executor and to the content repository,
      // so both work on one store.
      TimestampStore cleanStats = ContextProvider.provide(context);
      // A fresh AuthorStore over the database helper, made here rather than taken from the graph,
      // and shared by the storage stats provider and the content repository below.
      AuthorStore authors = new AuthorStore(helper);
      // The cast assumes the bound BookmarksRepository is also an articles.ArticleRepository; if
      // it is not, a ClassCastException is thrown when the executor is requested. The method has
      // no scope annotation, so every injection builds a new executor, stats provider and content
      // repository. Dispatchers.getMain() is passed as the main dispatcher, and the injected
      // unqualified dispatcher is passed after it.
      return new DbHealthExecutor((articles.ArticleRepository) bookmarks, cleanStats,
          new StorageStatsProvider(helper, topics, onboarding, articleDao, contents, galleries, images, authors), moshi,
          ContentRepositoryProvider.provide(helper, articleDao, locker, topics, authors, crashlytics, jobs, activities, cleanStats),
          Dispatchers.getMain(), io);
    }

    /**
     * Built by TeaserRepositoryProvider from the auth repository, error mapper and schedulers; the
     * method is unscoped, so each injection gets its own instance.
     */
    @Provides
    static ValueSource tokenRepository(AuthRepository authRepository, ErrorMapper errorMapper, SchedulerProvider schedulers) {
      return TeaserRepositoryProvider.provide(authRepository, errorMapper, schedulers);
    }
  }
}
