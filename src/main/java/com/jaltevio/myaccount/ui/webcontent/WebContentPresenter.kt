package com.jaltevio.myaccount.ui.webcontent

/** What shows the app's web content pages (app.ump.WebContentFactory hands one out). */
interface WebContentPresenter
