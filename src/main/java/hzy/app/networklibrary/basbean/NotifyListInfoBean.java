package hzy.app.networklibrary.basbean;

/**
 * One notice of the notice list.
 */
public class NotifyListInfoBean extends BaseDataBean {
}
