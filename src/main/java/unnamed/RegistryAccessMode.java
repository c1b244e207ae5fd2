package unnamed;

/**
 * Access asked for when a registry key is opened: reading values needs READ, changing them or
 * deleting the key needs WRITE.
 */
public enum RegistryAccessMode {
    READ,
    WRITE
}
