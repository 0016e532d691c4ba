/*
 * Describes the time state of an activity: formatted text, seconds left, and checks for its phase.
 */
package com.bratatia.beautyshop.model;

public interface IActTime
{
	String format_time();

	long left_secs();

	boolean gt_one_day();
	
	boolean started();
	
	boolean ended();
	
	boolean working();
}
