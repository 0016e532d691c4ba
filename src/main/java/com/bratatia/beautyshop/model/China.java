/*
 * Loads the region tree from the asset area.dat once per process and serves provinces, cities and
 * districts by id. The constructor parses the JSON list, stores each region at the list index
 * equal to its id, then links every region to its parent's child-id list. provinces, cities and
 * directs read those child lists through sub_areas, and instance creates the single shared object
 * on first use.
 */
package com.bratatia.beautyshop.model;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.bratatia.beautyshop.AppApplication;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class China {
    /**
     * Indexed by area id; slot 0 is the root whose children are provinces, and unused ids stay
     * null.
     */
    private List<area> mAreas;

    private static volatile China stInstance = null;
    private static Object stLock = new Object();

    /**
     * Any failure is printed and swallowed, leaving mAreas as built so far or null.
     */
    private China(){
        try{
            Context context = AppApplication.getInstance();
            // Uses the application context, so it does not depend on any activity.
            InputStreamReader inputReader = new InputStreamReader(context.getResources().getAssets().open("area.dat"));
            BufferedReader bufReader = new BufferedReader(inputReader);
            Type type = new TypeToken<ArrayList<area>>(){}.getType();
            List<area> areas;
            try{
                areas = new Gson().fromJson(bufReader, type);
            }finally{
                bufReader.close();
            }
            // Needs a non-empty list; get(count-1) is taken as the largest id.
            int count = areas.size();
            // The last entry's id sets the size: if it has aid 3, capacity is 4 and ids 0 to 3 are
            // addressable.
            int capcity = areas.get(count-1).area_id + 1;
            mAreas = new ArrayList<area>(capcity);
            // Pre-filled with nulls because set() only accepts indexes below the current size.
            for(int i=0;i<capcity;i++){
                mAreas.add(null);
            }
            for(area it: areas){
                int area_id = it.area_id;
                mAreas.set(area_id, it);
            }
            // Runs after every region is placed, so a parent declared later in the file is already
            // in its slot.
            for(area it: areas){
                int area_id = it.area_id;
                int pid = it.parent_id;
                // Parent ids at or above capacity are skipped, so such a region gets no parent
                // link.
                if(pid < capcity){
                    area parent = mAreas.get(pid);
                    // A parent id with no entry, such as the root 0, gets an empty placeholder
                    // that collects its children.
                    if(parent == null){
                        parent = new area();
                        mAreas.set(pid, parent);
                    }
                    parent.add_sub(area_id);
                }
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Provinces are the children linked under the root at index 0.
     */
    public List<area> provinces(){
        return sub_areas(0);
    }

    /**
     * Returns an empty list when the id is not a depth-1 region.
     */
    public List<area> cities(int provice){
        area province = mAreas.get(provice);
        if(!province.is_province()){
            return new ArrayList<area>();
        }
        return sub_areas(provice);
    }

    public List<area> directs(int city){
        area cityArea = mAreas.get(city);
        if(!cityArea.is_city()){
            return new ArrayList<area>();
        }
        return sub_areas(city);
    }

    /**
     * Ids of 0 or less and ids past the table return null, so the root is never handed out.
     */
    public area area(int area_id){
        if((area_id <= 0) || (area_id >= mAreas.size())){
            return null;
        }
        return mAreas.get(area_id);
    }

    /**
     * Any exception while reading child ids is printed and an empty list returned.
     */
    private List<area> sub_areas(int area_id){
        try{
            List<Integer> subids = mAreas.get(area_id).sub_ids();

            ArrayList<area> list = new ArrayList<area>();
            for(Integer id: subids){
                list.add(mAreas.get(id));
            }
            return list;
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return new ArrayList<area>();
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked read see a fully built
     * instance, and the locked recheck stops a second construction.
     */
    public static China instance(){
        if(stInstance != null){
            return stInstance;
        }

        synchronized (stLock){
            if(stInstance == null){
                stInstance = new China();
            }
        }

        return stInstance;
    }

    /**
     * One region as parsed from area.dat, keyed aid, n, pid and d.
     */
    public static class area{
        @Expose @SerializedName("aid") private int area_id = 0;

        @Expose @SerializedName("n") private String name = "";

        @Expose @SerializedName("pid") private int parent_id = 0;

        @Expose @SerializedName("d") private int deep = 0;

        /**
         * Not read from JSON; built in the constructor from other regions' parent ids.
         */
        private ArrayList<Integer> sub_ids = new ArrayList<Integer>();

        public int area_id(){
            return area_id;
        }

        public String name(){
            return name;
        }

        public int parent_id(){
            return parent_id;
        }

        public int deep(){
            return deep;
        }

        /**
         * Creates the list when it is null so adding never fails.
         */
        public void add_sub(int area_id){
            if(sub_ids == null){
                sub_ids = new ArrayList<Integer>();
            }
            sub_ids.add(area_id);
        }

        public List<Integer> sub_ids(){
            if(sub_ids == null){
                sub_ids = new ArrayList<Integer>();
            }
            return sub_ids;
        }

        /**
         * Depth 1, 2 and 3 mark province, city and district.
         */
        public boolean is_province(){
            return deep == 1;
        }

        public boolean is_city(){
            return deep == 2;
        }

        public boolean is_direct(){
            return deep == 3;
        }
    }
}
