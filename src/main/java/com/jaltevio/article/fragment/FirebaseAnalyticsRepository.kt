package com.jaltevio.article.fragment

import android.content.Context
import android.util.AttributeSet
import app.config2.FlavorConfig
import app.network.NetworkChecker
import domain.DomainChecker
import javax.inject.Inject

/**
 * The article's frame layout view (the class name is the one ArticleFragmentInjector gives it): injected
 * from its constructor through ArticleFrameLayoutBase with the fields ArticleFragmentInjector sets.
 */
class FirebaseAnalyticsRepository(context: Context, attrs: AttributeSet?) : ArticleFrameLayoutBase(context, attrs) {
    @Inject @JvmField var flavorConfig: FlavorConfig? = null
    @Inject @JvmField var domainChecker: DomainChecker? = null
    @Inject @JvmField var networkChecker: NetworkChecker? = null
}
