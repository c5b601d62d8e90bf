/*
 * Holds one camera entry, with every field a string.
 */
package com.calbebex.exi.bean;

public class CameraDetailBean {
    public String name;
    public String uk;
    public String shareId;
    public String pictureUrl;
    public String createDate;
    public String cameraId;
}
