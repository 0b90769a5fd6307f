package hzy.app.networklibrary.bean;

import hzy.app.networklibrary.basbean.BaseDataBean;

/**
 * One row of the wallet statement (balance entries) or of the VIP purchase record: amount,
 * balance after it, kind, time, and the account or plan it concerns; the last two flags are local
 * (edit mode and selection in the list).
 */
public class QianbaoListInfoBean extends BaseDataBean {
    private int id;
    /**
     * The default 0 counts as income or expense, so a row without type still shows the balance.
     */
    private int type;//余额类型：0、1为收支（显示余额），其他不显示
    /**
     * Amounts are doubles, so sums can show rounding, as with 0.1 + 0.2.
     */
    private double money;//金额
    private double currentMoney;//变动后的余额
    /**
     * long, because a 13-digit millisecond value does not fit in int.
     */
    private long createTime;
    private String description;//说明
    /**
     * A JSON null or setObjectInfo(null) can still clear this; the getter below restores it.
     */
    private ObjectInfo objectInfo = new ObjectInfo();//提现账户或会员套餐
    /**
     * Local state, but plain fields, so Gson reads and writes them like the server fields.
     */
    private boolean showBianjiBase;//编辑状态（本地）
    private boolean selectBase;//选中（本地）

    /** 提现账户（姓名、账号）或会员套餐（标题） */
    public static class ObjectInfo extends BaseDataBean {
        private int id;
        private String name;
        private String account;
        private String title;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public double getCurrentMoney() {
        return currentMoney;
    }

    public void setCurrentMoney(double currentMoney) {
        this.currentMoney = currentMoney;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ObjectInfo getObjectInfo() {
        // Replaces null with an empty object, so callers can chain getName() and the others
        // without a null check.
        if (objectInfo == null) {
            objectInfo = new ObjectInfo();
        }
        return objectInfo;
    }

    public void setObjectInfo(ObjectInfo objectInfo) {
        this.objectInfo = objectInfo;
    }

    public boolean getShowBianjiBase() {
        return showBianjiBase;
    }

    public void setShowBianjiBase(boolean showBianjiBase) {
        this.showBianjiBase = showBianjiBase;
    }

    public boolean getSelectBase() {
        return selectBase;
    }

    public void setSelectBase(boolean selectBase) {
        this.selectBase = selectBase;
    }
}
