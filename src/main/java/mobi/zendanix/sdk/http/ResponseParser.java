package mobi.zendanix.sdk.http;

/**
 * Turns the text of a server reply into its result object; throws when the reply can't be read.
 */
public interface ResponseParser<T> {

    T parse(String response) throws Exception;
}
