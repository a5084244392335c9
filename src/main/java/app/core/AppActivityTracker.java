/*
 * Lazily created singleton that keeps one list of Activity objects for other code to add to and
 * read.
 */
package app.core;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class AppActivityTracker {
 
    public static AppActivityTracker instance;
 
    public List<Activity> activities;
 
    public AppActivityTracker() {
        //开辟一个 动态数组 存放Activity
        activities = new ArrayList<Activity>();
    }
 
    /**
     * The method is synchronized on the class, so concurrent first calls still create only one
     * tracker, and later calls return the stored one.
     */
    public static synchronized AppActivityTracker getInstance() {
        if (instance == null) {
            //单例模式只 new 一次
            instance = new AppActivityTracker();
        }
        return instance;
    }
 
}
