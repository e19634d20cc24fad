/*
 * Shows a two-level city picker: towns as groups, each expanding to its counties. onCreate builds
 * the list view and its adapter, then fills the adapter once with the towns that loadTowns parses
 * from the raw JSON resource. readRaw supplies that JSON as one UTF-8 string. The adapter, not
 * this activity, handles the pick and returns the result.
 */
package com.renratra.laodu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ExpandableListView;

import com.renratra.laodu.R;
import com.renratra.laodu.adapter.ExpandableAdapter;
import com.renratra.laodu.base.BaseAppCompatActivity;
import com.renratra.laodu.bean.CountyEntity;
import com.renratra.laodu.bean.TownEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 类说明：选择城市。市（TownEntity）为分组，展开后是它的区县（CountyEntity）；点选一个区县，
 * ExpandableAdapter 把区县名作为 "CITY" 返回给 ShopHomeFragment 并关闭本页。
 * 数据在 res/raw/city.json：[{"id":..,"name":"广州市","counties":[{"id":..,"name":"天河区"},..]},..]
 */
public class CitySelectorActivity extends BaseAppCompatActivity {

    private ExpandableListView elvCity;
    private ExpandableAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_selector);

        showTitleBar("选择城市");

        elvCity = (ExpandableListView) findViewById(R.id.elv_city);
        // The adapter draws its own arrow in the group row.
        elvCity.setGroupIndicator(null);
        // The adapter fills this intent with "CITY" and returns it as the result.
        adapter = new ExpandableAdapter(this, elvCity, new Intent());
        elvCity.setAdapter(adapter);
        // The file is read and parsed on the calling thread before the first layout, so the list
        // is complete when it is first drawn.
        adapter.updateListView(loadTowns());
    }

    /**
     * Reads the towns and their counties from res/raw/city.json. An unreadable file gives an
     * empty list.
     */
    private ArrayList<TownEntity> loadTowns() {
        ArrayList<TownEntity> towns = new ArrayList<>();
        try {
            // One try covers the whole parse, so an entry missing "counties", "id" or "name" stops
            // the loop there and keeps only the towns added before it.
            JSONArray array = new JSONArray(readRaw(R.raw.city));
            for (int i = 0; i < array.length(); i++) {
                JSONObject town = array.getJSONObject(i);
                ArrayList<CountyEntity> counties = new ArrayList<>();
                JSONArray countyArray = town.getJSONArray("counties");
                for (int j = 0; j < countyArray.length(); j++) {
                    JSONObject county = countyArray.getJSONObject(j);
                    // org.json's getString also accepts a numeric id and returns its text, so ids
                    // such as 1 or "1" both become strings.
                    counties.add(new CountyEntity(county.getString("id"), county.getString("name")));
                }
                towns.add(new TownEntity(town.getString("id"), town.getString("name"), counties));
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        return towns;
    }

    private String readRaw(int id) throws IOException {
        InputStream in = getResources().openRawResource(id);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read gives the count of bytes filled, which can be less than 4096 on the last chunk,
            // and -1 at the end; only those n bytes are copied.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decoding once, after all the bytes are collected, keeps a multi-byte UTF-8 character
            // that straddles two 4096-byte reads from being split.
            return out.toString("UTF-8");
        } finally {
            // The resource stream is closed even when a read throws.
            in.close();
        }
    }
}
