/*
 * A county-level place: id and name are fixed by the constructor, and the selector flag starts
 * false and changes only through setSelector.
 */
package com.renratra.laodu.bean;

/**
 * @description 县级（区、县、县级市），TownEntity 的下级
 * @classname CountyEntity
 */
public class CountyEntity {

    private String id;
    private String name;
    // 是否为选中的县，ExpandableAdapter 用它给选中项着色
    private boolean selector;

    public CountyEntity(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Includes the selected flag, so the logged state shows whether the county was picked.
     */
    @Override
    public String toString() {
        return "CountyEntity{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", selector=" + selector +
                '}';
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean getSelector() {
        return selector;
    }

    public void setSelector(boolean selector) {
        this.selector = selector;
    }
}
