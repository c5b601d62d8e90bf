/*
 * Holds one chosen pay method, with every field a string.
 */
package com.calbebex.exi.bean;

public class SelectPayMethod {
     public String name;
     public String payId;
     public String payModelId;
     public String amount;
}
