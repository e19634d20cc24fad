/*
 * Holds an id, a name and a list of CountyEntity children, all set together by the constructor and
 * afterwards readable or replaceable one by one through getters and setters.
 */
package com.renratra.laodu.bean;

import java.util.ArrayList;

/**
 * @description 镇级
 * @classname TownEntity
 */
public class TownEntity {

    private String id;
    private String name;
    private ArrayList<CountyEntity> arrayList;


    public  TownEntity(String id, String name, ArrayList<CountyEntity> arrayList) {
        this.id=id;
        this.name=name;
        // The list is kept by reference, not copied, so later changes made through the caller's
        // list or through getArrayList are seen by both.
        this.arrayList=arrayList;
    }



    @Override
    public String toString() {
        // The list part is rendered by ArrayList.toString, which calls toString on each
        // CountyEntity; a null list prints as null.
        return "TownEntity{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", arrayList=" + arrayList +
                '}';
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

    public ArrayList<CountyEntity> getArrayList() {
        return arrayList;
    }

    public void setArrayList(ArrayList<CountyEntity> arrayList) {
        this.arrayList = arrayList;
    }}
