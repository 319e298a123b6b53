package appentry;

/** An entry point of the application-level component; its callers use no members of it. */
public interface AppEntryPoint {
}
