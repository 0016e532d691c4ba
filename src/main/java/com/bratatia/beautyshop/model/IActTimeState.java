/*
 * Gives an activity's start and end times; Goods.Limitime and Goods.Groupbuy implement it.
 */
package com.bratatia.beautyshop.model;

public interface IActTimeState
{
	int start_time();

	int end_time();
}
