package hzy.app.networklibrary.basbean;

import java.util.ArrayList;

import hzy.app.pickerview.model.IPickerViewData;

/**
 * One node of the province / city / district tree read from assets/addr.json; child holds the
 * level below.
 */
public class Area implements IPickerViewData {

    private String id;
    private String name;
    /**
     * Starts as an empty list, so a leaf node has no children rather than a null list, unless
     * setChild stores null.
     */
    private ArrayList<Area> child = new ArrayList<>();

    @Override
    public String getPickerViewText() {
        return name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<Area> getChild() {
        return child;
    }

    public void setChild(ArrayList<Area> child) {
        this.child = child;
    }
}
