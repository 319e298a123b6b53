package providers

import android.content.Context
import android.graphics.Typeface
import com.mippin.android.bw.m1170.R
import data.repository.FontProvider
import java.io.File

/**
 * The icon font: a downloaded font is kept in the app's files under its resource name
 * (R.string.icons_dynamic_font) and takes the current one's place on [replaceFont].
 */
class ResourceFontProvider(private val context: Context) : FontProvider {

    private val fontFile get() = File(context.filesDir, context.getString(R.string.icons_dynamic_font))
    private val loadedFile get() = File(context.filesDir, fontFile.name + ".new")

    override fun getDefaultTypeface(): Typeface = Typeface.DEFAULT

    override fun getTypeface(name: String): Typeface {
        val file = File(context.filesDir, name)
        return if (file.exists()) Typeface.createFromFile(file) else getDefaultTypeface()
    }

    override fun loadTypeface(typefaceFile: ByteArray) {
        loadedFile.writeBytes(typefaceFile)
    }

    override fun replaceFont() {
        if (loadedFile.exists()) loadedFile.renameTo(fontFile)
    }
}
