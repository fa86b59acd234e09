/*
 * Serializable record of one city entry with its ids, parent id and level, letter, title and
 * initial; the constructor sets every field except ID, which stays 0 until assigned.
 */
package com.solratro.mui.bean;

import java.io.Serializable;

public class City implements Serializable {
    private static final long serialVersionUID = 1L;

    public int ID;
    public int CityID;
    public int ParentID;
    public int ParentLevels;
    public String Letter;
    public String Title;
    public String Initial;

    public City(int cityID, int parentID, int parentLevels, String initial, String letter, String title) {
        CityID = cityID;
        ParentID = parentID;
        ParentLevels = parentLevels;
        Initial = initial;
        Letter = letter;
        Title = title;
    }
}
