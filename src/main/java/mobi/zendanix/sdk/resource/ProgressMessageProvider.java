/*
 * Maps each wait type to the Chinese text shown while a request runs. pay, and any value not
 * listed, falls to the default payment message.
 */
package mobi.zendanix.sdk.resource;

/**
 * The wait message of each progress overlay.
 */
public class ProgressMessageProvider {

    public static String getMessage(ProgressMessageType type) {
        switch (type) {
        case initialize:
            return "正在初始化，请稍候...";
        case login:
            return "正在登录，请稍候...";
        case register:
            return "正在注册，请稍候...";
        default:
            return "正在提交支付信息，请稍候...";
        }
    }
}
