/*
 * Gathers the injector interfaces for the app's fragments, dialogs and screens into one abstract
 * type with no members of its own. They cover puzzles, article authors and detail, the auth flows
 * (account created, email verification, forgot password, login, register, update password),
 * bookmarks, discover and followed tags, gallery photos and lists, account and developer options,
 * WelveRix, podcasts and the mini player, the subscription bottom sheet, topics and the video
 * players. Alongside them sit components.FragmentLevel, the DefaultFactories fragment entry, the
 * view-with-fragment component builder entry point and ui.ComponentMarker.
 */
package app.hilt;

import com.jaltevio.auth.ui.emailverification.EmailVerificationPromptInjector;
import com.jaltevio.auth.ui.emailverification.EmailVerificationResultInjector;
import com.jaltevio.auth.ui.forgotpassword.ForgotPasswordResultInjector;
import com.jaltevio.myaccount.ui.myaccount.MyAccountFragmentInjector;

import dagger.hilt.android.internal.managers.ViewComponentManager;

import subscription.ui.BottomSheetInjector;

import article.author.DialogInjector;
import article.author.FragmentInjector;
import com.jaltevio.article.puzzle.PuzzleFragmentInjector;
import com.jaltevio.gallery.detail.PhotoDetailEntryPoint;
import com.jaltevio.gallery.detail.PhotoDetailFragmentInjector;
import com.jaltevio.bookmarks.ui.BookmarksFragmentInjector;
import com.jaltevio.discover.ui.discover.DiscoverFragmentInjector;
import app.auth3.HiltFragmentInjector;
import app.discover.FollowedTagsFragmentInjector;
import app.login.dialog.DialogFragmentInjector;

/**
 * It lists both DialogFragmentInjector and BottomSheetInjector, so an object of this type
 * satisfies the casts in ComponentDialogFragment.inject and ComponentBottomSheetFragment.inject.
 * Because the class is abstract, it leaves any abstract inject method it inherits to a concrete
 * subclass; adding an interface here adds methods that subclass must provide.
 */
public abstract class ScreenEntryPointBase implements PuzzleFragmentInjector, DialogInjector, FragmentInjector, app.article.ArticleInjector, app.articledetail2.ArticleDetailInjector, com.jaltevio.auth.ui.accountcreated.AccountCreatedFragmentInjector, authscreens.AuthScreenInjector, com.jaltevio.auth.ui.emailverification.EmailVerificationFragmentInjector, com.jaltevio.auth.ui.emailverification.EmailVerificationScreenInjector, com.jaltevio.auth.ui.emailverification.EmailVerificationStepInjector, EmailVerificationPromptInjector, EmailVerificationResultInjector, com.jaltevio.auth.ui.forgotpassword.ForgotPasswordFragmentInjector, com.jaltevio.auth.ui.forgotpassword.ForgotPasswordFormInjector, ForgotPasswordResultInjector, DialogFragmentInjector, com.jaltevio.auth.ui.loginemail.LoginEmailFragmentInjector, com.jaltevio.auth.ui.loginregister.LoginRegisterFragmentInjector, com.jaltevio.auth.ui.registeremail.RegisterEmailFragmentInjector, com.jaltevio.auth.ui.registeremail.form.RegisterEmailFormInjector, com.jaltevio.auth.ui.updatepassword.UpdatePasswordFragmentInjector, com.jaltevio.auth.ui.updatepassword.UpdatePasswordFormInjector, HiltFragmentInjector, BookmarksFragmentInjector, DiscoverFragmentInjector, discoverui.DiscoverScreenInjector, FollowedTagsFragmentInjector, PhotoDetailFragmentInjector, PhotoDetailEntryPoint, com.jaltevio.gallery.list.GalleryListFragmentInjector, com.jaltevio.myaccount.ui.devoptions.DevOptionsFragmentInjector, com.jaltevio.myaccount.ui.devoptions.dbhealth.DbHealthFragmentInjector, com.jaltevio.myaccount.ui.devoptions.remoteconfig.RemoteConfigFragmentInjector, com.jaltevio.myaccount.ui.feedback.FeedbackFragmentInjector, MyAccountFragmentInjector, com.jaltevio.myaccount.ui.profile.ProfileFragmentInjector, com.jaltevio.myaccount.ui.webcontent.WebContentFragmentInjector, com.jaltevio.welverix.ui.WelveRixFragmentInjector, podcast.PodcastFragmentInjector, com.jaltevio.podcast.ui.player.fullscreen.FullscreenPlayerFragmentInjector, podcast.miniplayer.MiniPlayerFragmentInjector, BottomSheetInjector, app.topic.page.TopicPageFragmentInjector, com.jaltevio.topic.ui.pager.TopicPagerFragmentInjector, com.jaltevio.topic.ui.single.SingleTopicFragmentInjector, com.jaltevio.video.jwplayer.JwPlayerFragmentInjector, com.jaltevio.video.youtube.YouTubeFragmentInjector, components.FragmentLevel, viewmodel.DefaultFactories.FragmentEntry, ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, ui.ComponentMarker {
}
