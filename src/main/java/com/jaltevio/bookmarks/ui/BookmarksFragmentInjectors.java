/*
 * Static setters that each write one dependency straight into a field of a BookmarksFragment, so
 * those fields must stay visible within this package. Each method stores its second argument as
 * given and overwrites any earlier value. None of them reads another field, so the methods can run
 * in any order.
 */
package com.jaltevio.bookmarks.ui;

import app.config2.FlavorConfig;

import app.crop.ImageCropResolver;

import app.views.ArticleView;

import config2.FeatureConfig;

import app.dateformat.DateFormatter;

public final class BookmarksFragmentInjectors {
    public static void injectRepository(BookmarksFragment fragment, ImageCropResolver imageCropResolver) {
        fragment.imageCropResolver = imageCropResolver;
    }

    public static void injectTracker(BookmarksFragment fragment, FeatureConfig cfg) {
        fragment.featureConfig = cfg;
    }

    public static void injectNavigator(BookmarksFragment fragment, ArticleView articleView) {
        fragment.articleView = articleView;
    }
    public static void injectViewModelFactory(BookmarksFragment fragment, DateFormatter viewModelFactory) {
        fragment.dateFormatter = viewModelFactory;
    }
    public static void injectEventsHandler(BookmarksFragment fragment, FlavorConfig eventsHandler) {
        fragment.flavorConfig = eventsHandler;
    }

}
