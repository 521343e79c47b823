package com.jallaria.nui;

/**
 * The brain of the natural user interface system
 */
public class NuiBrain {
	
}
