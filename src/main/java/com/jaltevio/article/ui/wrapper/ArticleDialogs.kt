/*
 * Builds the article screen's dialogs. Four error dialogs share createErrorView, which makes a
 * themed text view with an error icon above the message; each builder only sets the message and
 * wires the caller's listeners to its buttons. The text resize dialog is pinned near the bottom of
 * the screen with a slightly translucent background. The progress dialog is an untitled window
 * with a transparent background around its layout.
 */
package com.jaltevio.article.ui.wrapper

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.Window
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.widget.TextViewCompat
import app.resource.DimenRes
import app.resource.LayoutRes2 as LayoutRes
import app.resource.StringRes2 as StringRes
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.resources3.DrawableRes2 as DrawableRes
import app.resources3.StyleIds
import uiutils.toOffset

internal object ArticleDialogs {
    /**
     * Builds a new view on every call, because one view cannot sit inside two dialogs. Wrapping
     * the context with Text_H6 makes the TextView pick up that style's attributes. The view has
     * side and top padding but no bottom padding.
     */
    private fun createErrorView(context: Context): TextView {
        return TextView(ContextThemeWrapper(context, StyleIds.Text_H6)).also { textView ->
            val padding = context.resources.getDimensionPixelSize(app.resources3.DimenRes.general_error_gap_big)
            val paddingVertical = context.resources.getDimensionPixelSize(app.resources3.DimenRes.general_error_gap_extra_big)
            val iconSize = context.resources.getDimensionPixelSize(DimenRes.error_push_article_dialog_icon)

            textView.setPaddingRelative(
                padding, paddingVertical, padding, 0
            )

            val icon = AppCompatResources.getDrawable(
                textView.context, DrawableRes.ic_general_error_no_connection
            )

            // setCompoundDrawablesRelative keeps whatever bounds the drawable already has, so
            // without this the icon would be drawn at zero size. If the drawable fails to load it
            // is null, and the text is shown without an icon.
            icon?.setBounds(0, 0, iconSize, iconSize)
            // The second slot is the top one, so the icon sits above the message text.
            TextViewCompat.setCompoundDrawablesRelative(textView, null, icon, null, null)
            // The side padding is reused as the gap between the icon and the text.
            textView.compoundDrawablePadding = padding
        }
    }

    fun createNoArticleDialog(
        context: Context,
        listener: DialogInterface.OnClickListener
    ): Dialog {
        return MaterialAlertDialogBuilder(context)
            .setView(createErrorView(context).also {
                it.text = context.getString(StringRes.dialog_error_no_article_available)
            })
            .setPositiveButton(StringRes.article_error_push_dismiss, listener)
            .create()
    }

    /**
     * Dismiss is placed on the positive button and retry on the negative one, so a caller must
     * pass onRetry and onDismiss in this order and not by button position.
     */
    fun createNoArticleRetryDialog(
        context: Context,
        onRetry: DialogInterface.OnClickListener,
        onDismiss: DialogInterface.OnClickListener
    ): Dialog {
        return MaterialAlertDialogBuilder(context)
            .setView(createErrorView(context).also {
                it.text = context.getString(StringRes.dialog_error_no_article_with_retry)
            })
            .setPositiveButton(StringRes.article_error_push_dismiss, onDismiss)
            .setNegativeButton(StringRes.article_error_push_retry, onRetry)
            .create()
    }

    fun createOfflineRetryDialog(
        context: Context,
        onRetry: DialogInterface.OnClickListener,
        onDismiss: DialogInterface.OnClickListener
    ): Dialog {
        return MaterialAlertDialogBuilder(context)
            .setView(createErrorView(context).also {
                it.text =
                    context.getString(StringRes.dialog_error_user_offline_with_retry)
            })
            .setPositiveButton(StringRes.article_error_push_dismiss, onDismiss)
            .setNegativeButton(StringRes.article_error_push_retry, onRetry)
            .create()
    }

    /**
     * Same layout as the no-article dialog, with one dismiss button.
     */
    fun createNoCommentsDialog(
        context: Context,
        listener: DialogInterface.OnClickListener
    ): Dialog {
        return MaterialAlertDialogBuilder(context)
            .setView(createErrorView(context).also {
                it.text = context.getString(StringRes.dialog_error_no_comments_available)
            })
            .setPositiveButton(StringRes.article_error_push_dismiss, listener)
            .create()
    }

    fun createTextResizeDialog(
        context: Context,
        onConfirmListener: DialogInterface.OnClickListener,
        onDismissListener: DialogInterface.OnClickListener,
        onResetListener: DialogInterface.OnClickListener,
        onCancelListener: DialogInterface.OnCancelListener
    ): Dialog {
        // The layout is passed as a resource id, so the dialog inflates its own copy. Cancelling
        // by back press or an outside tap goes to onCancelListener, not to any button listener.
        val alertDialog =
            MaterialAlertDialogBuilder(context, StyleIds.MaterialDialogOverlay).setTitle(StringRes.text_resize_dialog_title)
                .setPositiveButton(StringRes.text_resize_dialog_confirm, onConfirmListener)
                .setNegativeButton(StringRes.text_resize_dialog_dismiss, onDismissListener)
                .setNeutralButton(StringRes.text_resize_dialog_reset, onResetListener)
                .setOnCancelListener(onCancelListener)
                .setView(LayoutRes.dialog_text_resize)
        // 240 out of 255 makes the builder's background slightly translucent. It must be set
        // before create, which is the point where the background is applied.
        alertDialog.background?.alpha = 240
        return alertDialog.create().also { dialog ->
            val bottomMargin = context.resources.getDimensionPixelSize(DimenRes.text_resize_dialog_bottom_margin)
            // A Dialog has its window once it is constructed. The changed attributes only take
            // effect when they are assigned back to the window.
            val windowParams = dialog.window!!.attributes
            windowParams.gravity = Gravity.BOTTOM
            // With BOTTOM gravity, y is measured upward from the bottom edge, which lifts the
            // dialog by the bottom margin.
            windowParams.y = toOffset(bottomMargin)
            dialog.window!!.attributes = windowParams
        }
    }

    @Suppress("DEPRECATION")
    fun createProgressDialog(context: Context): Dialog {
        return Dialog(context).apply {
            // This must come before setContentView, because window features cannot be requested
            // after content has been added.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setContentView(LayoutRes.progress_dialog_view)
            // Back press cancels the dialog, but a tap outside it does not.
            setCancelable(true)
            setCanceledOnTouchOutside(false)
        }
    }
}
