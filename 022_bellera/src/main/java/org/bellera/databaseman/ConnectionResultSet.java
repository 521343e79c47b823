package org.bellera.databaseman;

/**
 * Result of DatabaseMan.executeQuery.
 */
public class ConnectionResultSet {
}
