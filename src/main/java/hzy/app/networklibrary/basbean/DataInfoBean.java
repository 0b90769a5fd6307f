package hzy.app.networklibrary.basbean;

/**
 * Generic record (a post, a quote, a comment...) that most list and detail endpoints answer with.
 */
public class DataInfoBean extends BaseDataBean {
}
