/*
 * Shows one profile field as a value text with an optional icon, description and reset button,
 * inflated into this ConstraintLayout through a view binding. Callers pick one of the three show
 * methods. showIconAndValue also reveals the reset button, hides the description and rewrites
 * constraints so the value lines up with the icon's top. The other two show methods only set the
 * icon and texts, so those changes stay on this instance.
 */
package com.jaltevio.myaccount.ui.profile.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.jaltevio.myaccount.databinding.ViewProfileEntryBinding
import myaccount.R

class ProfileEntryView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    /**
     * Inflating with this as parent attaches the layout's views directly under this
     * ConstraintLayout.
     */
    private var binding = ViewProfileEntryBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Reads the value view's current text, so it reflects whichever show method ran last.
     */
    val value: CharSequence
        get() = binding.trinityMirrorProfileFieldValue.text

    /**
     * Copies the current constraints, pins the value's top to the icon's top, clears its bottom
     * margin and applies the result back to this layout.
     */
    private fun constrainValueToIcon() {
        ConstraintSet().run {
            clone(this@ProfileEntryView)
            with(R.id.trinity_mirror_profile_field_value) {
                connect(this, ConstraintSet.TOP, R.id.trinity_mirror_profile_field_icon, ConstraintSet.TOP)
                setMargin(this, ConstraintSet.BOTTOM, 0)
            }
            applyTo(this@ProfileEntryView)
        }
    }

    private fun setIcon(@DrawableRes icon: Int) {
        // -1 means no icon; INVISIBLE rather than GONE keeps the icon's space, so constraints that
        // reference it still hold.
        if (icon == -1) {
            binding.trinityMirrorProfileFieldIcon.visibility = View.INVISIBLE
        } else {
            binding.trinityMirrorProfileFieldIcon.visibility = View.VISIBLE
            binding.trinityMirrorProfileFieldIcon.setImageResource(icon)
        }
    }

    fun setOnResetClickListener(clickListener: OnClickListener) {
        binding.trinityMirrorProfileReset.setOnClickListener(clickListener)
    }

    /**
     * Passes -1 to setIcon, so the row keeps the icon's space but shows no image.
     */
    fun showValueAndDescription(fieldValue: String, fieldDescription: String) {
        setIcon(-1)
        setValueText(fieldValue)
        setDescriptionText(fieldDescription)
    }

    fun showIconAndValue(@DrawableRes icon: Int, fieldValue: String) {
        setIcon(icon)
        setValueText(fieldValue)
        binding.trinityMirrorProfileReset.visibility = View.VISIBLE
        binding.trinityMirrorProfileFieldDescription.visibility = View.GONE
        constrainValueToIcon()
    }

    fun showIconValueAndDescription(@DrawableRes icon: Int, fieldValue: String, fieldDescription: String) {
        setIcon(icon)
        setValueText(fieldValue)
        setDescriptionText(fieldDescription)
    }

    private fun setDescriptionText(s: String) {
        binding.trinityMirrorProfileFieldDescription.setText(s)
    }

    private fun setValueText(s: String) {
        binding.trinityMirrorProfileFieldValue.setText(s)
    }
}
