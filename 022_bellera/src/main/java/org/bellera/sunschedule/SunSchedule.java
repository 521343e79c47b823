/*
 * An empty class that declares no fields and no methods.
 */
package org.bellera.sunschedule;

public class SunSchedule 
{
}
