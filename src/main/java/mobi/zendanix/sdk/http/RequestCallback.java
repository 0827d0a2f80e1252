package mobi.zendanix.sdk.http;

/**
 * Receives the outcome of an HttpRequest on the main thread.
 */
public interface RequestCallback<T> {

    void onResult(T object);

    void onFailure(int errorCode, String message);
}
