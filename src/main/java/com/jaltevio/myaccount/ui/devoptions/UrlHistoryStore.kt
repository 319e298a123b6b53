/*
 * Persists a history of article references and their titles in private SharedPreferences as two
 * parallel lists, each stored as a size key plus one key per index. An entry is added only when
 * the reference is a valid URL or all digits. Removal first looks for an index where both the URL
 * and the title match. Failing that, it drops the first equal title and the first equal URL
 * separately, so the lists can drift out of step.
 */
package com.jaltevio.myaccount.ui.devoptions

import android.content.Context
import android.content.SharedPreferences
import android.webkit.URLUtil

class UrlHistoryStore(context: Context) {

  companion object {
    private val digitsRegex = Regex("\\d+")
    fun matches(articleId: String): Boolean {
      return articleId.matches(digitsRegex)
    }
  }

  private val prefs: SharedPreferences = context.getSharedPreferences("mirror_developer_url_history", Context.MODE_PRIVATE)

  fun addEntry(articleReference: String, titles: String): Boolean {
    // For example, "123" passes the digit check, while "12a" is rejected unless URLUtil accepts it
    // as a URL.
    if (!URLUtil.isValidUrl(articleReference) && !matches(articleReference)) return false
    val urls = loadUrls().toMutableList()
    val urlTitle = loadTitles().toMutableList()
    urlTitle.add(titles)
    val result = urls.add(articleReference)
    saveUrls(urls)
    saveTitles(urlTitle)
    return result
  }

  fun removeEntry(url: String, titles: String): Boolean {
    val urls = loadUrls().toMutableList()
    val urlTitles = loadTitles().toMutableList()
    // getOrNull guards against the titles list being shorter than the URLs list.
    val index = urls.indices.firstOrNull { urls[it] == url && urlTitles.getOrNull(it) == titles }
    if (index != null) urlTitles.removeAt(index) else urlTitles.remove(titles)
    val wasSuccess = if (index != null) { urls.removeAt(index); true } else urls.remove(url)
    saveUrls(urls)
    saveTitles(urlTitles)
    return wasSuccess
  }

  private fun readList(id: String): List<String> {
    val list = ArrayList<String>()
    val size: Int = prefs.getInt("${id}_size", 0)
    // Keys past the stored size are never read, so stale entries left after a shorter write are
    // ignored.
    for (i in 0 until size) list.add(prefs.getString(id + i, "null") ?: "")
    return list
  }

  private fun writeList(list: List<String>, id: String): Boolean {
    prefs.edit().run {
      putInt("${id}_size", list.size)
      list.forEachIndexed { index, _ ->
        remove(id + index)
        putString(id + index, list[index])
      }
      // commit writes synchronously and returns whether the write succeeded; callers discard this
      // result.
      return commit()
    }
  }

  private fun saveTitles(urlTitles: List<String>) {
    writeList(urlTitles, "TAG_HISTORY_URL_TITLES")
  }

  private fun saveUrls(urls: List<String>) {
    writeList(urls, "TAG_HISTORY_URLS")
  }

  fun loadTitles(): List<String> {
    return readList("TAG_HISTORY_URL_TITLES")
  }

  fun loadUrls(): List<String> {
    return readList("TAG_HISTORY_URLS")
  }

}
