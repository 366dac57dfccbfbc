/*
 * Turns a drawn pattern into the string that is stored as the credential: each grid point
 * becomes its cell number on the 3x3 grid, row by row from 1 to 9.
 */
package net.valmetec.AutoCallRecorderCherryPro.Settings.SecurityCredentials;

import android.graphics.Point;

import java.util.List;

public class PatternActivityMethods {

	public static final int GRID_LENGTH = 3;

	public static String ConvertPatternToNo(List<Point> pattern) {
		StringBuilder number = new StringBuilder();
		for (Point point : pattern) {
			number.append(point.y * GRID_LENGTH + point.x + 1);
		}
		return number.toString();
	}
}
