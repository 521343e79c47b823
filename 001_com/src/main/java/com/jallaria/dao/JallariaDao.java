/*
 * Declares an empty public class with no fields or methods.
 */
package com.jallaria.dao;

public class JallariaDao
{
}
