package mobi.zendanix.sdk.game;

/**
 * Constants shared by the SDK screens.
 */
public class Constants {

    /**
     * The prefix of a generated account, indexed by game id; index 0 is unused.
     */
    public static final String[] REGISTER_PREFIX = { "", "sm" };
}
