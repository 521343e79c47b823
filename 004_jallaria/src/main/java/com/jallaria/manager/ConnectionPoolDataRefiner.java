/*
 * Concrete DataRefiner with no changes, keeping the default ten-value window.
 */
package com.jallaria.manager;

public class ConnectionPoolDataRefiner extends DataRefiner {

  }
