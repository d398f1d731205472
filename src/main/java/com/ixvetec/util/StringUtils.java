package com.ixvetec.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Scanner;

public class StringUtils {
	
	public static String getAssetAsString(Context context, String assetPath){
		String content = "";
		try {
			InputStream is = context.getAssets().open(assetPath);
			Scanner s;
			try {
				// The "\A" delimiter (input start) makes next() return the whole stream as one
				// token.
				s = new Scanner(is).useDelimiter("\\A");
				content = s.next();
			} catch (NoSuchElementException nse) {
				// empty asset, keep empty content
			} finally {
				is.close();
			}
		} catch (IOException e) {
			// asset could not be opened, keep empty content
		}
		// Returns "" if the asset is missing or empty, and never returns null.
		return content;
	}
	
	public static boolean isEmpty(String str){
		// Null, "" and whitespace-only strings all count as empty.
		return ((str == null) || "".equals(str.trim()));
	}

	/**
	 * Joins list of strings as comma separated string.
	 * 
	 * @param ids
	 * @return
	 */
    public static String listToString(List<String> ids) {
    	StringBuilder strIds = new StringBuilder("");
		for (int x=0; x < ids.size(); x++) {
			strIds.append(ids.get(x));
			if (x!=ids.size()-1) {
				strIds.append(", ");
			}
		}
		return strIds.toString();
	}    
}
