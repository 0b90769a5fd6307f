package hzy.app.networklibrary.basbean;

import java.util.ArrayList;

/**
 * One page of a list answer: the rows of the page, its number, whether it is the last one and the
 * total row count.
 */
public class BasePageInfoBean<T> {

    /**
     * Stays null until getList() or setList() is called.
     */
    private ArrayList<T> list;
    private int pageNum;
    private boolean isLastPage;
    private int total;

    /**
     * Never null: a page sent without rows reads as an empty list.
     */
    public ArrayList<T> getList() {
        if (list == null) {
            // The created list is kept on the bean, so rows added to it stay there.
            list = new ArrayList<>();
        }
        return list;
    }

    public void setList(ArrayList<T> list) {
        this.list = list;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    /**
     * Accessor of isLastPage, paired with setIsLastPage; it reads false until set.
     */
    public boolean isIsLastPage() {
        return isLastPage;
    }

    public void setIsLastPage(boolean isLastPage) {
        this.isLastPage = isLastPage;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
