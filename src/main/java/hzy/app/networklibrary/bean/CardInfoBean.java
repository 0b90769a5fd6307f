package hzy.app.networklibrary.bean;

import hzy.app.networklibrary.basbean.BaseDataBean;

/**
 * Answer of the identity check of a user (uAuth/getCardIdentityInfo).
 */
public class CardInfoBean extends BaseDataBean {
}
