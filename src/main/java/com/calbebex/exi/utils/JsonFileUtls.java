/*
 * Caches JSON text in one file per SaveFileType under ProjectApplication.CACHE_DIR and reads it
 * back. saveJsonData and readJsonData both turn the type into a path through getFilePath, so a
 * save and a later read with the same type meet at the same file. A save replaces the whole file,
 * and a read returns an empty string whenever the file cannot be read.
 */
package com.calbebex.exi.utils;

import android.text.TextUtils;

import com.galrario.struct.ProjectApplication;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;

public class JsonFileUtls {
	/**
	 * File names appended to the cache directory, one per SaveFileType.
	 */
	private static String activityFileName="activitylist.txt";
	private static String priceFileName="pricelist.txt";
	private static String orderFileName="orderlist.txt";
	private static String addressFileName="addresslist.txt";
	private static String loadingImgFileName="loadingimg.txt";
	private static String cityListFileName="citylist.txt";
	private static String couponListFileName="couponlist.txt";
	private static String messageFileName="message.txt";
	private static String priceFirstFileName="pricelistfirst.txt";
	private static String priceSecondFileName="pricelistsecond.txt";
	/**
	 * @param saveFlag 需要保存的文件类型
	 * @Description 存储json数据
	 */
	public static void saveJsonData(SaveFileType saveFlag,String jsonData){
		// Null or empty data returns without touching the file, so a copy cached earlier stays in
		// place.
		if (TextUtils.isEmpty(jsonData)) {
			return;
		}
		String saveFile = getFilePath(saveFlag);
		// Creates the cache directory if it is absent, so that FileWriter can create the file.
		new File(saveFile).getParentFile().mkdirs();
		try {
			BufferedReader reader = new BufferedReader(new StringReader(jsonData));
			// FileWriter opened without append truncates the file, so each save replaces the
			// previous content.
			BufferedWriter writer = new BufferedWriter(new FileWriter(saveFile));
			char[] buff = new char[1024];
			int len;
			// Copies in chunks of up to 1024 chars until read returns -1 at the end of the string.
			while ((len = reader.read(buff)) != -1) {
				writer.write(buff,0,len);
			}
			writer.flush();
			writer.close();
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * @param saveFlag 需要获取的文件类型
	 * @return
	 */
	public static String readJsonData(SaveFileType saveFlag){
		String json="";
		try {
			String sfile = getFilePath(saveFlag); // 本地存储的json文件
			FileReader ins = new FileReader(sfile);
			BufferedReader readBuf = new BufferedReader(ins);

			// readLine drops line terminators, so content saved on several lines comes back joined
			// into one line with no separator.
			for (String s = readBuf.readLine(); s != null; s = readBuf.readLine()) {
				json += s;
			}
			readBuf.close();
		} catch (Exception e) {
			// Any failure, including a missing file before the first save, yields an empty string
			// rather than an exception.
			json="";
		}
		return json;
		
	}
	
	/**
	 * @param saveFlag
	 * @return
	 * @Description 获取应该存储的数据的类型的文件名
	 */
	private static String getFilePath(SaveFileType saveFlag) {
		// Each of the ten SaveFileType values maps to its own file; a null flag matches no branch
		// and returns the empty string.
		String saveFile = "";
		if (saveFlag == SaveFileType.ACTIVITY){
			saveFile =  ProjectApplication.CACHE_DIR + activityFileName;
		}else if (saveFlag == SaveFileType.ORDER){
			saveFile =  ProjectApplication.CACHE_DIR + orderFileName;
		}else if(saveFlag == SaveFileType.PRICE){
			saveFile =  ProjectApplication.CACHE_DIR + priceFileName;
		}else if(saveFlag == SaveFileType.ADDRESS){
			saveFile =  ProjectApplication.CACHE_DIR + addressFileName;
		}else if(saveFlag == SaveFileType.LOADINGIMG){
			saveFile = ProjectApplication.CACHE_DIR + loadingImgFileName;
		}else if(saveFlag == SaveFileType.CITYLIST){
			saveFile = ProjectApplication.CACHE_DIR + cityListFileName;
		}else if(saveFlag == SaveFileType.COUPONLIST){
			saveFile = ProjectApplication.CACHE_DIR + couponListFileName;
		}else if(saveFlag == SaveFileType.MESSAGE){
			saveFile = ProjectApplication.CACHE_DIR + messageFileName;
		}else if(saveFlag == SaveFileType.PRICELISTFIRST){
			saveFile = ProjectApplication.CACHE_DIR + priceFirstFileName;
		}else if(saveFlag == SaveFileType.PRICELISTSECOND){
			saveFile = ProjectApplication.CACHE_DIR + priceSecondFileName;
		}
		return saveFile;
	}
	
}
