package app.position

import androidx.recyclerview.widget.LinearLayoutManager

/** A list screen that tells where its list is scrolled to. */
interface PositionProvider {
    fun getLayoutManager(): LinearLayoutManager

    /** One that also says whether the bottom toolbar may show now. */
    interface ToolbarVisibility : PositionProvider {
        fun shouldShowBottomToolbar(): Boolean
    }
}
