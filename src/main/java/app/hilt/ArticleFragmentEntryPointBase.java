/*
 * Abstract type with no members that joins the article view, article content, lead media, lead
 * media fragment, ConstraintLayout and discover view injectors with components.ViewLevel and
 * ui.ComponentMarker.
 */
package app.hilt;

import com.jaltevio.article.fragment.ArticleContentViewInjector;

import com.jaltevio.article.fragment.leadmedia.LeadMediaInjector;
import com.jaltevio.article.fragment.leadmedia.LeadMediaFragmentInjector;
import ui.constraint.ConstraintLayoutInjector;

public abstract class ArticleFragmentEntryPointBase implements com.jaltevio.article.fragment.ArticleViewInjector, ArticleContentViewInjector, LeadMediaInjector, LeadMediaFragmentInjector, ConstraintLayoutInjector, com.jaltevio.discover.util.DiscoverViewInjector, components.ViewLevel, ui.ComponentMarker {
}
