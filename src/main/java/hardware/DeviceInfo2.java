/*
 * Reports how many processors the Java runtime says are available.
 */
package hardware;

final class DeviceInfo2 {
    static int getProcessorCount() { return Runtime.getRuntime().availableProcessors(); }
}
