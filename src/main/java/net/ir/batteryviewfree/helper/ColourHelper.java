package net.ir.batteryviewfree.helper;

import android.graphics.Color;

public class ColourHelper {

	// Blue for a flat line, red for a rising line, green for a falling line
	public static int getColour1(float sX, float sY, float eX, float eY) {
		int colour = Color.BLUE;
		float m = 0; // slope
		double a = 0; // angle
		
		// Calculate colour
		m = (eY-sY)/(eX-sX); // calculate slope
		// A vertical line (eX == sX) gives an infinite slope, so atan returns plus or minus 90
		// degrees and the line is red or green. If both points are equal, the slope is NaN, every
		// comparison is false, and the line stays blue.
		a = Math.toDegrees(Math.atan(m)); // slope in radians; angle in degrees
		if(a == 0) colour = Color.BLUE;
		if(a > 0) colour = Color.RED;
		if(a < 0) colour = Color.GREEN;
		
		return colour;		
	}
	
	// Blend from green to red based on the angle of the line
	public static int getColour2(float sX, float sY, float eX, float eY) {
		float m = 0; // slope
		double a = 0; // angle
		int A1red = 0;
		int A1green = 255;
		int A1blue = 0;
		int A2red = 255;
		int A2green = 0;
		int A2blue = 0;
		int red = 0;
		int green = 0;
		int blue = 0;
		float r = 0; // ratio
		
		
		// Calculate colour
		m = (eY-sY)/(eX-sX); // calculate slope
		a = Math.toDegrees(Math.atan(m)); // slope in radians; angle in degrees
		// atan keeps the angle in -90..90, so r runs from 0 (green) to 1 (red). A flat line gives
		// r = 0.5, which is rgb(127, 127, 0). A NaN slope casts to 0 in every channel, giving
		// black.
		r = (float) ((90. + a)/180.);
		red = (int) (A2red*r + A1red*(1-r));
		green = (int) (A2green*r + A1green*(1-r));
		blue = (int) (A2blue*r + A1blue*(1-r));
		
		return Color.rgb(red, green, blue);		
	}

	// Green through yellow to red based on the angle of the line
	public static int getColour3(float sX, float sY, float eX, float eY) {
		float m = 0; // slope
		double a = 0; // angle
		double maxA = 90;
		double minA = -90;
		int red = 0;
		int green = 0;
		int blue = 0;
				
		// Calculate colour
		m = (eY-sY)/(eX-sX); // calculate slope
		a = Math.toDegrees(Math.atan(m)); // slope in radians; angle in degrees
		
		// Shifts the angle into 0..180 so that 90, a flat line, is the yellow midpoint. At 45
		// degrees this becomes 45, giving red 127 and green 255.
		a = a - minA;
		if(a <= 0.5 * (maxA - minA)) {
			// Going GREEN > YELLOW
			red = (int) (255. * a / (0.5 * (maxA - minA)));
			green = 255;
		} else {
			// Going YELLOW > RED
			red = 255;
			// At 180 (now 135 degrees) green is 255 - 255*45/90 = 127.
			green = (int) (255 - (255. * (a - (0.5 * (maxA - minA))) / (maxA - minA - (0.5 * (maxA - minA)))) );
		}
		blue = 0;
		
		return Color.rgb(red, green, blue);		
	}
	
	// line colour based upon y value
	public static int getColour4(double value) {
		double maxV = 100;
		double minV = 0;
		int red = 0;
		int green = 0;
		int blue = 0;
		
		// new value
		value = 100 - value;
		
		// Calculate colour
		value = value - minV;
		// Channels stay within 0..255 only for an input of 0..100. After the inversion, 100 is
		// green, 50 is yellow and 0 is red.
		if(value <= 0.5 * (maxV - minV)) {
			// Going GREEN > YELLOW
			red = (int) (255. * value / (0.5 * (maxV - minV)));
			green = 255;
		} else {
			// Going YELLOW > RED
			red = 255;
			green = (int) (255 - (255. * (value - (0.5 * (maxV - minV))) / (maxV - minV - (0.5 * (maxV - minV)))) );
		}
		blue = 0;
		
		return Color.rgb(red, green, blue);			
	}
	
	// Intermediate colour between 2 given colours and y value
	public static int getColour5(int colour1, int colour2, float value) {
		int r, g, b;
		// A value of 0 returns colour1 and 100 returns colour2. A value of 25 mixes 75% of colour1
		// with 25% of colour2.
		float fRatio = value / 100;
	    r = (int)(Color.red(colour2) * fRatio + Color.red(colour1) * (1 - fRatio));
	    g = (int)(Color.green(colour2) * fRatio + Color.green(colour1) * (1 - fRatio));
	    b = (int)(Color.blue(colour2) * fRatio + Color.blue(colour1) * (1 - fRatio));
	    return Color.rgb(r, g, b);
	}
	
}
