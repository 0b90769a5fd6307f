package hzy.app.networklibrary.bean;

import hzy.app.networklibrary.basbean.BaseDataBean;

/**
 * Answer of a transfer to another user (user/transfer_account).
 */
public class RedPacketInfo extends BaseDataBean {
}
