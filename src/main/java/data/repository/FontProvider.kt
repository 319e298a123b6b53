package data.repository

import android.graphics.Typeface

interface FontProvider {

  /**
   * @return The default typeface to use
   */
  fun getDefaultTypeface(): Typeface

  /**
   * Get a typeface by name
   */
  fun getTypeface(name: String): Typeface

  /**
   * Load a typeface from the given bytes
   */
  fun loadTypeface(typefaceFile: ByteArray)
}
