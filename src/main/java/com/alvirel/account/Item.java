/*
 * Holds one row of a sectioned list: a type flag (ITEM or SECTION), an item payload and a section
 * payload. The list adapter reads the flag to pick the row layout and to decide which rows pin.
 */
package com.alvirel.account;

public class Item<TypeSection, TypeItem> {

    private final int _typeItem;
    private final TypeItem _objectItem;
    private final TypeSection _objectSection;

    public final static int ITEM = 0;
    public final static int SECTION = 1;
    public int sectionPosition;
    public int listPosition;

    public Item(int typeItem, TypeItem objectItem, TypeSection objectSection){
        _typeItem  = typeItem;
        _objectItem = objectItem;
        _objectSection = objectSection;
    }

    public TypeItem getObjectItem() {
        return _objectItem;
    }

    public int getTypeItem() {
        return _typeItem;
    }

    public TypeSection getSection() {
        return _objectSection;
    }

}
