package hzy.app.networklibrary.basbean;

/**
 * An agreement text (user agreement, privacy policy...).
 */
public class XieyiBean extends BaseDataBean {
}
