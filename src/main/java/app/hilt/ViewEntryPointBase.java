/*
 * Joins components.ViewModelLevel, the ViewModelFactorySupport entry and ui.ComponentMarker in one
 * type with no members.
 */
package app.hilt;

public abstract class ViewEntryPointBase implements components.ViewModelLevel, viewmodel.ViewModelFactorySupport.Entry, ui.ComponentMarker {
}
