package hzy.app.networklibrary.bean;

import hzy.app.networklibrary.basbean.BaseDataBean;

/**
 * One entry of the short notice list.
 */
public class SimpleNotifyInfoBean extends BaseDataBean {
}
