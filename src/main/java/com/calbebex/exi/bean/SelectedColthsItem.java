/*
 * Holds one selected item's name, url, string price, int count and float priceAll.
 */
package com.calbebex.exi.bean;

public class SelectedColthsItem {
    public String name;
    public String url;
    public String price;
    public int num;
    public float priceAll;
}
