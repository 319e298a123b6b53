package app.staging

import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import app.util.UriUtils
import com.facebook.AccessToken
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.HttpMethod
import java.io.File
import java.io.FileNotFoundException

/**
 * Provides utility methods for creating [GraphRequest]s that will upload images to the staging area.
 */
object ImageStaging {
  /**
   * Creates a [GraphRequest] to upload an image Uri content stream to the staging resources
   * endpoint.
   *
   * @param [accessToken] The access token to use for this request, or `null` to use the current
   * active token.
   * @param [imageUri] The `file://` or `content://` Uri to the image data
   * @param [callback] A callback to be notified upon request completion.
   * @return A [GraphRequest] that is set up to upload the image.
   * @throws FacebookException If the Uri protocol is unsupported.
   */
  @JvmStatic
  @Throws(FileNotFoundException::class)
  fun createUriRequest(
      accessToken: AccessToken?,
      imageUri: Uri,
      callback: GraphRequest.Callback?): GraphRequest {
    val path: String? = imageUri.path
    return if (UriUtils.isFileUri(imageUri) && path != null) {
      // The file is opened now, so a missing file throws FileNotFoundException before any request
      // exists.
      createFileRequest(accessToken, File(path), callback)
    } else if (UriUtils.isContentUri(imageUri)) {
      // A content Uri is wrapped without being opened. The MIME type is always image/png, whatever
      // the stream holds.
      val resource: GraphRequest.ParcelableResourceWithMimeType<Uri> =
          GraphRequest.ParcelableResourceWithMimeType(
              imageUri,
              "image/png")
      // Capacity 1, because the bundle only ever carries the "file" parameter.
      val parameters: Bundle = Bundle(1)
      parameters.putParcelable("file", resource)
      GraphRequest(
          accessToken,
          "me/staging_resources",
          parameters,
          HttpMethod.POST,
          callback)
    } else {
      throw FacebookException(
          "The image Uri must be either a file:// or content:// Uri")
    }
  }

  /**
   * Creates a [GraphRequest] to upload an image file contents to the staging resources endpoint.
   * The file is opened for reading when the request is created.
   *
   * @param [accessToken] The access token to use for this request, or `null` to use the current
   * active token.
   * @param [file] The `File` object to the file containing the image
   * @param [callback] A callback to be notified upon request completion.
   * @return A [GraphRequest] that is set up to upload the image.
   * @throws FileNotFoundException
   */
  @JvmStatic
  @Throws(FileNotFoundException::class)
  fun createFileRequest(
      accessToken: AccessToken?, file: File?, callback: GraphRequest.Callback?): GraphRequest {
    // The descriptor is opened read-only at creation, and nothing in this method closes it. A
    // missing file throws FileNotFoundException.
    val descriptor: ParcelFileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
    // As with content Uris, the MIME type is fixed to image/png.
    val resource: GraphRequest.ParcelableResourceWithMimeType<ParcelFileDescriptor> =
        GraphRequest.ParcelableResourceWithMimeType(
            descriptor,
            "image/png")
    val parameters: Bundle = Bundle(1)
    parameters.putParcelable("file", resource)
    return GraphRequest(
        accessToken,
        "me/staging_resources",
        parameters,
        HttpMethod.POST,
        callback)
  }
}
