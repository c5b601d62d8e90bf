/*
 * Page number, total count as a long, and whether a next page exists.
 */
package com.calbebex.exi.bean;

public class PageBean  { 
	public int pageNo;
	public long totalCount;
	public boolean nextPage;
}
