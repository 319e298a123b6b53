package com.solrodor.news

import com.mippin.android.bw.m1170.R
import di.AppComponent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import androidx.startup.InitializationProvider
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import urls.TopicUrls

@RunWith(RobolectricTestRunner::class)
class MirrorAppTest {
    @Test
    fun startInjectsTheApplicationAndRunsTheInitializers() {
        val app = RuntimeEnvironment.getApplication() as MirrorApp
        // Android starts the manifest's providers with the process; androidx.startup's runs the initializers.
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        assertNotNull(app.activityCounter)
        assertNotNull(app.workerFactory)
        assertSame(app.generatedComponent(), AppComponent.get(app))
        assertEquals(app.getString(R.string.base_url), TopicUrls.baseUrl)
    }
}
