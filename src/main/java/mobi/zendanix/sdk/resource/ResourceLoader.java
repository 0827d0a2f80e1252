package mobi.zendanix.sdk.resource;

/**
 * The image loader under the name the buttons and the progress view use.
 */
public class ResourceLoader extends DrawableLoader {
}
