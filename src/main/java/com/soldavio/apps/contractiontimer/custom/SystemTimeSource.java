/*
 * Supplies the stopwatch's current time as wall-clock milliseconds from System.currentTimeMillis.
 */
package com.soldavio.apps.contractiontimer.custom;

class SystemTimeSource implements Stopwatch.GetTime {  
	final Stopwatch stopwatch;

	SystemTimeSource(Stopwatch sw){
		this.stopwatch = sw;
	}

    @Override
    public long now() {  
        return System.currentTimeMillis();  
    }  
}
