package hzy.app.networklibrary.basbean;

/**
 * The last location, as saved in the preferences as JSON.
 */
public class LocationInfoBean {
}
