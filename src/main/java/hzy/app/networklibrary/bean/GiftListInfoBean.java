package hzy.app.networklibrary.bean;

import java.util.ArrayList;
import java.util.List;

import hzy.app.networklibrary.basbean.BaseDataBean;

/**
 * A list of gifts; GiftListBean is one gift as a chat message carries it.
 */
public class GiftListInfoBean extends BaseDataBean {
    /**
     * Starts empty, but setList or a JSON null can still make it null; check before iterating.
     */
    private List<GiftListBean> list = new ArrayList<>();

    public List<GiftListBean> getList() {
        return list;
    }

    public void setList(List<GiftListBean> list) {
        this.list = list;
    }

    public static class GiftListBean extends BaseDataBean {
        private int id;
        private String name;
        private String icon;
        /**
         * double, so sums can pick up rounding: 0.1 + 0.2 gives 0.30000000000000004.
         */
        private double price;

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

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }
    }
}
