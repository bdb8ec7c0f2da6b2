/*
 * Callback with one method, countStep, taking and returning nothing.
 */
package com.caltadex.fogmap.service;

public interface StepCountListener {
	void countStep();
}
