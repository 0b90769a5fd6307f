package hzy.app.networklibrary.basbean;

/**
 * Common supertype of the server's data beans, so the request helpers in BaseRequestUtil can take
 * any of them.
 */
public class BaseDataBean {
}
