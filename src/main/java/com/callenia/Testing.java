package com.callenia;

import java.awt.Color;
import java.awt.HeadlessException;

import javax.swing.JColorChooser;

public class Testing {
	
	/**
	 * Repeats the colour dialog and prints each choice's packed RGB value; Cancel, closing the
	 * dialog or a headless display ends it quietly.
	 */
	public static void main(String[] args) {
		Color bgColor = null; int i=0;
		
		try {
		while (true){
	   		 bgColor = JColorChooser.showDialog(null,
	         null,
	         Color.black); 
	   		 if (bgColor == null) break;
	   		 System.out.println(i+" -> "+bgColor.getRGB());
	   		 i++;
		}
		} catch (HeadlessException e) {}
	}
}
