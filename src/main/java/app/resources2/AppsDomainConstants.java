/*
 * Holds one int compile-time constant, which Java inlines into any code that reads it.
 */
package app.resources2;

public final class AppsDomainConstants {

  public static final int apps_default_domain = 2132017189;
}
