/*
 * Sends a named event with one to four values, and exposes the ScriptBridge that an implementation
 * carries.
 */
package app.webbridge;

public interface EventTrigger {
 void triggerEvent(String eventName, String value);

 void triggerEvent(String eventName, String eventValueA, String eventValueB);

 void triggerEvent(String eventName, String eventValueA, String eventValueB, String eventValueC, String eventValueD);

 void triggerEvent(String eventName, String eventValueA, String eventValueB, String eventValueC);

 ScriptBridge getCallbackBridge();
}
