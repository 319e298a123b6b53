package json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

/** The app's JSON adapters: Kotlin classes are read and written through their constructors and properties. */
class JsonAdapterFactory : JsonAdapter.Factory by KotlinJsonAdapterFactory()
