/*
 * Bootstrap actions for the podcast list store; Initialize is the only one.
 */
package podcast

internal sealed class PodcastListAction {
  object Initialize : PodcastListAction()
}
