package hzy.app.networklibrary.basbean;

/**
 * Answer of the endpoints that only report an outcome (add, update, delete...).
 */
public class ResultBean extends BaseDataBean {
}
