package hzy.app.networklibrary.basbean;

/**
 * One address of the user's address list.
 */
public class AddressListBean extends BaseDataBean {
}
