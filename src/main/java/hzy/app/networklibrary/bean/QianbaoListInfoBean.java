package hzy.app.networklibrary.bean;

import hzy.app.networklibrary.basbean.BaseDataBean;

/**
 * One row of the wallet statement.
 */
public class QianbaoListInfoBean extends BaseDataBean {
}
