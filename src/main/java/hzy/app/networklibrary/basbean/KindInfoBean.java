package hzy.app.networklibrary.basbean;

import java.util.ArrayList;

import hzy.app.pickerview.model.IPickerViewData;

/**
 * One entry of a kind (category or tag) list.
 */
public class KindInfoBean extends BaseDataBean implements IPickerViewData {

    /**
     * When only idStr is filled, id keeps its default 0, so a 0 here does not identify an entry.
     */
    private int id;
    private String name;
    private String url;//图片地址，如开屏图
    private String skipHtml;//点击后打开的网页
    private int isCollect;//是否收藏 0否1是
    private String collectNum;//收藏数
    /**
     * Starts as an empty list, so a fresh bean has no children rather than null; setItems can
     * still store null.
     */
    private ArrayList<KindInfoBean> items = new ArrayList<>();//下级分类
    private String idStr;//地区等以字符串为id的条目
    /**
     * Kept as strings so the -1 marker needs no parsing; parse only after checking for it.
     */
    private String min;//区间下限，-1不限
    private String max;//区间上限，-1不限
    private int option;//选择器里选中的位置
    private boolean isSelectBase;//选中（父级为展开）
    private boolean isClickSelectAll;//点了全选
    private double price;//价格，如会员套餐
    private int categoryId;//所属分类id，如保险项目
    private int type;//条目类型，如查询页的入口类型
    private int imgResources;//本地图标资源
    private boolean isSelect;//选中
    /**
     * With 1 the asc string is the sort parameter, with 2 the desc string, with 0 neither.
     */
    private int sortType;//排序：0不排序 1升序 2降序
    private String asc;//升序参数，如 price,asc
    private String desc;//降序参数，如 price,desc

    @Override
    public String getPickerViewText() {
        // The picker label is the name alone; a null name gives a null label.
        return name;
    }

    public ArrayList<KindInfoBean> getItems() {
        return items;
    }

    public void setItems(ArrayList<KindInfoBean> items) {
        // Keeps the caller's list itself, not a copy, so later changes to that list show here.
        this.items = items;
    }

    public String getIdStr() {
        return idStr;
    }

    public void setIdStr(String idStr) {
        this.idStr = idStr;
    }

    public String getMin() {
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public String getMax() {
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public int getOption() {
        return option;
    }

    public void setOption(int option) {
        this.option = option;
    }

    public boolean isSelectBase() {
        return isSelectBase;
    }

    public void setSelectBase(boolean selectBase) {
        isSelectBase = selectBase;
    }

    public boolean isClickSelectAll() {
        return isClickSelectAll;
    }

    public void setClickSelectAll(boolean clickSelectAll) {
        isClickSelectAll = clickSelectAll;
    }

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSkipHtml() {
        return skipHtml;
    }

    public void setSkipHtml(String skipHtml) {
        this.skipHtml = skipHtml;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public String getCollectNum() {
        return collectNum;
    }

    public void setCollectNum(String collectNum) {
        this.collectNum = collectNum;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getImgResources() {
        return imgResources;
    }

    public void setImgResources(int imgResources) {
        this.imgResources = imgResources;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getSortType() {
        return sortType;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public String getAsc() {
        return asc;
    }

    public void setAsc(String asc) {
        this.asc = asc;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
