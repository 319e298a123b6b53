package app.article.meta

import androidx.annotation.VisibleForTesting
import app.articles.EncodedAuthors
import app.articles.ifNotEmpty
import com.jaltevio.news.remote.model.ArticleMetadataDto

object ListCodec {

    /**
     * Splits a delimited string into a list. Null pointer safe as it returns an empty list if the
     * input text is null.
     */
    internal fun splitDelimited(encodedContent: String?, delimiter: Char): List<String> {
        // Splitting an empty string gives one empty element, not an empty list.
        return encodedContent?.split(delimiter) ?: listOf()
    }

    /**
     * Builds the metadata fields for a list of authors in the form of delimiter separated values.
     */
    internal fun buildAuthorFields(authorList: List<ArticleMetadataDto.Author>?, delimiter: Char): EncodedAuthors {

        var authorNames = StringBuilder()
        var authorIds = StringBuilder()
        var authorImageUrls = StringBuilder()
        var authorJobTitles = StringBuilder()

        // Null fields become empty strings, so the four strings keep matching positions. For
        // example, authors (id 1, "A") and (id null, "B") with ',' give ids "1," and names "A,B".
        // A null list gives four empty strings.
        authorList?.forEachIndexed { index, author ->
            authorNames.append("${author.name ?: ""}")
            authorIds.append("${author.id ?: ""}")
            authorImageUrls.append("${author.imageUrl ?: ""}")
            authorJobTitles.append("${author.jobTitle ?: ""}")

            // Don't add the delimiter for the last element in the list
            if (index < authorList.size - 1) {
                authorNames.append("$delimiter")
                authorIds.append("$delimiter")
                authorImageUrls.append("$delimiter")
                authorJobTitles.append("$delimiter")
            }
        }

        // Ids come first here, ahead of names.
        return EncodedAuthors(
                authorIds.toString(),
                authorNames.toString(),
                authorImageUrls.toString(),
                authorJobTitles.toString()
        )
    }

    /**
     * Removes the delimiter from the end of the string, if it ends with one.
     */
    @VisibleForTesting
    internal fun String.trimTrailingDelimiter(delimiter: Char): String {
        // last() throws on an empty string. Only one trailing delimiter is removed.
        return if (this.last() == delimiter) {
            this.substring(0, this.length -1)
        }
        else this
    }

    /**
     * Joins a string list into a delimited string.
     */
    fun joinDelimited(list: List<String>, delimiter: Char): String {
        return list.ifNotEmpty(
                { result ->
                    var carry = ""
                    // For example, ["a", "b"] with ',' gives "a,b," and then "a,b". carry is empty
                    // only when the list is empty.
                    result.forEach { carry += "$it$delimiter" }
                    carry.trimTrailingDelimiter(delimiter)
                },
                ""
        )
    }
}
