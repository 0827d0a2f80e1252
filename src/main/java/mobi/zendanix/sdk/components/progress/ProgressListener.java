package mobi.zendanix.sdk.components.progress;

/**
 * What an HttpRequest shows while it runs and closes when its reply has come.
 */
public interface ProgressListener {

    void show();

    void close();
}
