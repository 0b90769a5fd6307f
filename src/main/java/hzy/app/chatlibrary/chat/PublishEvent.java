/*
 * Carries one chat event: an int type code, a string event type, the fields of an @ mention, and a
 * person record that is created on first read.
 */
package hzy.app.chatlibrary.chat;

import hzy.app.networklibrary.basbean.PersonInfoBean;

public class PublishEvent {
    /**
     * setType does not check its value against these codes, so any int passes through.
     */
    public static final int TYPE_ATE = 6;//@操作
    public static final int TYPE_SELECT_MINGPIAN = 7;//选择名片
    public static final int TYPE_SELECT = 8;//选择操作

    private String eventType;
    private int type;
    private String ateName;//@Name
    private int ateId;//@ID
    private String ateValue;//@别名
    private PersonInfoBean personInfoBean;//人员信息

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAteName() {
        return ateName;
    }

    public void setAteName(String ateName) {
        this.ateName = ateName;
    }

    public int getAteId() {
        return ateId;
    }

    public void setAteId(int ateId) {
        this.ateId = ateId;
    }

    public String getAteValue() {
        return ateValue;
    }

    public void setAteValue(String ateValue) {
        this.ateValue = ateValue;
    }

    /**
     * Creates an empty PersonInfoBean on the first call, so this never returns null and edits to
     * the returned object stay on the event; setting null makes the next call create a fresh one.
     */
    public PersonInfoBean getPersonInfoBean() {
        if (personInfoBean == null) {
            personInfoBean = new PersonInfoBean();
        }
        return personInfoBean;
    }

    public void setPersonInfoBean(PersonInfoBean personInfoBean) {
        this.personInfoBean = personInfoBean;
    }
}
