/*
 * Holds a PictureBean together with its StateBean status.
 */
package com.calbebex.exi.bean;

public class UploadPricetureBean {
	public PictureBean pictureVO;
	public  StateBean stateVO ;
}
