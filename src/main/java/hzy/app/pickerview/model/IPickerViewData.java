package hzy.app.pickerview.model;

/**
 * An item a picker wheel can show: the wheel shows getPickerViewText().
 */
public interface IPickerViewData {
    /**
     * The row text; items not implementing this are shown by toString().
     */
    String getPickerViewText();
}
