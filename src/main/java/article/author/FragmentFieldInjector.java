/*
 * Static setters that each write one dependency straight into a field of an AuthorsListDialog, so
 * an injector can fill an already constructed instance one field at a time. Nothing is validated,
 * so a null is stored as given.
 */
package article.author;

import app.auth4.AuthService;

import app.config2.FlavorConfig;

import app.views.SignInView;

import data.repository.AuthorRepository;
import data.repository.TopicRepository;

import kotlinx.coroutines.CoroutineDispatcher;

import analytics.ArticleAnalyticsRepository;

public final class FragmentFieldInjector {

    /**
     * Writes the dispatcher to the instance's ioContext field.
     */
    public static void setCoroutineScope(AuthorsListDialog instance, CoroutineDispatcher value) {
        instance.ioContext = value;
    }

    public static void setAuthorRepository(AuthorsListDialog instance, AuthorRepository value) {
        instance.authorRepository = value;
    }

    public static void setTopicRepository(AuthorsListDialog instance, TopicRepository value) {
        instance.topicRepository = value;
    }

    public static void setAuthNavigation(AuthorsListDialog instance, SignInView value) {
        instance.authNavigation = value;
    }

    public static void setAnalyticsRepository(AuthorsListDialog instance, ArticleAnalyticsRepository value) {
        instance.analyticsRepository = value;
    }

    /**
     * Writes the FlavorConfig value to the userRepository field.
     */
    public static void setUserRepository(AuthorsListDialog instance, FlavorConfig value) {
        instance.userRepository = value;
    }

    public static void setSsoRepository(AuthorsListDialog instance, AuthService value) {
        instance.ssoRepository = value;
    }
}
