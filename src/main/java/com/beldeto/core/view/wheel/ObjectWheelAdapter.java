package com.beldeto.core.view.wheel;

/**
 * 类型可变的{@link WheelView}适配器
 */
public class ObjectWheelAdapter<T> implements IWheelAdapter {

    /**
     * The default items length
     */
    public static final int DEFAULT_LENGTH = -1;

    // items
    private T items[];
    // length
    private int length;

    /**
     * Constructor
     *
     * @param items  the items
     * @param length the max items length
     */
    public ObjectWheelAdapter(T items[], int length) {
        this.items = items;
        this.length = length;
    }

    /**
     * Constructor
     *
     * @param items the items
     */
    public ObjectWheelAdapter(T items[]) {
        // DEFAULT_LENGTH (-1) tells the wheel to use its default width.
        this(items, DEFAULT_LENGTH);
    }

    @Override
    public String getItem(int index) {
        // An out-of-range index returns null instead of throwing. Any in-range element must be
        // non-null, because its toString() supplies the wheel text.
        if (index >= 0 && index < items.length) {
            return items[index].toString();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public int getMaximumLength() {
        return length;
    }

}
