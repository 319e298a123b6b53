/*
 * Holds one flag's default and user selections, and which of the two currently applies.
 */
package app.article.cache

data class TacoFlags(
  val key: String,
  val name: String,
  val topicGroup: String,
  val defaultSelection: Int,
  val userSelection: Int,
  val selectable: Int,
  val resetValuesToDefault: Boolean = false
) {


  /**
   * When resetValuesToDefault is true, the default wins; with default 2, user 5 and reset true it
   * gives 2, and otherwise 5.
   */
  val selection
    get() = if (resetValuesToDefault) defaultSelection else userSelection
}
