/*
 * Keeps one lazily created shared instance. Callers fill and read its public lists of tabs,
 * events, news, trainers and info items directly.
 */
package com.melravex.eventos.models;

import java.util.List;

public class DataSet {

    private static DataSet mInstance = null;
    public List<Tab> tabList;
    public List<Event> eventList;
    public List<News> newsList;
    public List<Trainer> trainerList;
    public List<InfoContent> infoList;

    private DataSet(){}

    public static DataSet getInstance(){
        if(mInstance == null)
        {
            mInstance = new DataSet();
        }
        return mInstance;
    }
}
