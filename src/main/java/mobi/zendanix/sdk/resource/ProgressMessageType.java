package mobi.zendanix.sdk.resource;

/**
 * What a progress overlay waits for.
 */
public enum ProgressMessageType {
    initialize, login, register, pay
}
