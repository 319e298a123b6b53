/*
 * Joins the podcast service injector, components.ServiceLevel and ui.ComponentMarker in one type
 * with no members.
 */
package app.hilt;

public abstract class ServiceEntryPointBase implements com.jaltevio.podcast.service.PodcastServiceInjector, components.ServiceLevel, ui.ComponentMarker {
}
